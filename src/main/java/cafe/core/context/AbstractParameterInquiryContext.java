package cafe.core.context;

import java.util.Date;

/**
 * The inquiry of a parameter type's items as of a version date (null means today). By default only
 * approved items of the version in force at that date are asked for.
 */
public abstract class AbstractParameterInquiryContext implements InquiryContext {

	private static final long serialVersionUID = -7794569468036582113L;

	private String parameterType;

	private Date versionDate;

	private boolean approved = true;

	private boolean availableVersion = true;

	public AbstractParameterInquiryContext() {
		super();
	}

	public AbstractParameterInquiryContext(String parameterType, Date caseCreatedDate) {
		this();
		this.parameterType = parameterType;
		this.versionDate = caseCreatedDate;
	}

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	public Date getVersionDate() {
		return versionDate;
	}

	public void setVersionDate(Date versionDate) {
		this.versionDate = versionDate;
	}

	/**
	 * @return true to ask only for approved items
	 */
	public boolean isApproved() {
		return approved;
	}

	/**
	 * @return true to ask for the version in force at the version date, false for the version of
	 *         that very date
	 */
	public boolean isAvailableVersion() {
		return availableVersion;
	}
}
