package cafe.core.dao.identity;

import cafe.core.bean.Parameter;
import cafe.core.bean.identity.IAccessControlPolicy;
import cafe.core.bean.identity.IDivision;
import cafe.core.bean.identity.IFunction;
import cafe.core.bean.identity.IUserSession;
import cafe.core.bean.identity.LogonUser;
import cafe.core.bean.identity.RoleParticipant;
import cafe.core.dao.DataAccessException;
import cafe.core.dao.IGenericBaseDAO;
import cafe.core.dmo.UserSessionLogging;

import java.util.List;

/**
 * For retrieving role-function assignment and user-role assignment data.
 *
 */
public interface IIdentityDAO extends IGenericBaseDAO {
	
	/**
	 * 
	 * locate assigned roles for the user who is pending approval in the identity setting module.
	 */
	public IAccessControlPolicy getAccessControlPolicy(LogonUser user) throws DataAccessException ;
	
	/**
	 * locate assigned roles and assigned roles' descendants
	 */
	public IAccessControlPolicy getAccessControlPolicy(String userId, String divisionId) throws DataAccessException;
	
	/**
	 * Get assigned roles, division together with division's info
	 * @param divisionId
	 * @param userId
	 * @return List<RoleParticipant>
	 * @throws DataAccessException
	 */
	public List<RoleParticipant> getRoles(String divisionId, String userId) throws DataAccessException;

	/**
	 * Takes role ids instead of a user id. In the other overload both arguments are Strings with
	 * the division id first, so swapped arguments still compile.
	 */
	public List<RoleParticipant> getRoles(String divisionId, List<String> roleIds) throws DataAccessException;

	/**
	 * Get assigned roles, division together with division's info
	 * @param divisionId
	 * @param userId
	 * @return List<String>
	 * @throws DataAccessException
	 */
	public List<String> getRoleIds(String divisionId, String userId) throws DataAccessException;

	/**
	 * Like getRoles, but returns only the role ids. The String overload also puts the division id
	 * before the user id, and the compiler cannot catch a swap.
	 */
	public List<String> getRoleIds(String divisionId, List<String> roleIds) throws DataAccessException;

	/**
	 * get users in the role
	 * @param roleId
	 * @return List<LogonUser>
	 */
	public List<LogonUser> getMembers(String divisionId, String roleId, boolean descendant) throws DataAccessException;
	
	/**
	 * Adds a function id between roleId and the descendant flag. The three leading arguments are
	 * all Strings, so their order is unchecked at compile time.
	 */
	public List<LogonUser> getMembers(String divisionId, String roleId, String functionId,
			boolean descendant) throws DataAccessException;

	
	/**
	 * get descendants of a role
	 * @param divisionId
	 * @param invalid
	 * @return List<RoleParticipant>
	 */
	public List<RoleParticipant> getDescendantRoles(String divisionId, boolean invalid) throws DataAccessException;
	
	/**
	 * The boolean here is includeSelf. In the String overload the boolean in the same position is
	 * invalid, so the two flags must not be confused.
	 */
	public List<RoleParticipant> getDescendantRoles(List<String> roleIds, boolean includeSelf) throws DataAccessException;
	/**
	 * get ancestors of a role
	 * @param roleId
	 * @return List<RoleParticipant>
	 */
	public List<RoleParticipant> getAncestorRoles(String roleId) throws DataAccessException;
	/**
	 * get user session info
	 * userId and sessionId cannot be all empty
	 * @param userId
	 * @param sessionId
	 * @return
	 * @throws DataAccessException
	 */
	public IUserSession getUserSession(String userId, String sessionId) throws DataAccessException;

	/**
	 * get user info
	 * @param userId
	 * @return
	 * @throws DataAccessException
	 */
	public LogonUser getLogonUserInfo(String userId, String divisionId) throws DataAccessException;
	
	/**
	 * check whether there is any subordinate roles (descendant)
	 * @param userId
	 * @param roleId
	 * @return
	 * @throws DataAccessException
	 */
	public boolean hasMembers(String userId, String roleId) throws DataAccessException;
	
	/**
	 * check if the specified user has permission to access the resource via the specified function
	 * @param userId
	 * @param functionId
	 * @param resource
	 * @return
	 * @throws DataAccessException
	 */
	public boolean hasPermission(String userId, String functionId, String[] action, String[] resource) throws DataAccessException;
	
	/**
	 * return member users of the specified division. If a role is specified, the users of the roles are returned. If
	 * no role is specified, all users assigned within the division is returned.
	 * @param divisionId	the specified division id
	 * @param roleIds		the specified role id
	 * @param unassignedIds		users who are already assigned and should be excluded from the result
	 * @return
	 * @throws DataAccessException
	 */
	public List<Parameter> getAvailableMembersOfDivision(String divisionId, List<String> roleIds, List<String> unassignedIds) throws DataAccessException;

	/**
	 * get function
	 * @param functionId
	 * @param divisionId
	 * @return
	 * @throws DataAccessException
	 */
	public IFunction getFunctionInfo(String functionId, String divisionId) throws DataAccessException;
	/**
	 * get division
	 * @param divisionId
	 * @param userId
	 * @return
	 * @throws DataAccessException
	 */
	public IDivision getDivisionInfo(String divisionId, String userId) throws DataAccessException;
	
	/**
	 * get role info
	 * @param roleId
	 * @return
	 * @throws DataAccessException
	 */
	public RoleParticipant getRoleInfo(String roleId) throws DataAccessException;
	
	/**
	 * Returns roles as generic Parameter items rather than RoleParticipant beans.
	 */
	public List<Parameter> getAllRoles() throws DataAccessException;
	
	/**
	 * Returns only the user's name as a String, not a LogonUser.
	 */
	public String getUserName(String userId) throws DataAccessException;
	
	/**
	 * Argument order here is userId then divisionId, the reverse of getRoles and getRoleIds.
	 */
	public List<RoleParticipant> getDirectlyRoles(String userId, String divisionId, String functionId) throws DataAccessException;
	
	/**
	 * Keeps the userId, divisionId order of the two-argument form and adds the parentApp and
	 * divisionSummary flags.
	 */
	public LogonUser getLogonUserInfo(String userId, String divisionId, boolean parentApp, boolean divisionSummary) throws DataAccessException;
	
	/**
	 * Looked up by session id alone. Returns the UserSessionLogging DMO, not the IUserSession bean
	 * from getUserSession.
	 */
	public UserSessionLogging findUserSessionLogging(String sessionId) throws DataAccessException;

}
