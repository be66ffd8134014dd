package cafe.core.service.identity.impl;

import cafe.core.bean.Message;
import cafe.core.bean.Parameter;
import cafe.core.bean.identity.IAccessControlPolicy;
import cafe.core.bean.identity.IFunction;
import cafe.core.bean.identity.IUserSession;
import cafe.core.bean.identity.LogonUser;
import cafe.core.bean.identity.RoleParticipant;
import cafe.core.context.SessionContext;
import cafe.core.dao.identity.IIdentityDAO;
import cafe.core.dmo.UserSessionLogging;
import cafe.core.service.AtomicService;
import cafe.core.service.ServiceException;
import cafe.core.service.identity.IIdentityService;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.StringUtils;

import java.net.InetAddress;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>IdentityService</code>
 * <p/>
 * <p/>
 * Description:
 * The class to implement the IIdentityService interface, which define a group of method for creating, handling identity
 * management service, such as modifying user information, modifying system commons information.
 * </p>
 */
public class IdentityService<T extends IIdentityDAO> extends AtomicService implements IIdentityService<T> {
	private static final Log log = LogFactory.getLog(IdentityService.class);

	protected T identityDAO;

	/**
	 * The method is used to verify whether the user has system permission, if it is ok, then return a success status
	 * user object with SUCCESS message.
	 *
	 * @param sessionContext The parameter user should include realm Id, user Id and session Id.
	 * @return the user logon information and the return message of logon
	 * @see cafe.core.service.identity.IIdentityService#logon(SessionContext)
	 */
	@SuppressWarnings("unchecked")
	public SessionContext<LogonUser, LogonUser, Message> logon(SessionContext<LogonUser, LogonUser, Message> sessionContext) throws ServiceException {
		LogonUser logonUser = sessionContext.getRequestParameter();

		String realmId = logonUser.getRealmId();
		String userId = logonUser.getId();
		String sessionId = logonUser.getSessionId();

		//Step1. According to parameter user ID, authorization domain ID, get org user information object.
		LogonUser userInfo = getIdentityDAO().getLogonUserInfo(userId, realmId);

		// Reject unknown users and users whose status is not active

		if (userInfo == null) {
			log.error("The user " + userId + " is not exist!");
			throw new ServiceException("FWK-MSG-LOGIN-E0012");
		}

		if (StringUtils.hasText(userInfo.getStatus()) && !userInfo.getStatus().equals("A")) {
			log.error("The " + userId + " is not legal user!");
			throw new ServiceException("FWK-MSG-LOGIN-E0002");
		}

		String sessionUser = getSessionUserId(sessionId);


		// get the session user ID by sessionId, if the  user ID  is empty,  that sessionId is not been used
		if (StringUtils.hasText(sessionUser) && !sessionUser.equalsIgnoreCase(userId)) {
			log.error("user(" + userId + ")'s session is invalid, the " + userId + " can't be matched with session id (" + sessionId + "!");
			throw new ServiceException("FWK-MSG-LOGIN-E0015");
		}

		try {
			// Step2. record user log on information into logging table
			IUserSession session = getIdentityDAO().getUserSession(userId, null);

			if (session == null) {
				log.debug("user session is not exist..");
				session = new UserSessionLogging(userId, sessionId);
			} else {
				if (!logonUser.isRelogon() && (!StringUtils.hasText(session.getStatus()) || session.getStatus().equalsIgnoreCase("A"))) {
					log.debug("the user session status is ACTIVE, user(" + userId + ") is different login !");
					throw new ServiceException("FWK-MSG-LOGIN-E0013");
				}
			}

			session.setLoginTime(DateTimeUtils.getCurrentTimestamp());
			session.setLogoutTime(null);
			session.setSessionId(sessionId);
			session.setStatus("A");
			session.setUserIp(InetAddress.getLocalHost().getHostAddress());
			getIdentityDAO().getDaoSupport().saveOrUpdate(session);
			getIdentityDAO().getDaoSupport().flush();

			//Step3 complete user other information as the user validation return
			logonUser.set(userInfo);

			// Step3 .get use role information by user ID and realm ID
			List<RoleParticipant> roles = getIdentityDAO().getRoles(realmId, userId);
			logonUser.setRoles(roles);

			// initialization user in AccessControlPolicy
			IAccessControlPolicy acp = getIdentityDAO().getAccessControlPolicy(logonUser);
			logonUser.setAccessControlPolicy(acp);
		} catch (Throwable e) {
			throw new ServiceException(e);
		}

		sessionContext.setResponseResult(logonUser);
		sessionContext.setReturnMessage(new Message(Message.STATUS.SUCCESS, "FWK-MSG-LOGIN-I0007"));
		return sessionContext;
	}

