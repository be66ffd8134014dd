/*
 * Stand-in for the home and remote objects an EJB container generates for the ServiceFacade
 * session bean: create() makes a cafe.core ServiceFacadeBean and calls go to it in process.
 */
package standin.ejb;

import cafe.core.context.SessionContext;
import cafe.core.service.locator.ejb.ServiceFacade;
import cafe.core.service.locator.ejb.ServiceFacadeBean;
import cafe.core.service.locator.ejb.ServiceFacadeHome;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

public class ServiceFacadeHomeImpl implements ServiceFacadeHome {

	public ServiceFacade create() {
		final ServiceFacadeBean bean = new ServiceFacadeBean();
		bean.ejbCreate();
		return new ServiceFacade() {
			// Calls go to the bean in process with ctx passed by reference, unlike a container's
			// remote call, which passes serialized copies.
			public SessionContext doService(SessionContext ctx) throws Exception {
				return bean.doService(ctx);
			}

			public EJBHome getEJBHome() {
				return ServiceFacadeHomeImpl.this;
			}

			public Object getPrimaryKey() {
				throw new UnsupportedOperationException();
			}

			public void remove() {
				bean.ejbRemove();
			}

			public Handle getHandle() {
				throw new UnsupportedOperationException();
			}

			public boolean isIdentical(javax.ejb.EJBObject obj) {
				return obj == this;
			}
		};
	}

	public void remove(Handle handle) {
		throw new UnsupportedOperationException();
	}

	public void remove(Object primaryKey) {
		throw new UnsupportedOperationException();
	}

	public EJBMetaData getEJBMetaData() {
		throw new UnsupportedOperationException();
	}

	public HomeHandle getHomeHandle() {
		throw new UnsupportedOperationException();
	}
}
