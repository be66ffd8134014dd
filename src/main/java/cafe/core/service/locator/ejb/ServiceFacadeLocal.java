/*
 * Local EJB view with the same doService contract as the remote facade, called without RMI.
 */
package cafe.core.service.locator.ejb;

import cafe.core.context.SessionContext;

import javax.ejb.EJBLocalObject;

/**
 * Local Service Interface
 */
public interface ServiceFacadeLocal extends EJBLocalObject {
	public SessionContext doService(SessionContext ctx) throws Exception; 
}