	/**
	 * The method is to post log-off in the system, after user logoff he can't do anything to the system.
	 *
	 * @param sessionContext The parameter user should contain the user ID and session ID.
	 * @return the user logoff information and the return message of logoff
	 * @see cafe.core.service.identity.IIdentityService#logoff(SessionContext)
	 */
	@SuppressWarnings("unchecked")
	public SessionContext<LogonUser, LogonUser, Message> logoff(SessionContext<LogonUser, LogonUser, Message> sessionContext) throws ServiceException {
		LogonUser logonUser = sessionContext.getRequestParameter();

		try {
			log.debug("userId==>" + logonUser.getId());
			log.debug("sessionId==>" + logonUser.getSessionId());
			UserSessionLogging session = identityDAO.findUserSessionLogging(logonUser.getSessionId());
			log.debug("DB sessionId==>" + session.getSessionId());

			if (session.getSessionId().equals(logonUser.getSessionId())) {
				log.debug("session equal");
				session.setLogoutTime(DateTimeUtils.getCurrentTimestamp());
				session.setStatus("I");
				getIdentityDAO().getDaoSupport().update(session);
				getIdentityDAO().getDaoSupport().flush();
			} else {
				log.debug("session not equal");
			}
		} catch (Throwable e) {
			throw new ServiceException(e);
		}

		sessionContext.setResponseResult(logonUser);
		sessionContext.setReturnMessage(new Message(Message.STATUS.SUCCESS, "FWK-MSG-LOGIN-I0009"));

		return sessionContext;

	}

	/**
	 * To get the user based on the user session is life
	 *
	 * @param ctx The context
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public SessionContext isUserSessionValid(SessionContext ctx) throws ServiceException {
		String sessionId = (String) ctx.getRequestParameter();
		String sessionUserId = null;

		Boolean isValid = false;
		try {
			sessionUserId = getSessionUserId(sessionId);
			if (StringUtils.hasText(sessionUserId)) {
				isValid = true;
			}
		} catch (Throwable e) {
			log.error(getClass().getSimpleName() + ".isUserSessionValid (" + sessionId + ") is failed:" + e, e);
		}

		Message message = isValid ? new Message(Message.STATUS.SUCCESS, "FWK-MSG-LOGIN-I0010") : new Message(Message.STATUS.FAILURE, "FWK-MSG-HTTP-E0002");
		ctx.setResponseResult(isValid);
		ctx.setReturnMessage(message);

		return ctx;
	}

	/**
	 * According to parameter session ID to find session user ID
	 *
	 * @param sessionId
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	private String getSessionUserId(String sessionId) throws ServiceException {
		IUserSession session = getIdentityDAO().getUserSession(null, sessionId);
		return (session != null && !"I".equalsIgnoreCase(session.getStatus())) ? session.getId() : "";
	}

	/**
	 * According to parameter userID to find session ID. The session ID by status A represent the user is online
	 *
	 * @param userId
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	private String getUserSessionId(String userId) throws ServiceException {
		IUserSession session = getIdentityDAO().getUserSession(userId, null);
		if (session == null) {
			return "";
		}
		if (!session.getStatus().equalsIgnoreCase("A")) {
			return "";
		} else {
			return session.getSessionId();
		}
	}

	/**
	 * Get a user information instance though identifier of user and return classified user including the role
	 * information and permission information.
	 *
	 * @param realmId The realm of the system environment.
	 * @param userId  The identifier of a user.
	 * @return The LogonUser instance.
	 * @see LogonUser
	 */

