package cafe.core.bean;

import java.io.Serializable;

/**
 * This is the interface using for all the value object (VO). The value object must have the id to identify itself.
 * The type of the object id will be defined as its own type as the class which implement this interface.
 * @param <T> Type id of object.
 * 
 */
public interface ValueObject<T> extends Serializable {
	/**
	 * field id in variable
	 */
	public static final String FIELD_ID = "id";
	
	/**
	* This method is used to get the ValueObject identification.
	* @return The ValueObject object's id
	*/
	T getId();

	/**
	* This method is used to set the ValueObject identification.
	* @param id - the ValueObject object's id want to set
	*/
	void setId(T id);

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	boolean equals(Object o);

    /**
	 * @see java.lang.Object#hashCode()
	 */
	int hashCode();
}
