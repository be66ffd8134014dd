package cafe.core.service.identity;

import cafe.core.bean.Message;
import cafe.core.bean.identity.IFunction;
import cafe.core.bean.identity.LogonUser;
import cafe.core.bean.identity.RoleParticipant;
import cafe.core.context.SessionContext;
import cafe.core.dao.identity.IIdentityDAO;
import cafe.core.service.IAtomicService;
import cafe.core.service.ServiceException;

import java.util.List;

/**
 * <code>IIdentityService</code>
 * <p/>
 * <p/>
 * The interface defines a group of method for creating, handling identity management service, such as modifying user
 * information, modifying system commons information.
 */
public interface IIdentityService<T extends IIdentityDAO> extends IAtomicService {

	/**
	 * The method is used to verify whether the user has system permission, if it is ok, then return a success status
	 * user object with SUCCESS message.
	 *
	 * @param sessionContext The parameter user should include realm Id, user Id and session Id.
	 * @return the user logon information and the return message of logon
	 * @throws cafe.core.service.ServiceException
	 */
	public SessionContext<LogonUser, LogonUser, Message> logon(SessionContext<LogonUser, LogonUser, Message> sessionContext) throws ServiceException;

	/**
	 * The method is to post log-off in the system, after user logoff he can't do anything to the system.
	 *
	 * @param sessionContext The parameter user should contain the user ID and session ID.
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public SessionContext<LogonUser, LogonUser, Message> logoff(SessionContext<LogonUser, LogonUser, Message> sessionContext) throws ServiceException;

	/**
	 * To get the user based on the user session is life
	 *
	 * @param ctx , The parameter of the context should include the session Id
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public SessionContext isUserSessionValid(SessionContext ctx) throws ServiceException;

	public List<String> getRoleIds(String realm, List<String> userIds) throws ServiceException;

	public IFunction getFunctionInfo(String realm, String functionCode) throws ServiceException;

	public List<LogonUser> getMembers(String realm, String roleId, boolean includeSuperior) throws ServiceException;

	public LogonUser getUserInfo(String realm, String userId) throws ServiceException;

	public LogonUser getLogonUserFullInfo(String realmId, String userId) throws ServiceException;

	public String getFunctionUrl(String realm, String functionCode) throws ServiceException;

	/**
	 * Get role ID list by realm and user ID
	 *
	 * @param realm
	 * @param userId
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public List<String> getRoleIds(String realm, String userId) throws ServiceException;

	/**
	 * get descendant role list info
	 *
	 * @param roleId         : Can designate each level role ID
	 * @param includeHimself : include the role itself or not
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public List<RoleParticipant> getDescendantRoles(String roleId, boolean includeHimself) throws ServiceException;

	/**
	 * * get descendant role list info
	 *
	 * @param roleIds        : roles collections
	 * @param includeHimself : include the roles themselves or not
	 * @return
	 * @throws cafe.core.service.ServiceException
	 */
	public List<RoleParticipant> getDescendantRoles(List<String> roleIds, boolean includeHimself) throws ServiceException;

	/**
	 * @param realmId The authorization realm ID
	 * @param userId  If user ID is empty, Then return All descendant Role for current user
	 * @return List
	 * @throws cafe.core.service.ServiceException
	 */
	public List<RoleParticipant> getRoles(String realmId, String userId) throws ServiceException;

	public RoleParticipant getRoleInfo(String roleId) throws ServiceException;

	/**
	 * Get the identity accessing DAO.
	 *
	 * @return Return the IdentityDAO instance
	 */
	public T getIdentityDAO();

}
