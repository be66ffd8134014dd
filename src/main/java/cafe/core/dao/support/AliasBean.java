package cafe.core.dao.support;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.type.Type;

/**
 * Holds the result class and the map from column alias to Hibernate type used when native SQL rows
 * are turned into beans.
 */
public class AliasBean {

	private Class aliasBeanClass;
	
	private Map<String,Type> scalars = new HashMap<String,Type>();
	
	/**
	 * constructor
	 */
	public AliasBean() {
	}
	
	/**
	 * constructor
	 */
	public AliasBean(String aliasBeanClassName) {
		try {
			// A class that cannot be loaded is reported here, not left as a null aliasBeanClass.
			this.aliasBeanClass = Class.forName(aliasBeanClassName);
		} catch(Exception e) {
			throw new IllegalArgumentException("Alias bean class can't be loaded: " + aliasBeanClassName, e);
		}
	}
	
	/** 
	 * constructor
	 */
	public AliasBean(Class aliasBeanClass) {
		super();
		this.aliasBeanClass = aliasBeanClass;
	}

	/** 
	 * constructor
	 */
	public AliasBean(Class aliasBeanClass, Map<String,Type> scalars) {
		super();
		this.aliasBeanClass = aliasBeanClass;
		// The given map is stored as is, not copied, so later addScalar calls write into the
		// caller's map.
		this.scalars = scalars;
	}

	/**
	 * Scalar를 추가합니다.
	 * 
	 * @param columnAliasName Column Alias명
	 * @param type Column 타입
	 * @return AliasBean
	 */
	public AliasBean addScalar(String columnAliasName, Type type) {
		// A repeated alias replaces its earlier type. Returns this so that calls can be chained.
		this.scalars.put(columnAliasName, type);
		return this;
	}
	
	/**
	 * Entity Impl Class를 반환합니다.
	 * 
	 * @return Class
	 */
	public Class getAliasBeanClass() {
		return aliasBeanClass;
	}

	/**
	 * Entity impl Class를 설정합니다.
	 * 
	 * @param aliasBeanClass Alias Bean Class
	 * @return void
	 */
	public void setAliasBeanClass(Class aliasBeanClass) {
		this.aliasBeanClass = aliasBeanClass;
	}

	/**
	 * Alias Bean에 대한 Scalar들을 반환합니다.
	 * 
	 * @return Map
	 */
	public Map getScalars() {
		return scalars;
	}

	/**
	 * Alias Bean에 대한 Scalar들을 설정합니다.
	 * 
	 * @param scalars Alias Bean에 대한 Scalar
	 * @return void
	 */
	public void setScalars(Map scalars) {
		this.scalars = scalars;
	}
	
}
