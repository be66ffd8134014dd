/*
 * Remote EJB view of a service facade that takes a SessionContext and returns one.
 */
package cafe.core.service.locator.ejb;

import cafe.core.context.SessionContext;

import javax.ejb.EJBObject;

/**
 * Remote Service Interface
 */
public interface ServiceFacade extends EJBObject {
	public SessionContext doService(SessionContext ctx) throws Exception;
}
