/*
 * A serializable bean that adds to Parameter an item id, a type code, an effective date, a
 * description and a set of general-purpose text, number and hierarchy slots, each with its own
 * getter and setter. The FIELD_* constants spell out the property names as strings. Two static
 * helpers convert strings to Integer or Double through BeanUtils and return null instead of
 * throwing when conversion fails.
 */
package cafe.core.bean;

import cafe.core.util.BeanUtils;

import java.util.Date;

/**
 * CompositeParameter class
 * @param <T> Type class for field "value" in class
 */
public class CompositeParameter<T> extends Parameter<T> {

	private static final long serialVersionUID = -306435541034969986L;
	/**
	 * Each constant's value must match the name of the private field it refers to; renaming a
	 * field without updating its constant leaves the constant pointing at nothing.
	 */
	public static final String FIELD_ITEM_ID = "itemId";
	public static final String FIELD_PARAMETER_TYPE_CODE = "parameterTypeCode";
	public static final String FIELD_EFFECTIVE_DATE = "effectiveDate";
	public static final String FIELD_DESCRIPTION = "description";
	public static final String FIELD_REFERENCE_CODE = "referenceCode";
	public static final String FIELD_DEPTH = "depth";
	public static final String FIELD_TEXT_FIELD1 = "textField1";
	public static final String FIELD_TEXT_FIELD2 = "textField2";
	public static final String FIELD_TEXT_FIELD3 = "textField3";
	public static final String FIELD_TEXT_FIELD4 = "textField4";
	public static final String FIELD_TEXT_FIELD5 = "textField5";
	/**
	 * The constant names are shortened to NUM, but their values use the full field names
	 * numberField1 and numberField2.
	 */
	public static final String FIELD_NUM_FIELD1 = "numberField1";
	public static final String FIELD_NUM_FIELD2 = "numberField2";
	public static final String FIELD_PARENT_ID = "parentId";

	private String itemId;
	private String parameterTypeCode;
	private Date effectiveDate;
	private String description;
	
	private String referenceCode;
	/**
	 * depth is a boxed Integer, so null means no depth was set; it matches the type that
	 * getIntegerValue returns.
	 */
	private Integer depth;
	private String textField1;
	private String textField2;
	private String textField3;
	private String textField4;
	private String textField5;
	/**
	 * The two numeric slots are Doubles, the same type that getDoubleValue produces.
	 */
	private Double numberField1;
	private Double numberField2;
	
	private String parentId;

	public CompositeParameter() {
		super();
	}

	public CompositeParameter(String name, T value) {
		super(name, value);
	}

	/**
	 * The hierarchy constructor fills only these five fields. Name and value are left as
	 * Parameter's no-argument constructor sets them, and every other field here stays null until
	 * its setter is called.
	 */
	public CompositeParameter(String referenceCode, Integer depth,
			String textField1, String textField2, String parentId) {
		super();
		this.referenceCode = referenceCode;
		this.depth = depth;
		this.textField1 = textField1;
		this.textField2 = textField2;
		this.parentId = parentId;
	}

	/**
	 * Get referenceCode
	 * 
	 * @return String
	 */
	public String getReferenceCode() {
		return referenceCode;
	}

	/**
	 * Set referenceCode
	 * 
	 * @param referenceCode
	 *            .
	 */
	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}

	/**
	 * Get depth
	 * 
	 * @return Integer
	 */
	public Integer getDepth() {
		return depth;
	}

	/**
	 * Set depth
	 * 
	 * @param depth
	 *            .
	 */
	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	/**
	 * Get textField1
	 * 
	 * @return String
	 */
	public String getTextField1() {
		return textField1;
	}

	/**
	 * Set textField1
	 * 
	 * @param textField1
	 *            .
	 */
	public void setTextField1(String textField1) {
		this.textField1 = textField1;
	}

	/**
	 * Get textField2
	 * 
	 * @return String
	 */
	public String getTextField2() {
		return textField2;
	}

	/**
	 * Set textField2
	 * 
	 * @param textField2
	 *            .
	 */
	public void setTextField2(String textField2) {
		this.textField2 = textField2;
	}

	/**
	 * Get parentId
	 * 
	 * @return String
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * Set parentId
	 * 
	 * @param parentId
	 *            .
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Convert to a int value.
	 * 
	 * @param value
	 *            String value represent a integer number.
	 * @return Integer.
	 */
	public static Integer getIntegerValue(String value) {
		// Any exception raised during conversion is swallowed and turned into null, so a caller
		// cannot tell text that failed to convert from any other null result.
		try {
			return (Integer) BeanUtils.toObject(BeanUtils.INTEGER_CLASS, value);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Convert to a double value.
	 * 
	 * @param value
	 *            String value represent a double number.
	 * @return Double.
	 */
	public static Double getDoubleValue(String value) {
		// Failures are handled the same way as in getIntegerValue: every exception becomes a null
		// return instead of reaching the caller.
		try {
			return (Double) BeanUtils.toObject(BeanUtils.DOUBLE_CLASS, value);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Get parameterTypeCode
	 * 
	 * @return String
	 */
	public String getParameterTypeCode() {
		return parameterTypeCode;
	}

	/**
	 * Set parameterTypeCode
	 * 
	 * @param parameterTypeCode
	 *            .
	 */
	public void setParameterTypeCode(String parameterTypeCode) {
		this.parameterTypeCode = parameterTypeCode;
	}

	/**
	 * Get description
	 * 
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set description
	 * 
	 * @param description
	 *            .
	 */
	public void setDescription(String description) {
		this.description = description;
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

	/**
	 * The Date is stored and returned as the same reference, so a caller that changes the returned
	 * object also changes this parameter's effective date.
	 */
	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}	

}
