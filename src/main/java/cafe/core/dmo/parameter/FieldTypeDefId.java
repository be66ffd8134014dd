/*
 * Composite key for a field definition within a parameter type. It holds the type code and
 * effective date, as in BaseParameterTypeDefId, plus a field code. The three-argument constructor
 * sets all parts, and the no-argument one leaves them null for the setters to fill.
 */
package cafe.core.dmo.parameter;

import cafe.core.bean.CompositeIdentifier;

import java.util.Date;

public class FieldTypeDefId extends CompositeIdentifier {

	private static final long serialVersionUID = -1221173654773222425L;
	
	private String parameterTypeCode;
	private Date effectiveDate;
	private String fieldCode;
	
	public FieldTypeDefId() {
		super();
	}
	
	public FieldTypeDefId(String parameterTypeCode, Date effectiveDate, String fieldCode) {
		super();
		this.parameterTypeCode = parameterTypeCode;
		this.effectiveDate = effectiveDate;
		this.fieldCode = fieldCode;
	}
	
	public String getParameterTypeCode() {
		return parameterTypeCode;
	}
	public void setParameterTypeCode(String parameterTypeCode) {
		this.parameterTypeCode = parameterTypeCode;
	}
	public Date getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getFieldCode() {
		return fieldCode;
	}
	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	
}
