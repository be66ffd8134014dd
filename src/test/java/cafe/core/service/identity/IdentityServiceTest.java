package cafe.core.service.identity;

import static org.junit.Assert.assertEquals;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import org.junit.Test;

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
		assertEquals("FWK-MSG-LOGIN-I0007", logon("id-ann", "s-ann-1"));
		assertEquals(Boolean.TRUE, call("isUserSessionValid", "s-ann-1").getResponseResult());
		assertEquals("FWK-MSG-LOGIN-I0009", call("logoff", user("id-ann", "s-ann-1")).getReturnMessage().getCode());
		assertEquals("FWK-MSG-LOGIN-I0007", logon("id-ann", "s-ann-2"));
		assertEquals(Boolean.TRUE, call("isUserSessionValid", "s-ann-2").getResponseResult());
	}

	@Test
	public void unknownInactiveAndSecondActiveLogonsAreRefused() throws Exception {
		assertEquals("FWK-MSG-LOGIN-E0012", logon("nobody-id", "s-nobody"));
		assertEquals("FWK-MSG-LOGIN-E0002", logon("inactive-id", "s-inactive"));
		assertEquals("FWK-MSG-LOGIN-I0007", logon("id-bea", "s-bea-1"));
		assertEquals("FWK-MSG-LOGIN-E0013", logon("id-bea", "s-bea-2"));
	}
}
