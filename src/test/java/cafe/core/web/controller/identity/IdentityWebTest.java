/*
 * Tests logon, logoff and the identity interceptor against identityService with mock servlet
 * objects. A static web application context is registered as the root context of a shared servlet
 * context. Controllers and requests built here all use that servlet context. logon leaves its
 * ModelAndView on the request, so a test can read both the view and the session the logon created.
 * Later requests reuse that session to act as the logged-on user.
 */
package cafe.core.web.controller.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.web.controller.util.SessionHelper;
import cafe.core.web.interceptor.IdentityHandlerInterceptor;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ModelAndViewDefiningException;

public class IdentityWebTest {

	/**
	 * Static, so session ids stay distinct across every test in the class.
	 */
	private static final AtomicInteger SESSIONS = new AtomicInteger();
	private static final MockServletContext SERVLET_CONTEXT = new MockServletContext();
	private static final StaticWebApplicationContext WAC = new StaticWebApplicationContext();
	static {
		// Done once for all tests; code holding only the servlet context can find the web context
		// through the root attribute.
		WAC.setServletContext(SERVLET_CONTEXT);
		SERVLET_CONTEXT.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, WAC);
	}

	/** A request whose new sessions get ids of these tests' own ("web-n"). */
	private static MockHttpServletRequest request(String method, String path) {
		MockHttpServletRequest request = new MockHttpServletRequest(SERVLET_CONTEXT, method, path) {
			public HttpSession getSession(boolean create) {
				// A session is made only when creation is asked for and none exists, so a session
				// set on the request is kept. getSession(false) still returns null until something
				// creates one.
				if (create && super.getSession(false) == null) {
					setSession(new MockHttpSession(SERVLET_CONTEXT, "web-" + SESSIONS.incrementAndGet()));
				}
				return super.getSession(create);
			}
		};
		// MockHttpServletRequest leaves the servlet path empty unless set; here it equals the
		// request path, e.g. /logon.do.
		request.setServletPath(path);
		return request;
	}

	private static MockHttpServletRequest logon(String userId) throws Exception {
		// A new controller for each logon: a refused logon shows logon and a successful one shows
		// home.
		LogonController<LogonUser> c = new LogonController<LogonUser>();
		c.setApplicationContext(WAC);
		c.setServiceLocator(new JavaBeanServiceLocatorProxy());
		c.setServiceId("identityService");
		c.setFormView("logon");
		c.setSuccessView("home");
		MockHttpServletRequest request = request("POST", "/logon.do");
		request.addParameter("id", userId);
		request.addParameter("password", "secret");
		// The view is kept as a request attribute because the helper returns the request, whose
		// session the tests also need.
		request.setAttribute("mav", c.handleRequest(request, new MockHttpServletResponse()));
		return request;
	}

	/** A logon puts the service's user in a new session; a refused one shows the failure view. */
	@Test
	public void logonPutsUserInSession() throws Exception {
		MockHttpServletRequest request = logon("webLogon");
		assertEquals("home", ((ModelAndView) request.getAttribute("mav")).getViewName());
		LogonUser user = SessionHelper.getLogonUser(request);
		// Here the service gives the user webLogon the name WEBLOGON.
		assertEquals("WEBLOGON", user.getName());
		// The user records the id of the session it was stored in.
		assertEquals(request.getSession().getId(), user.getSessionId());

		request = logon("nobodyWeb");
		ModelAndView mav = (ModelAndView) request.getAttribute("mav");
		assertEquals("logon", mav.getViewName());
		assertEquals("FWK-MSG-LOGIN-E0012", ((SessionContext) mav.getModel().get("sessionContext")).getReturnMessage().getCode());
		// A refused logon leaves no session on the request at all.
		assertNull(request.getSession(false));
	}

	private static String logoff(HttpSession session, String actionId, String view) throws Exception {
		// A new controller for each call. When actionId is given it goes in as a request
		// parameter. check answers in the response body with no view; the other calls shown return
		// the logon view.
		LogoffController c = new LogoffController();
		c.setServiceLocator(new JavaBeanServiceLocatorProxy());
		c.setSessionHelper(new SessionHelper());
		c.setServiceId("identityService");
		c.setActionId("logoff");
		c.setFormView("logon");
		MockHttpServletRequest request = request("GET", "/logoff.do");
		// The session from an earlier logon is attached, so the controller acts on that logged-on
		// user.
		request.setSession(session);
		if (actionId != null) request.addParameter("actionId", actionId);
		MockHttpServletResponse response = new MockHttpServletResponse();
		ModelAndView mav = c.handleRequest(request, response);
		// A null ModelAndView, as check gives, is compared as a null view name.
		assertEquals(view, mav == null ? null : mav.getViewName());
		// For check the body carries a message code; otherwise it is empty.
		return response.getContentAsString();
	}

	/** Check reports a live session, logoff and timeout end it, check then refuses it. */
	@Test
	public void logoffTimeoutAndCheck() throws Exception {
		MockHttpSession session = (MockHttpSession) logon("webLogoff").getSession();
		assertEquals("FWK-MSG-LOGIN-I0010", logoff(session, "check", null));
		// With no actionId the session is ended and the logon view shown, with an empty body.
		assertEquals("", logoff(session, null, "logon"));
		assertTrue(session.isInvalid());
		// Once invalidated, the same session no longer passes check and gets an error code instead
		// of I0010.
		assertEquals("FWK-MSG-HTTP-E0002", logoff(session, "check", null));

		session = (MockHttpSession) logon("webTimeout").getSession();
		// timeout ends its own fresh session the same way and shows the logon view.
		logoff(session, "timeout", "logon");
		assertTrue(session.isInvalid());
	}

	private static IdentityHandlerInterceptor guard() {
		IdentityHandlerInterceptor guard = new IdentityHandlerInterceptor();
		guard.setServiceLocator(new JavaBeanServiceLocatorProxy());
		guard.setSessionHelper(new SessionHelper());
		// Every refusal is a redirect to this URL, which refusal checks.
		guard.setRedirectUrl("redirect:/logon.jsp");
		return guard;
	}

	private static String refusal(MockHttpServletRequest request) throws Exception {
		return refusal(guard(), request);
	}

	/**
	 * preHandle must throw ModelAndViewDefiningException rather than return false; the message
	 * code is taken from the redirect's model.
	 */
	private static String refusal(IdentityHandlerInterceptor guard, MockHttpServletRequest request) throws Exception {
		try {
			guard.preHandle(request, new MockHttpServletResponse(), null);
			fail("not redirected");
		} catch (ModelAndViewDefiningException e) {
			assertEquals("redirect:/logon.jsp", e.getModelAndView().getViewName());
			return (String) e.getModelAndView().getModel().get("returnMessageCode");
		}
		// Not reached, because fail throws an AssertionError; Java still requires a return here.
		return null;
	}

	/** Ignored paths pass, a request without a logged-on user is redirected, also when the ignore list is set blank. */
	@Test
	public void guardRedirectsWithoutLogonUser() throws Exception {
		// /logon.do passes the default ignore list with no user and no session.
		assertTrue(guard().preHandle(request("POST", "/logon.do"), new MockHttpServletResponse(), null));
		// No logged-on user in the request, so the guard redirects with E0015.
		assertEquals("FWK-MSG-LOGIN-E0015", refusal(request("GET", "/order.do")));
		IdentityHandlerInterceptor blank = guard();
		// A blank ignore setting gives the same outcome as the default: /logon.do passes and
		// /order.do is refused.
		blank.setIgnores("");
		assertTrue(blank.preHandle(request("POST", "/logon.do"), new MockHttpServletResponse(), null));
		assertEquals("FWK-MSG-LOGIN-E0015", refusal(blank, request("GET", "/order.do")));
	}

	/** A logged-on session passes; a session the service does not know was replaced and is refused. */
	@Test
	public void guardChecksSessionWithService() throws Exception {
		HttpSession session = logon("webGuard").getSession();
		MockHttpServletRequest request = request("GET", "/order.do");
		request.setSession(session);
		// The session from a real logon is known to identityService, so the guard lets the request
		// through.
		assertTrue(guard().preHandle(request, new MockHttpServletResponse(), null));

		request = request("GET", "/order.do");
		// This user sits in a session that no logon created, so the guard refuses it with a code
		// different from the no-user case.
		SessionHelper.setLogonUser(request, new LogonUser("webGuard"));
		assertEquals("FWK-MSG-LOGIN-E0005", refusal(request));
	}
}
