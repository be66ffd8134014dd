/*
 * Implements IIdentityDAO with users computed from their ids and function urls from a proxy.
 * Sessions are read from UserSessionLogging through the inherited DAO support. The remaining role,
 * policy, division and member lookups answer null, false or an empty list. IdentityServiceTest
 * relies on these user rules and on finding session rows by user id or by session id.
 */
package cafe.core.service.identity;

import cafe.core.bean.Parameter;
import cafe.core.bean.identity.IAccessControlPolicy;
import cafe.core.bean.identity.IDivision;
import cafe.core.bean.identity.IFunction;
import cafe.core.bean.identity.IUserSession;
import cafe.core.bean.identity.LogonUser;
import cafe.core.bean.identity.RoleParticipant;
import cafe.core.dao.GenericBaseDAO;
import cafe.core.dao.identity.IIdentityDAO;
import cafe.core.dmo.UserSessionLogging;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.StringUtils;

/**
 * The application's identity DAO for tests: session rows in the library's UserSessionLogging table;
 * users from a rule, not a table: every id is a user, except ids starting with "nobody" (unknown);
 * ids starting with "inactive" have status I; function F gives the url /F.do. Arguments are read in
 * the order IIdentityDAO declares.
 */
@SuppressWarnings("rawtypes")
public class TestIdentityDAO extends GenericBaseDAO implements IIdentityDAO {

	public LogonUser getLogonUserInfo(String userId, String divisionId) {
		if (userId.startsWith("nobody")) {
			return null;
		}
		LogonUser user = new LogonUser(divisionId, userId, userId.toUpperCase());
		user.setStatus(userId.startsWith("inactive") ? "I" : "A");
		return user;
	}

	/**
	 * Each filter applies only when its argument has text. A blank user id therefore searches by
	 * session alone, and with both blank the first row of the whole table comes back. The user id
	 * is matched as the row's identifier.
	 */
	public IUserSession getUserSession(String userId, String sessionId) {
		DetachedCriteria criteria = DetachedCriteria.forClass(UserSessionLogging.class);
		if (StringUtils.hasText(userId)) {
			criteria.add(Restrictions.idEq(userId));
		}
		if (StringUtils.hasText(sessionId)) {
			criteria.add(Restrictions.eq("sessionId", sessionId));
		}
		List rows = getDaoSupport().findByCriteria(criteria);
		// Returns the first matching row, or null when no row matches.
		return rows.isEmpty() ? null : (IUserSession) rows.get(0);
	}

	public UserSessionLogging findUserSessionLogging(String sessionId) {
		// Looks up by session only; the cast holds because the rows come from UserSessionLogging.
		return (UserSessionLogging) getUserSession(null, sessionId);
	}

	public List<RoleParticipant> getRoles(String divisionId, String userId) {
		// Answers with an empty list of roles, unlike most other lookups here, which return null.
		return new ArrayList<RoleParticipant>();
	}

	public IAccessControlPolicy getAccessControlPolicy(LogonUser user) {
		return null;
	}

	public IAccessControlPolicy getAccessControlPolicy(String userId, String divisionId) {
		return null;
	}

	public List<RoleParticipant> getRoles(String divisionId, List<String> roleIds) {
		return null;
	}

	public List<String> getRoleIds(String divisionId, String userId) {
		return null;
	}

	public List<String> getRoleIds(String divisionId, List<String> roleIds) {
		return null;
	}

	public List<LogonUser> getMembers(String divisionId, String roleId, boolean descendant) {
		return null;
	}

	public List<LogonUser> getMembers(String divisionId, String roleId, String functionId, boolean descendant) {
		return null;
	}

	public List<RoleParticipant> getDescendantRoles(String divisionId, boolean invalid) {
		return null;
	}

	public List<RoleParticipant> getDescendantRoles(List<String> roleIds, boolean includeSelf) {
		return null;
	}

	public List<RoleParticipant> getAncestorRoles(String roleId) {
		return null;
	}

	public boolean hasMembers(String userId, String roleId) {
		return false;
	}

	public boolean hasPermission(String userId, String functionId, String[] action, String[] resource) {
		return false;
	}

	public List<Parameter> getAvailableMembersOfDivision(String divisionId, List<String> roleIds, List<String> unassignedIds) {
		return null;
	}

	/**
	 * The proxy answers getUrl with "/" + function id + ".do", so "F1" gives "/F1.do". Every other
	 * IFunction method returns null.
	 */
	public IFunction getFunctionInfo(final String functionId, String divisionId) {
		return (IFunction) Proxy.newProxyInstance(IFunction.class.getClassLoader(), new Class[] { IFunction.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getUrl") ? "/" + functionId + ".do" : null;
					}
				});
	}

	public IDivision getDivisionInfo(String divisionId, String userId) {
		return null;
	}

	public RoleParticipant getRoleInfo(String roleId) {
		return null;
	}

	public List<Parameter> getAllRoles() {
		return null;
	}

	public String getUserName(String userId) {
		return null;
	}

	public List<RoleParticipant> getDirectlyRoles(String userId, String divisionId, String functionId) {
		return null;
	}

	public LogonUser getLogonUserInfo(String userId, String divisionId, boolean parentApp, boolean divisionSummary) {
		// Both flags are ignored; the answer is that of the two-argument lookup.
		return getLogonUserInfo(userId, divisionId);
	}
}
