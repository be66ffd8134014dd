package cafe.core.bean;

import java.util.Date;

/**
 * A name/value pair of a code table or settings table, with the date of the version it belongs to.
 * Its fields are the aliases that the parameter queries map their rows onto.
 * @param <T> Type class for field "value" in class
 */
public class Parameter<T> extends NameValue<T> implements Versionable<Date> {

	private static final long serialVersionUID = 2514403624370316255L;

	private String approvedFlag;

	private Integer parameterOrder;

	private Date version;

	public Parameter() {
		super();
	}

	public Parameter(String name, T value) {
		super(name, value);
	}

	public String getApprovedFlag() {
		return approvedFlag;
	}

	public void setApprovedFlag(String approvedFlag) {
		this.approvedFlag = approvedFlag;
	}

	public Integer getParameterOrder() {
		return parameterOrder;
	}

	public void setParameterOrder(Integer parameterOrder) {
		this.parameterOrder = parameterOrder;
	}

	@Override
	public Date getVersion() {
		return version;
	}

	@Override
	public void setVersion(Date version) {
		this.version = version;
	}

}
