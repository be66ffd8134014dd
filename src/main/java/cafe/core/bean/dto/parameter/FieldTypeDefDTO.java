/*
 * Carries one field definition of a parameter type, keyed by type code, effective date and field
 * code. Each key part is kept twice: in its own field and in the FieldTypeDefIdDTO held as id.
 * Each key setter creates that id when it is null and then writes to it. The key getters return
 * their own field when it is set and otherwise read the id, so a DTO built from an id alone still
 * reports its key. Field name and data type are plain properties.
 */
package cafe.core.bean.dto.parameter;

import cafe.core.bean.dto.DataTransferObject;
import cafe.core.util.StringUtils;

import java.util.Date;

public class FieldTypeDefDTO extends DataTransferObject<FieldTypeDefIdDTO> {

    private static final long serialVersionUID = 7529750063426895740L;
    private String parameterTypeCode;
    private Date effectiveDate;
    private String fieldCode;
    private String fieldName;
    private Integer dataType;
    
    /**
     * 属性集
     */
    public static enum ATTRIBUTE {
        PARAMETER_TYPE_CODE("parameterTypeCode"),
        EFFECTIVE_DATE("effectiveDate"),
        FIELD_CODE("fieldCode"),
        FIELD_NAME("fieldName"),
        DATA_TYPE("dataType");
        
        private String value;
        
        ATTRIBUTE(String value) {
            this.value = value;
        }
        
        public String getValue() {
            return value;
        }
    }

    /**
     * Sets no id itself; the key setters create one on first use.
     */
    public FieldTypeDefDTO() {
        super();
        setIdentifierClass(FieldTypeDefIdDTO.class);
    }

    /**
     * Does not call setIdentifierClass as the no-argument constructor does. The own key fields
     * stay null, so the key getters read through to this id.
     */
    public FieldTypeDefDTO(FieldTypeDefIdDTO id) {
        super(id);
    }

    public FieldTypeDefDTO(FieldTypeDefIdDTO id, String fieldName, Integer dataType) {
        this(id);
        this.fieldName = fieldName;
        this.dataType = dataType;
    }

    /**
     * @return the parameterTypeCode
     */
    public String getParameterTypeCode() {
    	String value = null;
        // Falls back to the id only when the own code has no text by StringUtils.hasText. For
        // example, an own code of null with an id code of "A" returns "A".
        if (StringUtils.hasText(parameterTypeCode)) {
            value = parameterTypeCode;
        } else if (getId() != null){
            value = getId().getParameterTypeCode();
        }
        return value;
    }

    /**
     * @param parameterTypeCode the parameterTypeCode to set
     */
    public void setParameterTypeCode(String parameterTypeCode) {
        this.parameterTypeCode = parameterTypeCode;
        if(id == null){
            id = new FieldTypeDefIdDTO();
        }
        // Keeps the id in step with the own field. Passing null clears both copies, so the getter
        // then returns null.
        id.setParameterTypeCode(parameterTypeCode);
    }

    /**
     * @return the effectiveDate
     */
    public Date getEffectiveDate() {
    	Date value = null;
        // Only null triggers the fallback here, since a date has no text test.
        if (effectiveDate != null) {
            value = effectiveDate;
        } else if (getId() != null){
            value = getId().getEffectiveDate();
        }
        return value;
    }

    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
        if(id == null){
            id = new FieldTypeDefIdDTO();
        }
        id.setEffectiveDate(effectiveDate);
    }

    /**
     * @return the fieldCode
     */
    public String getFieldCode() {
    	String value = null;
        // Same fallback as the type code: an own fieldCode without text defers to the id's
        // fieldCode.
        if (StringUtils.hasText(fieldCode)) {
            value = fieldCode;
        } else if (getId() != null){
            value = getId().getFieldCode();
        }
        return value;
    }

    /**
     * @param fieldCode the fieldCode to set
     */
    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
        if(id == null){
            id = new FieldTypeDefIdDTO();
        }
        id.setFieldCode(fieldCode);
    }

    /**
     * @return the fieldName
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * @param fieldName the fieldName to set
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * @return the dataType
     */
    public Integer getDataType() {
        return dataType;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

}
