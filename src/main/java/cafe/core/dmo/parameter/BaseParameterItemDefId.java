/*
 * Composite key that identifies a parameter item by its item id, parameter type code and effective
 * date, so the same item under one type can have several entries that differ only by date. The
 * fields are plain bean properties, and the three-argument constructor sets them all.
 */
package cafe.core.dmo.parameter;

import cafe.core.bean.CompositeIdentifier;

import java.util.Date;

public class BaseParameterItemDefId extends CompositeIdentifier {

	private static final long serialVersionUID = 3510256570346299565L;
	private String itemId;
	private String parameterTypeCode;	
	private Date effectiveDate;

	public BaseParameterItemDefId() {
		super();
	}
	
	public BaseParameterItemDefId(String itemId, String parameterTypeCode, Date effectiveDate) {
		super();
		this.itemId = itemId;
		this.parameterTypeCode = parameterTypeCode;
		this.effectiveDate = effectiveDate;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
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
