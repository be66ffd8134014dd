package cafe.core.bean;

import java.io.Serializable;

/**
 * Class associate with name/value structure map.
 * 
 * @param <T> Type value of object associate with name
 */
public interface INameValue<T> extends Serializable {

    /**
     * Field name in class
     */
    public static final String FIELD_NAME = "name";
    /**
     * Field value in class
     */
	public static final String FIELD_VALUE = "value";

    /**
     * This method is used to get the name field.
     * @return the name field of the object.
     */
    public String getName();

    /**
     * This method is used to set the name field.
     * @param name The name to set
     */
    public void setName(String name);

    /**
     * This method is used to get the value field.
     * @return the value field of the object.
     */
    public T getValue();

    /**
     * This method is used to set the value field.
     * @param value The value to set
     */
    public void setValue(T value);

}
