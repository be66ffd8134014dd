package cafe.core.bean;

/**
 * This class define the domains that support Hierarchy Display.
 * In order to do that, user must modify parent id field
 * 
 *
 */
public interface Recursable extends ValueObject<String> {

    /**
     * Domain name
     */
    String FIELD_NAME = "name";
    /**
     * Domain sequence
     */
    String FIELD_SEQUENCE = "sequence";
    /**
     * Parent id of domain
     */
    String FIELD_PARENT_ID = "parentId";

    /**
     * This method is used to get the name field.
     * @return the name field of the object.
     */
    String getName();

    /**
     * This method is used to set the name field.
     * @param name
     */
    void setName(String name);

    /**
     * This method is used to get the sequence field.
     * @return the sequence field of the object.
     */
    int getSequence();

    /**
     * This method is used to set the sequence field.
     * @param sequence
     */
    void setSequence(int sequence);

    /**
     * This method is used to get the parentId field.
     * @return the parentId field of the object.
     */
    String getParentId();

    /**
     * This method is used to set the parentId field.
     * @param parentId
     */
    void setParentId(String parentId);
}
