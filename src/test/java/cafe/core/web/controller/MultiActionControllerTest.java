/*
 * Drives an AbstractMultiActionController subclass with mock requests. The actionId parameter
 * picks an ActionViewMap entry, the bound Form is checked by validate, and a valid form goes to
 * the webTestService; the outcome selects the view. The loadInitialData test reads the service's
 * static call counter to show when items come from the session instead of a new service call.
 */
package cafe.core.web.controller;

import static org.junit.Assert.assertEquals;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.web.WebTestService;
import cafe.core.web.WebTestService.Form;
import cafe.core.web.controller.util.ActionViewMap;
import cafe.core.web.controller.util.SessionHelper;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.json.MappingJacksonJsonView;

public class MultiActionControllerTest {

	/**
	 * parse hands back the bound command unchanged, so the Form holds just the request parameters.
	 * validate accepts a form only when its name has non-blank text.
	 */
	public static class OrderController extends AbstractMultiActionController<Form> {
		public Form parse(HttpServletRequest request, Form command) throws CommonException {
			return command;
		}

		public boolean validate(Form form) throws CommonException {
			return StringUtils.hasText(form.getName());
		}
	}

	/**
	 * A new controller for each call, so tests share no controller state. Only save is mapped: an
	 * invalid form shows orderForm and success shows orderDone.
	 */
	private static OrderController controller() {
		ActionViewMap save = new ActionViewMap();
		save.setFormView("orderForm");
		save.setSuccessView("orderDone");
		OrderController c = new OrderController();
		c.setServiceLocator(new JavaBeanServiceLocatorProxy());
		c.setServiceId("webTestService");
		c.setCommandClass(Form.class);
		c.setActionViewMap(Collections.singletonMap("save", save));
		return c;
	}

	/**
	 * A POST that selects save, carries the form's name, and has user u1 stored as the logged-on
	 * user.
	 */
	private static MockHttpServletRequest post(String name) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/order.do");
		request.addParameter("actionId", "save");
		request.addParameter("name", name);
		SessionHelper.setLogonUser(request, new LogonUser("u1"));
		return request;
	}

	/** The action's form is bound, sent to the service and shown in the success view. */
	@Test
	public void actionCallsServiceAndShowsSuccessView() throws Exception {
		ModelAndView mav = controller().handleRequest(post("abc"), new MockHttpServletResponse());
		assertEquals("orderDone", mav.getViewName());
		// The session context in the model holds the service's return value, the form with abc
		// upper-cased to ABC.
		SessionContext ctx = (SessionContext) mav.getModel().get("sessionContext");
		assertEquals("ABC", ((Form) ctx.getResponseResult()).getName());
		// The request parameter is the bound form, which was given the logged-on user before the
		// service call.
		assertEquals("u1", ((Form) ctx.getRequestParameter()).getLogonUser().getId());
	}

	@Test
	public void invalidFormGoesToFormViewOrJsonForAjax() throws Exception {
		// An empty name fails validate, so the form view is shown with an error code in the
		// session context.
		ModelAndView mav = controller().handleRequest(post(""), new MockHttpServletResponse());
		assertEquals("orderForm", mav.getViewName());
		assertEquals("FWK-MSG-HTTP-E0001",
				((SessionContext) mav.getModel().get("sessionContext")).getReturnMessage().getCode());
		MockHttpServletRequest ajax = post("");
		// The X-Requested-With header marks an Ajax request. The answer is then a Jackson JSON
		// view with success false instead of a named view.
		ajax.addHeader("X-Requested-With", "XMLHttpRequest");
		mav = controller().handleRequest(ajax, new MockHttpServletResponse());
		assertEquals(MappingJacksonJsonView.class, mav.getView().getClass());
		assertEquals(false, mav.getModel().get("success"));
	}

	/** Items without a use case are cached in the session, and reloaded on demand. */
	@Test
	public void loadInitialDataCachesItems() throws Exception {
		OrderController c = controller();
		MockHttpServletRequest request = new MockHttpServletRequest();
		// CALLS is static and shared by all tests, so counts are compared with the value before
		// this test.
		int before = WebTestService.calls("items");
		c.loadInitialData(request, null, "items", "colors", "x", false);
		// The second identical call must be answered from the session, so the service count rises
		// by one only.
		c.loadInitialData(request, null, "items", "colors", "x", false);
		assertEquals(before + 1, WebTestService.calls("items"));
		assertEquals(Collections.singletonList("item-x"),
				((Map) SessionHelper.getAttribute(request, "common", "colors")).get("x"));
		// A true last argument forces a new service call even though x is cached, bringing the
		// count to two.
		c.loadInitialData(request, null, "items", "colors", "x", true);
		assertEquals(before + 2, WebTestService.calls("items"));
	}
}
