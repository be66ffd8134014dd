/*
 * Stand-in for an EJB container's JNDI naming (its InitialContextFactory), which no package
 * registry serves as a runnable container. The context it gives knows one name, JNDI_NAME, bound
 * to a ServiceFacadeHome that creates the library's ServiceFacadeBean.
 */
package standin.ejb;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Name this class as java.naming.factory.initial.
 */
public class ContainerContextFactory implements InitialContextFactory {

	public static final String JNDI_NAME = "cafe/ServiceFacade";

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		return new InitialContext(true) {
			public Object lookup(String name) throws NamingException {
				if (JNDI_NAME.equals(name)) {
					return new ServiceFacadeHomeImpl();
				}
				throw new NameNotFoundException(name);
			}
		};
	}
}
