/*
 * Composite key of a field definition, made of a parameter type code, an effective date and a
 * field code. FieldTypeDefDTO writes each part through its key setters and reads a part back from
 * here when its own copy is empty. Every part is a plain, unchecked property.
 */
package cafe.core.bean.dto.parameter;

import cafe.core.bean.CompositeIdentifier;

import java.util.Date;

public class FieldTypeDefIdDTO extends CompositeIdentifier {
    private static final long serialVersionUID = 9200501827844934568L;
    private String parameterTypeCode;
	private Date effectiveDate;
	private String fieldCode;
	/**
	 * The constant names match the property names exactly, so name() gives the property string,
	 * e.g. fieldCode.name() is "fieldCode". Unlike the ATTRIBUTE enum in FieldTypeDefDTO, this one
	 * has no getValue().
	 */
	public static enum ATTRIBUTE {
	    parameterTypeCode,
	    effectiveDate,
	    fieldCode
	}

    /**
     * Leaves all three parts null until the setters or FieldTypeDefDTO fill them.
     */
    public FieldTypeDefIdDTO() {
        super();
    }

    public FieldTypeDefIdDTO(String parameterTypeCode, Date effectiveDate, String fieldCode) {
        this.parameterTypeCode = parameterTypeCode;
        this.effectiveDate = effectiveDate;
        this.fieldCode = fieldCode;
    }

    /**
     * @return the parameterTypeCode
     */
    public String getParameterTypeCode() {
        return parameterTypeCode;
    }

    /**
     * @param parameterTypeCode the parameterTypeCode to set
     */
    public void setParameterTypeCode(String parameterTypeCode) {
        this.parameterTypeCode = parameterTypeCode;
    }

    /**
     * @return the effectiveDate
     */
    public Date getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @return the fieldCode
     */
    public String getFieldCode() {
        return fieldCode;
    }

    /**
     * @param fieldCode the fieldCode to set
     */
    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }


}
