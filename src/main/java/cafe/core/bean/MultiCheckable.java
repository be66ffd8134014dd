package cafe.core.bean;

import java.io.Serializable;

/**
 * Object member using for use with check box list.
 * 
 *
 */
public interface MultiCheckable extends Serializable {
    /**
     * Field name of the selected flag
     */
    String FIELD_IS_SELECTED = "hidIsSelected";
    /**
     * Field checked item in class
     */
    String FIELD_CHECKED_ITEM = "checkedItem";
    /**
     * Field record size
     */
    String FIELD_RECORD_SIZE = "recordSize";
    
    /**
     *This method is used to check the current object is selected or not.
     * @return true if the object is being checked by the user.
     */
    boolean isChecked();

    /**
     * This method is used to set the selected state value.
     * @param isSelected BooleanValue of this object which is check box is selected.
     */
    void setChecked(boolean isSelected);

}
