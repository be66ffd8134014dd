/*
 * Abstract base for form-backing transfer objects keyed by a String id. It carries the request
 * context a form travels with: service id, use-case number, action id and alias code, the
 * logged-on user, a creation date and an access-right string. Subclasses inherit the id, change
 * flags and id-based equality from DataTransferObject, and add their own form fields.
 */
package cafe.core.bean.dto;

import cafe.core.bean.identity.LogonUser;

import java.util.Date;

public abstract class AbstractFormDTO extends DataTransferObject<String> {
    private static final long serialVersionUID = -3436635601015747998L;
    /**
     * Each constant's text is exactly the bean property name of the matching field: serviceId,
     * useCaseNo, actionId and formAccessRight.
     */
    public static final String FIELD_SERVICE_ID = "serviceId";
    public static final String FIELD_USE_CASE_NO = "useCaseNo";
    public static final String FIELD_ACTION_ID = "actionId";
    public static final String FIELD_FORM_ACCESS_RIGHT = "formAccessRight";

    protected String serviceId;
    protected String useCaseNo;
    protected String actionId;
    protected String actionAliasCode;
    protected LogonUser logonUser;
    protected Date createdDate;
    /**
     * Starts as an empty string rather than null, so reading it before setFormAccessRight is ever
     * called still gives a non-null value.
     */
    private String formAccessRight = "";

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getUseCaseNo() {
        return useCaseNo;
    }

    public void setUseCaseNo(String useCaseNo) {
        this.useCaseNo = useCaseNo;
    }

    public String getActionAliasCode() {
        return actionAliasCode;
    }

    public void setActionAliasCode(String actionAliasCode) {
        this.actionAliasCode = actionAliasCode;
    }

    public LogonUser getLogonUser() {
        return logonUser;
    }

    public void setLogonUser(LogonUser logonUser) {
        this.logonUser = logonUser;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getFormAccessRight() {
        return formAccessRight;
    }

    public void setFormAccessRight(String accessRight) {
        this.formAccessRight = accessRight;
    }
}
