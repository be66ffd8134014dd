package cafe.core.bean;

/**
 * Class associate with name/value structure map.
 * 
 * @param <T> Type value of object associate with name
 */
public class NameValue<T> implements INameValue<T>, Comparable<INameValue<T>> {

	private static final long serialVersionUID = 4628131370760362941L;

	/**
     * The name
     */
    private String name;
    /**
     * The value
     */
    private T value;

    /**
     * Default constructor
     * 
     */
    public NameValue() {
        //Nothing was done
    }

    /**
     * Default constructor with name and value
     * @param name Object name
     * @param value Object value
     */
    public NameValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /**
     * (non-Javadoc)
     * @see cafe.core.bean.INameValue#getName()
     */
    @Override
	public String getName() {
        return this.name;
    }

    /**
     * (non-Javadoc)
     * @see cafe.core.bean.INameValue#setName(java.lang.String)
     */
    @Override
	public void setName(String name) {
        this.name = name;
    }

    /**
     * (non-Javadoc)
     * @see cafe.core.bean.INameValue#getValue()
     */
    @Override
	public T getValue() {
        return this.value;
    }

    /**
     * (non-Javadoc)
     * @see cafe.core.bean.INameValue#setValue(java.lang.Object)
     */
    @Override
	public void setValue(T value) {
        this.value = value;
    }
    
    /**
     * Compares the string forms of the values; null values sort last.
     */
    @Override
	public int compareTo(INameValue<T> obj) {
        if (obj == null) {
            return -1;
        }
        
        if (this.value == null && obj.getValue() == null) {
            return 0;
        }
        
        // Non-null values sort before null ones, so nulls come last. A null argument also counts
        // as greater.
        if (this.value != null && obj.getValue() == null) {
            return -1;
        }
        
        if (this.value == null && obj.getValue() != null) {
            return 1;
        }
        
        // Values compare as text, so 10 sorts before 9 because "10" < "9".
        String value1 = this.value.toString();
        String value2 = obj.getValue().toString();
        return value1.compareTo(value2);
    }

    /**
     * Two name/value objects are equal when both values are non-null and equal.
     */
    public boolean equals(Object obj) {
        try {
            
            if (obj == null) {
                return false;
            }

            // Names are ignored. A null value still equals its own instance through this identity
            // check.
            if (this == obj) {
                return true;
            } else {
                T value1 = this.getValue();
                Object value2 = ((INameValue<?>) obj).getValue();

            	if (value1 == null || value2 == null || !value1.equals(value2)) {
            		return false;
            	}
            }
        }
        catch (Throwable e) {
            return false;
        }
        
        return true;
    }

    /**
     * (non-javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        int hashCode = 0;

        try {                        
            // A null value throws here and leaves the hash at 0; the name never contributes.
            hashCode += this.getValue().hashCode();
        }
        catch (Throwable e) {
        }

        return hashCode;
    }

    /**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("{name=\"");
        buffer.append(this.getName());
        buffer.append("\",");
        buffer.append("value=\"");        
        // A null value prints inside the quotes, e.g. {name="a",value="null"}.
        buffer.append(this.getValue() == null ? null : this.getValue().toString());
        buffer.append("\"}");

        return buffer.toString();
    }
    
}
