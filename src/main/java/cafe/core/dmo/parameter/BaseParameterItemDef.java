package cafe.core.dmo.parameter;

import cafe.core.bean.dto.parameter.BaseParameterItemDefDTO;
import cafe.core.dmo.DomainModelObject;

/**
 * One parameter item (table BASE_PARAMETER_ITEM_DEF), keyed by item id, type code and effective
 * date. Field names follow BaseParameterItemDefDTO, so the DTO/DMO transformer copies them by name.
 */
public class BaseParameterItemDef extends DomainModelObject<BaseParameterItemDefId, BaseParameterItemDefDTO> {

	private static final long serialVersionUID = -6188523140934511623L;

	/**
	 * Columns of BASE_PARAMETER_ITEM_DEF besides the item id and type code; each name() is the
	 * column name itself.
	 */
	public static enum TABLE_COLUMN {
		EFFECTIVE_DATE, ITEM_NAME, ITEM_VALUE, REFERENCE_CODE, ITEM_DESC, ITEM_ORDER, ITEM_DEPTH,
		APPROVED_FLAG, TEXT_FIELD1, TEXT_FIELD2, TEXT_FIELD3, TEXT_FIELD4, TEXT_FIELD5,
		NUMBER_FIELD1, NUMBER_FIELD2, PARENT_BPID_ID;
	}

	/** column ITEM_NAME */
	private String name;
	/** column ITEM_VALUE */
	private String value;
	private String referenceCode;
	/** column ITEM_DESC */
	private String description;
	private Integer itemOrder;
	/** column ITEM_DEPTH */
	private Integer depth;
	private String textField1;
	private String textField2;
	private String textField3;
	private String textField4;
	private String textField5;
	private Double numberField1;
	private Double numberField2;
	/** column PARENT_BPID_ID: the item id of the parent item */
	private String parentId;
	/** 'Y' when the item is approved */
	private String approvedFlag;

	public BaseParameterItemDef() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getReferenceCode() {
		return referenceCode;
	}

	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getItemOrder() {
		return itemOrder;
	}

	public void setItemOrder(Integer itemOrder) {
		this.itemOrder = itemOrder;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public String getTextField1() {
		return textField1;
	}

	public void setTextField1(String textField1) {
		this.textField1 = textField1;
	}

	public String getTextField2() {
		return textField2;
	}

	public void setTextField2(String textField2) {
		this.textField2 = textField2;
	}

	public String getTextField3() {
		return textField3;
	}

	public void setTextField3(String textField3) {
		this.textField3 = textField3;
	}

	public String getTextField4() {
		return textField4;
	}

	public void setTextField4(String textField4) {
		this.textField4 = textField4;
	}

	public String getTextField5() {
		return textField5;
	}

	public void setTextField5(String textField5) {
		this.textField5 = textField5;
	}

	public Double getNumberField1() {
		return numberField1;
	}

	public void setNumberField1(Double numberField1) {
		this.numberField1 = numberField1;
	}

	public Double getNumberField2() {
		return numberField2;
	}

	public void setNumberField2(Double numberField2) {
		this.numberField2 = numberField2;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getApprovedFlag() {
		return approvedFlag;
	}

	public void setApprovedFlag(String approvedFlag) {
		this.approvedFlag = approvedFlag;
	}

}
