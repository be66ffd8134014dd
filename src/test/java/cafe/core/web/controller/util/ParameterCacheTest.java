/*
 * Checks that a ParameterManager, reached by a BaseInitialDataLoader through an AjaxServiceProxy,
 * fetches the webColors code table from WebTestService only when a date falls in a version it has
 * not yet loaded, and otherwise serves the cached list. load builds a UC1 form carrying a creation
 * date, runs the loader on a mock request and reads back what the loader stored under UC1 and
 * webColors. Comparing WebTestService's call count before and after shows which loads reached the
 * service.
 */
package cafe.core.web.controller.util;

import static cafe.core.web.WebTestService.date;
import static org.junit.Assert.assertEquals;

import cafe.core.bean.Parameter;
import cafe.core.context.SessionContext;
import cafe.core.web.WebTestService;
import cafe.core.web.WebTestService.Form;
import cafe.core.web.ajax.AjaxServiceProxy;
import cafe.core.web.controller.dataloader.BaseInitialDataLoader;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.mock.web.MockHttpServletRequest;

public class ParameterCacheTest {

	/**
	 * The created date picks the version of the items; the result is read from the session slot
	 * keyed by the use case number and the item name.
	 */
	private static Object load(BaseInitialDataLoader<AjaxServiceProxy> loader, Date created) throws Exception {
		Form form = new Form();
		form.setUseCaseNo("UC1");
		form.setCreatedDate(created);
		SessionContext ctx = new SessionContext();
		ctx.setRequestParameter(form);
		MockHttpServletRequest request = new MockHttpServletRequest();
		loader.load(request, ctx);
		return SessionHelper.getAttribute(request, "UC1", "webColors");
	}

	/** A page's code-table items come from the service once, then from the cache of their version. */
	@Test
	public void itemsAreCachedPerVersionDate() throws Exception {
		ParameterManager pm = BeanUtils.instantiateClass(ParameterManager.class);
		pm.setServiceLocator(new JavaBeanServiceLocatorProxy());
		pm.setServiceId("webTestService");
		pm.setGlobalParameterTypes(new ArrayList<String>(Collections.singletonList("webColors")));
		pm.setDailyFlushCache(true);
		// Called by hand after every setter, as a Spring container would after injecting the
		// properties.
		pm.afterPropertiesSet();
		AjaxServiceProxy ajax = new AjaxServiceProxy() {
		};
		ajax.setParameterManager(pm);
		BaseInitialDataLoader<AjaxServiceProxy> loader = new BaseInitialDataLoader<AjaxServiceProxy>();
		loader.setAjaxService(ajax);
		loader.setParameterItemNames(Collections.singletonList("webColors"));

		// The counter is read through a static method, so the test checks the growth from this
		// value rather than an absolute count.
		int before = WebTestService.calls("webColors");
		List<?> items = (List<?>) load(loader, date(2020, 6, 1));
		assertEquals("R2020", ((Parameter<?>) items.get(0)).getValue());
		// A September 2020 load returns an equal list while the count grows by one only, so the
		// second load came from the cache.
		assertEquals(items, load(loader, date(2020, 9, 1)));
		assertEquals(before + 1, WebTestService.calls("webColors"));
		// A 2019 date lies outside the cached version: it yields R2019 and costs a second service
		// call.
		List<?> older = (List<?>) pm.getAttribute("webColors", date(2019, 3, 1));
		assertEquals("R2019", ((Parameter<?>) older.get(0)).getValue());
		assertEquals(before + 2, WebTestService.calls("webColors"));
	}
}
