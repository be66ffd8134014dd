/*
 * Checks how the locator dispatches and reports failures against the test context's services. One
 * test runs a versioned code-table inquiry over rows inserted once per class. Others expect a
 * failed message for an unknown service and an exception for a services context that will not
 * load. Failures of the called method must reach the caller, and blank ids are refused with
 * CommonException.
 */
package cafe.core.service.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import cafe.core.bean.Message;
import cafe.core.bean.Parameter;
import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.service.ServiceException;
import cafe.core.service.parameter.impl.BaseParameterService;
import cafe.core.util.ApplicationBeanManager;
import cafe.core.util.i18NUtil;
import cafe.core.web.WebTestService;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class ServiceLocatorTest {

	private final JavaBeanServiceLocatorProxy locator = new JavaBeanServiceLocatorProxy();

	/**
	 * Runs once before all tests; the SL_COLOR type code keeps these rows apart from other code
	 * tables in the same data source.
	 */
	@BeforeClass
	public static void insertCodeTable() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) ServiceManager.getInstance().getBean("dataSource"));
		String sql = "insert into BASE_PARAMETER_ITEM_DEF (BPID_ID, BPTD_CODE, EFFECTIVE_DATE, ITEM_NAME, ITEM_VALUE, ITEM_ORDER, APPROVED_FLAG)"
				+ " values (?, 'SL_COLOR', ?, ?, ?, ?, 'Y')";
		// Items 1 and 2 take effect on 2020-01-01; the later version, from 2024-01-01, has items 1
		// and 3.
		jdbc.update(sql, "1", Date.valueOf("2020-01-01"), "Red", "R", 1);
		jdbc.update(sql, "2", Date.valueOf("2020-01-01"), "Green", "G", 2);
		jdbc.update(sql, "1", Date.valueOf("2024-01-01"), "Red", "R", 1);
		jdbc.update(sql, "3", Date.valueOf("2024-01-01"), "Blue", "B", 2);
	}

	@Test
	public void codeTableItemsOfAVersionDate() throws Exception {
		// 2022-06-30 falls after 2020-01-01 but before 2024-01-01, so only the first version
		// applies: Red with order 1, then Green with order 2, giving "[Red, Green]".
		SessionContext ctx = locator.doService(null, "baseParameterService", "SL_COLOR",
				new BaseParameterInquiryContext("SL_COLOR", Date.valueOf("2022-06-30")));
		List<String> names = new ArrayList<String>();
		for (Object item : (List<?>) ctx.getResponseResult()) {
			names.add(((Parameter<?>) item).getName());
		}
		assertEquals("[Red, Green]", names.toString());
	}

	@Test
	public void unknownServiceFailsWithTheTextOfItsCode() throws Exception {
		// An unknown service is not thrown. It comes back as an unsuccessful message whose code
		// and arguments render as text naming the service.
		Message msg = locator.doService(null, "noSuchService", "any", null).getReturnMessage();
		assertFalse(msg.isSuccess());
		assertEquals("Service noSuchService is not found.", i18NUtil.getName(msg.getCode(), msg.getArguments(), null));
	}

	/** A services context that cannot be loaded is reported, not taken for one without beans. */
	@Test(expected = IllegalStateException.class)
	public void unloadableServicesContextIsReported() {
		new ApplicationBeanManager("missing-application-context.xml");
	}

	@Test
	public void failuresOfTheCalledMethodReachTheCaller() throws Exception {
		// an action the service lacks
		assertFalse(locator.doService(null, "webTestService", "noSuchAction", null).getReturnMessage().isSuccess());
		// a code-table inquiry without its type keeps the code the service gave
		assertEquals("FWK-MSG-COM-E0017", locator.doService(null, "baseParameterService", "SL_COLOR",
				new BaseParameterInquiryContext(null, Date.valueOf("2022-06-30"))).getReturnMessage().getCode());
		// a type routed to another service's action that fails runs that action once
		StaticApplicationContext beans = new StaticApplicationContext();
		// This standalone service sees only the beans of this small context, and its map sends
		// type WEB_SAVE to webTestService's save action.
		beans.registerSingleton("webTestService", WebTestService.class);
		BaseParameterService service = new BaseParameterService();
		service.setApplicationContext(beans);
		service.setParameterServiceAndActionMap(Collections.singletonMap("WEB_SAVE", "webTestService.save"));
		// The call count is read first because WebTestService's counters are static and shared by
		// every test in the JVM.
		int saves = WebTestService.calls("save");
		try {
			// The Form's name is unset, so save fails at toUpperCase. The count rising by exactly
			// one shows that the failing action ran once and that its failure surfaced as
			// ServiceException.
			service.doService(new SessionContext(null, "WEB_SAVE", new WebTestService.Form()));
			fail();
		} catch (ServiceException e) {
			assertEquals(saves + 1, WebTestService.calls("save"));
		}
	}

	@Test
	public void blankServiceOrActionIdIsRefused() throws Exception {
		// A blank service id and a null action id are refused with separate codes and thrown as
		// CommonException. The unknown service above, by contrast, comes back as a message.
		assertRefused("FWK-MSG-COM-E0014", " ", "getParameterItems");
		assertRefused("FWK-MSG-COM-E0015", "baseParameterService", null);
	}

	private void assertRefused(String code, String serviceId, String actionId) throws Exception {
		// fail() marks the case where the call returns instead of throwing.
		try {
			locator.doService(null, serviceId, actionId, null);
			fail();
		} catch (CommonException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
