package cafe.core.service.locator.ejb;

import cafe.core.context.SessionContext;
import cafe.core.service.locator.IServiceLocator;
import cafe.core.service.locator.ServiceLocator;

import javax.ejb.SessionBean;

/**
 * Stateless session bean behind the remote ServiceFacade contract: doService hands the context to
 * the ServiceLocator, which runs the named service of the services' context.
 */
public class ServiceFacadeBean implements SessionBean {

	private static final long serialVersionUID = -3427519065311760924L;

	private IServiceLocator serviceLocator = new ServiceLocator();

	public void ejbCreate() {
	}

	public SessionContext doService(SessionContext ctx) throws Exception {
		return serviceLocator.doService(ctx);
	}

	public void setSessionContext(javax.ejb.SessionContext sessionContext) {
	}

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}
}
