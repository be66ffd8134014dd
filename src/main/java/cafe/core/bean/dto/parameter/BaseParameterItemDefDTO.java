/*
 * Transfer object for one parameter item. It is keyed by a BaseParameterItemDefIdDTO made of item
 * id, parameter type code and effective date. It also holds a name, a value, a reference code, an
 * order, a depth, five text fields, two numeric fields, a parent id and an approval flag. The
 * three key parts are kept both as plain fields and inside the composite id: each key setter
 * writes both, creating the id if none exists, and each key getter prefers the plain field and
 * falls back to the id.
 */
package cafe.core.bean.dto.parameter;

import cafe.core.bean.dto.DataTransferObject;

import java.util.Date;

import org.springframework.util.StringUtils;

public class BaseParameterItemDefDTO extends DataTransferObject<BaseParameterItemDefIdDTO> {

    private static final long serialVersionUID = 3704612873302648901L;

    // Fields

    private String itemId;

    /**
     * Mirrors the id's parameter type code; the constructors that take a type code set only this
     * field and leave the composite id null.
     */
    private String parameterTypeCode;

    private Date effectiveDate;

    private String name;

    private String value;

    private String referenceCode;

    private String description;

    private Integer itemOrder;

    private Integer depth;

    private String textField1;

    private String textField2;

    private String textField3;

    private String textField4;

    private String textField5;

    private Double numberField1;

    private Double numberField2;

    private String parentId;

    private String approvedFlag;

    /** attribute */
    public enum ATTRIBUTE {
        /**
         * Each constant's value is the exact bean property name of the matching field; for
         * example, TEXT_FIELD1 gives "textField1".
         */
        ITEM_ID("itemId"), PARAMETER_TYPE_CODE("parameterTypeCode"), EFFECTIVE_DATE(
                "effectiveDate"), NAME("name"), VALUE("value"), REFERENCE_CODE(
                "referenceCode"), DESCRIPTION("description"), ITEM_ORDER(
                "itemOrder"), DEPTH("depth"), TEXT_FIELD1("textField1"), TEXT_FIELD2(
                "textField2"), TEXT_FIELD3("textField3"), TEXT_FIELD4(
                "textField4"), TEXT_FIELD5("textField5"), NUMBER_FIELD1(
                "numberField1"), NUMBER_FIELD2("numberField2"), PARENT_ID(
                "parentId"), APPROVED_FLAG("approvedFlag");
        private String value;

        private ATTRIBUTE(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

    }

    // Constructors

    /** default constructor */
    public BaseParameterItemDefDTO() {
        // Records the id class up front because there is no id yet for setId to derive it from;
        // the id-taking constructors derive it from the id instead, unless that id is null.
        this.setIdentifierClass(BaseParameterItemDefIdDTO.class);
    }

    /** minimal constructor */
    public BaseParameterItemDefDTO(BaseParameterItemDefIdDTO id) {
        super(id);
    }

    /** minimal constructor */
    public BaseParameterItemDefDTO(BaseParameterItemDefIdDTO id, String name,
            String value) {
        this(id);
        this.name = name;
        this.value = value;
    }

    /** minimal constructor by parameter type code, effective date and approved flag */
    public BaseParameterItemDefDTO(String parameterTypeCode,
            Date effectiveDate, String approvedFlag) {
        // Chains to the default constructor so the identifier class is recorded; the composite id
        // stays null until a key setter is called.
        this();
        this.parameterTypeCode = parameterTypeCode;
        this.effectiveDate = effectiveDate;
        this.approvedFlag = approvedFlag;
    }

    /** minimal constructor that also sets the item name and value */
    public BaseParameterItemDefDTO(String parameterTypeCode,
            Date effectiveDate, String itemName, String itemValue,
            String approvedFlag) {
        this(parameterTypeCode, effectiveDate, approvedFlag);
        this.name = itemName;
        this.value = itemValue;
    }

