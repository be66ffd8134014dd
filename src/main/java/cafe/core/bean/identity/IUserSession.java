package cafe.core.bean.identity;

import cafe.core.bean.ValueObject;

import java.sql.Timestamp;

/**
 * Record of one user session, holding login and logout times, client address, status and session
 * id. Each value is set on its own.
 */
public interface IUserSession extends ValueObject<String> {
	/**
	 * @return the loginTime
	 */
	public Timestamp getLoginTime();
	/**
	 * @param loginTime the loginTime to set
	 */
	public void setLoginTime( Timestamp loginTime );
	/**
	 * @return the logoutTime
	 */
	public Timestamp getLogoutTime();
	/**
	 * @param logoutTime the logoutTime to set
	 */
	public void setLogoutTime( Timestamp logoutTime );
	/**
	 * @return the userIp
	 */
	public String getUserIp();
	/**
	 * @param userIp the userIp to set
	 */
	public void setUserIp( String userIp );
	/**
	 * @return the status
	 */
	public String getStatus();
	/**
	 * @param status the status to set
	 */
	public void setStatus( String status );
	/**
	 * @return the sessionId
	 */
	public String getSessionId();
	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId( String sessionId );
}
