/*
 * Composite key of a parameter type definition, made of a type code and an effective date.
 * BaseParameterTypeDefDTO creates one on demand in its code and date setters, and its getters fall
 * back to it. Both parts are stored as given, null included.
 */
package cafe.core.bean.dto.parameter;

import cafe.core.bean.CompositeIdentifier;

import java.util.Date;

public class BaseParameterTypeDefIdDTO extends CompositeIdentifier {

	private static final long serialVersionUID = -341697250566543389L;
	
	private String parameterTypeCode;
	private Date effectiveDate;
	
	/**
	 * Leaves both parts null until the setters fill them.
	 */
	public BaseParameterTypeDefIdDTO(){
		super();
	}
	
	public BaseParameterTypeDefIdDTO(String parameterTypeCode, Date effectiveDate){
		this.parameterTypeCode = parameterTypeCode;
		this.effectiveDate = effectiveDate;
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
	
}
