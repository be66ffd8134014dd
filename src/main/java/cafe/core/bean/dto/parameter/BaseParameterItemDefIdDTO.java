/*
 * Composite key for a parameter item, made of an item id, a parameter type code and an effective
 * date, set together through the full constructor or one at a time. BaseParameterItemDefDTO
 * creates one lazily from its key setters and reads from it when its own key fields are empty.
 */
package cafe.core.bean.dto.parameter;

import cafe.core.bean.CompositeIdentifier;

import java.util.Date;

public class BaseParameterItemDefIdDTO extends CompositeIdentifier {

    // Fields

    private static final long serialVersionUID = -3162023737490855002L;

    private String itemId;

    private String parameterTypeCode;

    private Date effectiveDate;

    // Constructors

    /** default constructor */
    public BaseParameterItemDefIdDTO() {
    }

    /** full constructor */
    public BaseParameterItemDefIdDTO(String itemId, String parameterTypeCode,
            Date effectiveDate) {
        // Arguments are stored as given, and null is accepted for any of them.
        this.itemId = itemId;
        this.parameterTypeCode = parameterTypeCode;
        this.effectiveDate = effectiveDate;
    }

    // Property accessors

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Date getEffectiveDate() {
        return this.effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getParameterTypeCode() {
        return parameterTypeCode;
    }

    public void setParameterTypeCode(String parameterTypeCode) {
        this.parameterTypeCode = parameterTypeCode;
    }

}