    /** full constructor */
    public BaseParameterItemDefDTO(BaseParameterItemDefIdDTO id, String name,
            String value, String referenceCode, String description,
            Integer itemOrder, Integer depth, String textField1,
            String textField2, String textField3, String textField4,
            String textField5, Double numberField1, Double numberField2,
            String parentId, String approvedFlag) {
        // Reuses the id, name and value constructor, then fills every remaining property except
        // the plain key fields, which stay null so the key getters read from the id.
        this(id, name, value);
        this.referenceCode = referenceCode;
        this.description = description;
        this.itemOrder = itemOrder;
        this.depth = depth;
        this.textField1 = textField1;
        this.textField2 = textField2;
        this.textField3 = textField3;
        this.textField4 = textField4;
        this.textField5 = textField5;
        this.numberField1 = numberField1;
        this.numberField2 = numberField2;
        this.parentId = parentId;
        this.approvedFlag = approvedFlag;
    }

    // Property accessors

    public String getItemId() {
        // An itemId that is null, empty or only whitespace fails StringUtils.hasText, so the id's
        // item id is used instead: itemId "  " with an id holding "A1" returns "A1". Returns null
        // when neither source has a value.
        String value = null;
        if (StringUtils.hasText(this.itemId)) {
            value = this.itemId;
        } else if (this.getId() != null) {
            value = this.getId().getItemId();
        }
        return value;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
        // The id is created directly rather than through setId, so the recorded identifier class
        // is not updated here; an object built by the default constructor already has it.
        if (this.id == null) {
            this.id = new BaseParameterItemDefIdDTO();
        }
        this.id.setItemId(itemId);
    }

    public String getParameterTypeCode() {
        String value = null;
        // Same precedence as getItemId: a blank local code yields the id's code, or null when
        // there is no id.
        if (StringUtils.hasText(this.parameterTypeCode)) {
            value = this.parameterTypeCode;
        } else if (this.getId() != null) {
            value = this.getId().getParameterTypeCode();
        }
        return value;
    }

    public void setParameterTypeCode(String parameterTypeCode) {
        this.parameterTypeCode = parameterTypeCode;
        if (this.id == null) {
            this.id = new BaseParameterItemDefIdDTO();
        }
        this.id.setParameterTypeCode(parameterTypeCode);
    }

    public Date getEffectiveDate() {
        Date value = null;
        // Only null counts as missing here, since a Date has no blank form.
        if (this.effectiveDate != null) {
            value = this.effectiveDate;
        } else if (this.getId() != null) {
            value = this.getId().getEffectiveDate();
        }
        return value;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
        // Setting null also writes null into the composite key, so getEffectiveDate then returns
        // null rather than an older key value.
        if (this.id == null) {
            this.id = new BaseParameterItemDefIdDTO();
        }
        this.id.setEffectiveDate(effectiveDate);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReferenceCode() {
        return this.referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getItemOrder() {
        return this.itemOrder;
    }

    /**
     * The parameter is named sequence but is stored as the item order.
     */
    public void setItemOrder(Integer sequence) {
        this.itemOrder = sequence;
    }

    public Integer getDepth() {
        return this.depth;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public String getTextField1() {
        return this.textField1;
    }

    public void setTextField1(String textField1) {
        this.textField1 = textField1;
    }

    public String getTextField2() {
        return this.textField2;
    }

    public void setTextField2(String textField2) {
        this.textField2 = textField2;
    }

    public String getTextField3() {
        return this.textField3;
    }

    public void setTextField3(String textField3) {
        this.textField3 = textField3;
    }

    public String getTextField4() {
        return this.textField4;
    }

    public void setTextField4(String textField4) {
        this.textField4 = textField4;
    }

    public String getTextField5() {
        return this.textField5;
    }

    public void setTextField5(String textField5) {
        this.textField5 = textField5;
    }

    public Double getNumberField1() {
        return this.numberField1;
    }

    public void setNumberField1(Double numberField1) {
        this.numberField1 = numberField1;
    }

    public Double getNumberField2() {
        return this.numberField2;
    }

    public void setNumberField2(Double numberField2) {
        this.numberField2 = numberField2;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getApprovedFlag() {
        return this.approvedFlag;
    }

    public void setApprovedFlag(String approvedFlag) {
        this.approvedFlag = approvedFlag;
    }
}
