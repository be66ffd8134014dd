package cafe.core.util.log;

import cafe.core.util.BeanUtils;

import java.lang.reflect.Constructor;

/**
 * 產生log的Factory
 * 
 */
public class CafeLogFactory  {

	/** common log path */
	public static final String commonLogPath = "cafe.core.util.log";
	
	/**
	 * 取得log物件
	 * @param 模組名稱
	 * @param 指定log的類別
	 * @param 此log所屬的class
	 */
	public static CafeLog getLog(String moduleName, Class logClass, Class clazz) {
		CafeLog log = null;
		
		// 若為null，產生common log
		if (logClass == null) {
			return new CafeCommonLog(moduleName, clazz);
		}
		
		try {
			// 生成constructor
			Constructor constructor = logClass.getConstructor(new Class[] {String.class, Class.class});
					
			// The result is cast to CafeCommonLog, so logClass must be that class or a subclass.
			// Any failure, including the cast, falls back to a CafeCommonLog without reporting it.
			return (CafeCommonLog) BeanUtils.newInstance(constructor, new Object[] {moduleName, clazz});
		} catch (Throwable e) {
			// 若有產生exception，產生common log
			log = new CafeCommonLog(moduleName, clazz);
				
		}
		
		return log;
	}
	
	/**
	 * 取得log物件
	 * @param 模組名稱
	 * @param 此log所屬class
	 */
	public static CafeLog getLog(String moduleName, Class clazz) {
		return getLog(moduleName, null, clazz); 
	}
	
	/**
	 * 取得log物件
	 * @param 指定log
	 * @param 此log所屬class
	 */
	public static CafeLog getLog(Class logClass, Class clazz) {
		return getLog(null, logClass, clazz);
	}
	
	/**
	 * 取得log物件
	 * @param 此log所屬class
	 */
	public static CafeLog getLog(Class clazz) {
		// Uses the one-argument constructor, so the module name is null and no "[module]" prefix
		// is written.
		return new CafeCommonLog(clazz);
	}
}
