/*
 * EJB home for the remote facade; create() returns a ServiceFacade or throws CreateException or
 * RemoteException.
 */
package cafe.core.service.locator.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote Service Home Interface
 */
public interface ServiceFacadeHome extends EJBHome {
	public ServiceFacade create() throws CreateException,RemoteException;
}
