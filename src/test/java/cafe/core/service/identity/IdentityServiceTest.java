/*
 * Calls identityService by action name through the locator against TestIdentityDAO's users, and
 * checks the message codes it returns. One test runs logon, logoff and session checks as a single
 * flow. Another checks refusals by kind of user, and a third checks that lookups hand ids to the
 * DAO in the right order. The helpers build a LogonUser from "CAFE" and a user id with a session
 * id, and reduce a logon to its code.
 */
package cafe.core.service.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.service.locator.ServiceManager;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Users follow TestIdentityDAO: "nobody..." is unknown, "inactive..." is not active.
 */
public class IdentityServiceTest {

	private final JavaBeanServiceLocatorProxy locator = new JavaBeanServiceLocatorProxy();

	private SessionContext call(String actionId, Object parameter) throws Exception {
		return locator.doService(null, "identityService", actionId, parameter);
	}

	private String logon(String userId, String sessionId) throws Exception {
		return call("logon", user(userId, sessionId)).getReturnMessage().getCode();
	}

	private LogonUser user(String userId, String sessionId) {
		LogonUser user = new LogonUser("CAFE", userId);
		user.setSessionId(sessionId);
		return user;
	}

	@Test
	public void logonLogoffAndLogonAgain() throws Exception {
		for (String userId : new String[] { "id-ann", "id-cid" }) {
			SessionContext ctx = call("logon", user(userId, "s-" + userId));
			assertEquals("FWK-MSG-LOGIN-I0007", ctx.getReturnMessage().getCode());
			// The name is the id in upper case because the DAO derives it that way: "id-ann" gives
			// "ID-ANN".
			assertEquals(userId.toUpperCase(), ((LogonUser) ctx.getResponseResult()).getName());
		}
		assertEquals(Boolean.TRUE, call("isUserSessionValid", "s-id-ann").getResponseResult());
		assertEquals("FWK-MSG-LOGIN-I0009", call("logoff", user("id-ann", "s-id-ann")).getReturnMessage().getCode());
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) ServiceManager.getInstance().getBean("dataSource"));
		Map<String, Object> row = jdbc.queryForMap("select STATUS, LOGOUT_TIME from USER_SESSION_LOGGING where USER_ID = ?", "id-ann");
		assertEquals("I", row.get("STATUS"));
		assertNotNull(row.get("LOGOUT_TIME"));
		// The logged-off session id no longer counts as valid.
		assertEquals(Boolean.FALSE, call("isUserSessionValid", "s-id-ann").getResponseResult());
		// A new logon under a new session id succeeds once the earlier session is logged off,
		// unlike the second active logon refused in the next test.
		assertEquals("FWK-MSG-LOGIN-I0007", logon("id-ann", "s-ann-2"));
		assertEquals(Boolean.TRUE, call("isUserSessionValid", "s-ann-2").getResponseResult());
	}

	@Test
	public void unknownInactiveAndSecondActiveLogonsAreRefused() throws Exception {
		// Each refusal has its own code: an unknown user, an inactive user, and a second logon
		// while id-bea's first session is still active.
		assertEquals("FWK-MSG-LOGIN-E0012", logon("nobody-id", "s-nobody"));
		assertEquals("FWK-MSG-LOGIN-E0002", logon("inactive-id", "s-inactive"));
		assertEquals("FWK-MSG-LOGIN-I0007", logon("id-bea", "s-bea-1"));
		assertEquals("FWK-MSG-LOGIN-E0013", logon("id-bea", "s-bea-2"));
	}

	@Test
	public void userAndFunctionLookupsPassTheirIdsFirst() throws Exception {
		IIdentityService<?> service = (IIdentityService<?>) ServiceManager.getInstance().getBean("identityService");
		// The DAO sets the name to the upper-cased user id, so "ID-DOT" shows that "id-dot"
		// reached the user id parameter; with the ids swapped the name would be "CAFE". Likewise,
		// "/F1.do" shows that "F1" reached the function id rather than producing "/CAFE.do".
		assertEquals("ID-DOT", service.getUserInfo("CAFE", "id-dot").getName());
		assertEquals("CAFE", service.getLogonUserFullInfo("CAFE", "id-dot").getRealmId());
		assertEquals("/F1.do", service.getFunctionUrl("CAFE", "F1"));
	}
}
