package cafe.core.dmo;

import cafe.core.bean.dto.DataTransferObject;
import cafe.core.bean.identity.IUserSession;

import java.sql.Timestamp;

/**
 * Log-on record of one user: the id is the user id, and the row holds the user's latest session
 * id, log-on and log-off times, client address and status ("A" active, "I" logged off).
 */
public class UserSessionLogging extends DomainModelObject<String, DataTransferObject> implements IUserSession {

	private static final long serialVersionUID = 2380143977455713240L;

	private String sessionId;
	private Timestamp loginTime;
	private Timestamp logoutTime;
	private String userIp;
	private String status;

	public UserSessionLogging() {
		super();
	}

	public UserSessionLogging(String userId, String sessionId) {
		super(userId);
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Timestamp getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Timestamp loginTime) {
		this.loginTime = loginTime;
	}

	public Timestamp getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(Timestamp logoutTime) {
		this.logoutTime = logoutTime;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
