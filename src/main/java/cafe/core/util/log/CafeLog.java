package cafe.core.util.log;

import org.apache.commons.logging.Log;

/**
 * log interface
 * 
 */
public interface CafeLog extends Log  {
	
	/**
	 * 作為info，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 */
	public void info(String methodName, String message);
	
	/**
	 * 作為debug，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 */
	public void debug(String methodName, String message);
	
	/**
	 * 作為error，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 */
	public void error(String methodName, String message);

	/**
	 * 作為info，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param exception物件
	 */
	public void info(String methodName, String message, Throwable throwable);
	
	/**
	 * 作debug，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param exception物件
	 */
	public void debug(String methodName, String message, Throwable throwable);
	
	/**
	 * 作為error，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param exception物件
	 */
	public void error(String methodName, String message, Throwable throwable);
	
	/**
	 * 作為info，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param takingTime
	 */
	public void info(String methodName, String message, long takingTime);

	/**
	 * 作為debug，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param takingTime
	 */
	public void debug(String methodName, String message, long takingTime);
	

	/**
	 * 作為error，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param takingTime
	 */
	public void error(String methodName, String message, long takingTime);

	/**
	 * 作為info，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param takingTime
	 * @param exception物件
	 */
	public void info(String methodName,String message, long takingTime, Throwable throwable);

	/**
	 * 作為debug，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param takingTime
	 * @param exception物件
	 */
	public void debug(String methodName,String message, long takingTime, Throwable throwable);

	/**
	 * 作為error，設定提示方法名稱、提示訊息
	 * @param 提示方法名稱
	 * @param 提示訊息
	 * @param takingTime
	 * @param exception物件
	 */
	public void error(String methodName,String message, long takingTime, Throwable throwable);

	/**
	 * 作為debug
	 */
	public void debug(String methodName, String businessKey, String message);
	/**
	 * These overloads add a businessKey, which CafeCommonLog writes as "[key]" before "-message".
	 * A bare null third argument to the three-argument form is ambiguous with the Throwable form,
	 * so callers cast it.
	 */
	public void debug(String methodName, String businessKey, String message, long takingTime);
	/**
	 * CafeCommonLog writes takingTime as milliseconds and leaves it out when it is zero or
	 * negative.
	 */
	public void debug(String methodName, String businessKey, String message, long takingTime, Throwable throwable);
	public void debug(String methodName, String businessKey, String message, Throwable throwable);

	/**
	 * 作為error
	 */
	public void error(String methodName, String businessKey, String message);
	/**
	 * Same layout as the debug group, written at error level.
	 */
	public void error(String methodName, String businessKey, String message, long takingTime);
	public void error(String methodName, String businessKey, String message,	long takingTime, Throwable throwable);
	public void error(String methodName, String businessKey, String message,	Throwable throwable);

	/**
	 * 作為info
	 */
	public void info(String methodName, String businessKey, String message);
	/**
	 * Same layout as the debug group, written at info level.
	 */
	public void info(String methodName, String businessKey, String message,	long takingTime);
	/**
	 * Because CafeLog extends Log, the plain Object forms such as info(Object) are also available
	 * and carry no method or key prefix.
	 */
	public void info(String methodName, String businessKey, String message, long takingTime, Throwable throwable);
	public void info(String methodName, String businessKey, String message, Throwable throwable);

}