	public LogonUser getLogonUserFullInfo(String realmId, String userId) throws ServiceException {
		try {
			return identityDAO.getLogonUserInfo(userId, realmId, true, true);
		} catch (Throwable e) {
			throw new ServiceException(e);
		}

	}

	public SessionContext getAllRolesOfMember(SessionContext sessionContext) throws ServiceException {
		LogonUser user = (LogonUser) sessionContext.getRequestParameter();
		List<RoleParticipant> roles = getIdentityDAO().getRoles(user.getRealmId(), user.getId());
		user.setRoles(roles);
		sessionContext.setResponseResult(user);
		sessionContext.setReturnMessage(new Message(Message.STATUS.SUCCESS, "FWK-MSG-DB-I0002"));

		return sessionContext;
	}

	public IFunction getFunctionInfo(String realm, String functionCode) throws ServiceException {
		return identityDAO.getFunctionInfo(functionCode, realm);
	}

	public List<LogonUser> getMembers(String realm, String roleId, boolean includeSuperior) throws ServiceException {
		return identityDAO.getMembers(realm, roleId, includeSuperior);
	}

	public LogonUser getUserInfo(String realm, String userId) throws ServiceException {
		return identityDAO.getLogonUserInfo(userId, realm, false, false);
	}

	public LogonUser getUserInfo(String realm, String userId, boolean needRoles, boolean needAccessControlPolicy) throws ServiceException {
		return identityDAO.getLogonUserInfo(userId, realm, needRoles, needAccessControlPolicy);
	}

	public List<Parameter> getAllRoles() throws ServiceException {
		return identityDAO.getAllRoles();
	}

	/**
	 * Get role ID list by realm and user ID
	 *
	 * @param realm
	 * @param userId
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public List<String> getRoleIds(String realm, String userId) throws ServiceException {
		return identityDAO.getRoleIds(realm, userId);
	}

	/**
	 * get descendant role list info
	 *
	 * @param roleId         : Can designate each level role ID
	 * @param includeHimself include himself or not
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public List<RoleParticipant> getDescendantRoles(String roleId, boolean includeHimself) throws ServiceException {
		return identityDAO.getDescendantRoles(roleId, includeHimself);
	}

	/**
	 * * get descendant role list info
	 *
	 * @param roleIds        : roles collections
	 * @param includeHimself include himself or not
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public List<RoleParticipant> getDescendantRoles(List<String> roleIds, boolean includeHimself) throws ServiceException {
		return identityDAO.getDescendantRoles(roleIds, includeHimself);
	}

	/**
	 * @param realmId The authorization realm ID
	 * @param userId  If user ID is empty, Then return All descendant Role for current user
	 * @return List
	 * @throws cafe.core.service.ServiceException
	 */
	public List<RoleParticipant> getRoles(String realmId, String userId) throws ServiceException {
		return identityDAO.getRoles(realmId, userId);
	}

	public RoleParticipant getRoleInfo(String roleId) throws ServiceException {
		return identityDAO.getRoleInfo(roleId);
	}

	public List<String> getRoleIds(String realm, List<String> userIds) throws ServiceException {
		return identityDAO.getRoleIds(realm, userIds);
	}

	/**
	 * Get user name
	 *
	 * @param userId
	 * @return String of User Name
	 * @throws cafe.core.service.ServiceException
	 */
	public String getUserName(String userId) throws ServiceException {
		return identityDAO.getUserName(userId);
	}

	/**
	 * Get the identity accessing DAO.
	 *
	 * @return Return the IdentityDAO instance
	 */
	public T getIdentityDAO() {
		return identityDAO;
	}

	/**
	 * Set the identity accessing DAO.
	 *
	 * @param identityDAO The IIdentityDAO instance
	 */
	public void setIdentityDAO(T identityDAO) {
		this.identityDAO = identityDAO;
	}

	public String getFunctionUrl(String realm, String functionCode) throws ServiceException {

		try {
			IFunction function = getFunctionInfo(realm, functionCode);
			if (function == null) return null;
			return function.getUrl();
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

}
