/*
 * Holds the criteria for querying parameter items of a given type as of a case creation date. The
 * superclass receives the type and date, and this class adds tree criteria: a parent item id, a
 * depth, and flags for root-only and child inclusion. It also adds a reference code, an item
 * value, five text slots and two numeric slots. Every added field is a plain property with a
 * getter and setter, and none of them checks its input.
 */
package cafe.core.context;

import java.util.Date;

public class BaseParameterInquiryContext extends AbstractParameterInquiryContext {
	
	private static final long serialVersionUID = 1043169883820121349L;
	
	private String itemValue;
	
	private String parentItemId;
	private String referenceCode;
	/**
	 * Boxed, so it can be null, unlike the two boolean flags.
	 */
	private Integer itemDepth;
	
	private String textField1;
	private String textField2;
	private String textField3;
	private String textField4;
	private String textField5;
	
	/**
	 * Boxed Doubles are null until set.
	 */
	private Double numberField1;
	private Double numberField2;
	
	/**
	 * Both flags start false. With a boolean field named getRootItems, the bean getter becomes
	 * isGetRootItems, so the property name is getRootItems.
	 */
	private boolean getRootItems = false;
	private boolean includeChildItems = false;
	
	/**
	 * Leaves every field of this class at its default: null references and false flags.
	 */
	public BaseParameterInquiryContext(){
		
	}
	
	public BaseParameterInquiryContext(String parameterType, Date caseCreatedDate){
		super(parameterType, caseCreatedDate);
	}
	
	/**
	 * Passes the type and date to the two-argument constructor first, then sets the tree criteria.
	 * For example, ("T", "P1", false, true, d) leaves itemDepth, referenceCode and all slots null.
	 */
	public BaseParameterInquiryContext(String parameterType, String parentItemId, boolean getRootItems, boolean includeChildItems, Date caseCreatedDate){
		this(parameterType, caseCreatedDate);
		this.parentItemId = parentItemId;
		this.getRootItems = getRootItems;
		this.includeChildItems = includeChildItems;
	}
	
	public String getParentItemId() {
		return parentItemId;
	}
	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}

	/**
	 * Named with "is" because the field is a primitive boolean.
	 */
	public boolean isGetRootItems() {
		return getRootItems;
	}

	public void setGetRootItems(boolean getRootItems) {
		this.getRootItems = getRootItems;
	}

	public boolean isIncludeChildItems() {
		return includeChildItems;
	}

	public void setIncludeChildItems(boolean includeChildItems) {
		this.includeChildItems = includeChildItems;
	}

	/**
	 * May return null, and unboxing that into an int throws NullPointerException.
	 */
	public Integer getItemDepth() {
		return itemDepth;
	}

	public void setItemDepth(Integer itemDepth) {
		this.itemDepth = itemDepth;
	}

	public String getReferenceCode() {
		return referenceCode;
	}

	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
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

	/**
	 * Returns null when unset, and unboxing into a double would throw NullPointerException.
	 */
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
}
