/*
 * Checks that the EJB service locator proxy, set up with a context factory class name and a JNDI
 * name, runs a named service method with a parameter and returns the outcome in a session context.
 */
package cafe.core.service.locator.ejb;

import static org.junit.Assert.assertTrue;

import cafe.core.context.SessionContext;
import cafe.core.web.locator.EjbServiceLocatorProxy;

import org.junit.Test;

import standin.ejb.ContainerContextFactory;

public class EjbServiceLocatorProxyTest {

	@Test
	public void remoteCallRunsTheNamedService() throws Exception {
		EjbServiceLocatorProxy proxy = new EjbServiceLocatorProxy();
		proxy.setContextFactory(ContainerContextFactory.class.getName());
		proxy.setJndiName(ContainerContextFactory.JNDI_NAME);
		SessionContext ctx = proxy.doService(null, "baseParameterTypeDefService", "generateGeneralUUID", "EJB_SEQ");
		// The result must be digits, a hyphen and the fixed counter 00000001, e.g. "123-00000001";
		// the assertion message shows the actual value when it does not match.
		assertTrue(String.valueOf(ctx.getResponseResult()), String.valueOf(ctx.getResponseResult()).matches("\\d+-00000001"));
	}
}
