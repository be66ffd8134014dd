/*
 * Composite key for a parameter type made of its type code and effective date, exposed as bean
 * properties. The two-argument constructor sets both parts, and the no-argument one leaves them
 * null for the setters to fill.
 */
package cafe.core.dmo.parameter;

import cafe.core.bean.CompositeIdentifier;

import java.util.Date;

public class BaseParameterTypeDefId extends CompositeIdentifier {

	private static final long serialVersionUID = -1176039214460122381L;
	private String parameterTypeCode;
	private Date effectiveDate;
	
	public BaseParameterTypeDefId() {
		super();
	}

	public BaseParameterTypeDefId(
			String parameterTypeCode, 
			Date effectiveDate) {
		super();
		this.parameterTypeCode = parameterTypeCode;
		this.effectiveDate = effectiveDate;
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
	
}
