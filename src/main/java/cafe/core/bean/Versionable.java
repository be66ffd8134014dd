package cafe.core.bean;

/**
 * Interface used to distinct the object that support versioning
 *
 */
public interface Versionable<T> {
	/** Version **/
	String FIELD_VERSION = "version";
	
	/** This method is used to get the version field. **/
	T getVersion();

	/** This method is used to set the version field. **/
	void setVersion(T version);

}
