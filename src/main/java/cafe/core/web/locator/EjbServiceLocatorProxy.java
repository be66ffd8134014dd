/*
 * Routes service calls to a remote EJB session facade. doService checks the SessionContext, copies
 * its service and action IDs onto a form DTO request parameter, and hands the context to a
 * ServiceFacade made by createBean. The facade's home is looked up through JNDI with the
 * environment table and cached in the home field; createBean clears that cache and looks it up
 * again after a failed create. The environment is filled either whole through setEnvironment or
 * one entry at a time through the context factory, principal, credential and provider URL setters,
 * so these must run before the first call.
 */
package cafe.core.web.locator;

import cafe.core.bean.dto.AbstractFormDTO;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.service.locator.ejb.ServiceFacade;
import cafe.core.service.locator.ejb.ServiceFacadeHome;

import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Supports accessing service of EJB Bean
 *
 */
public class EjbServiceLocatorProxy extends JavaBeanServiceLocatorProxy
		implements InitializingBean {
	static Log log = LogFactory.getLog(EjbServiceLocatorProxy.class);
	/**
	 * JNDI properties for InitialContext. The four single-value setters create this table lazily,
	 * and setEnvironment replaces it outright, which discards any entries those setters already
	 * put.
	 */
	private Hashtable<String, String> environment;
	private String jndiName;
	/**
	 * Cached home, reused by every call until a create fails; setHome can supply it in advance so
	 * that no lookup happens.
	 */
	private ServiceFacadeHome home;
	/**
	 * Set EJB jndi name.
	 * 
	 * @param jndiName
	 */
	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public final SessionContext doService(SessionContext context)
			throws Exception {
		SessionContext resultContext = null;
		ServiceFacade facade = null;
		if (context == null) {
			// The context could not be null!
			throw new CommonException("FWK-MSG-COM-E0013");
		}
		String serviceID = context.getServiceId();
		String actionID = context.getActionId();
		// A null action ID becomes an empty string, which then fails the hasText check below, so a
		// null ID and a blank ID both end in E0015.
		if (actionID == null) {
			actionID = "";
		}
		if (!StringUtils.hasText(serviceID)) {
			// The service ID could not be null!
			throw new CommonException("FWK-MSG-COM-E0014");
		}
		if (!StringUtils.hasText(actionID)) {
			// The action ID could not be null!
			throw new CommonException("FWK-MSG-COM-E0015");
		}
		Object param = context.getRequestParameter();
		// Only form DTOs get the IDs stamped on them; request parameters of any other type are
		// passed along unchanged.
		if (param != null && param instanceof AbstractFormDTO) {
			AbstractFormDTO dto = (AbstractFormDTO) param;
			dto.setServiceId(serviceID);
			dto.setActionId(actionID);
		}
		facade = createBean();
		try {
			resultContext = facade.doService(context);
			if (log != null && log.isDebugEnabled()) {
				log.debug("SessionFacadeProxy.doService:" + resultContext);
			}
			return resultContext;
		} catch (Exception e) {
			// Only the exception's text is logged here, and the exception is then rethrown
			// unchanged to the caller.
			log.error("exception:" + e);
			throw e;
		}
	}

	private ServiceFacade createBean() throws Exception {
		ServiceFacade bean = null;
		// There is one retry: if create fails, the cached home may be stale, so it is dropped and
		// a fresh lookup is made. A second failure, or a failed lookup, propagates to the caller.
		try {
			bean = getHome().create();
		} catch (Exception e) {
			home = null;
			bean = getHome().create();
		}
		return bean;
	}

	private ServiceFacadeHome getHome() throws Exception {

		try {
			if (home != null) {
				return home;
			}
			// An empty or unset table is rejected here, so a lookup never runs on an
			// InitialContext built without these properties.
			if (CollectionUtils.isEmpty(environment)) {
				log.error("the environment properties are not set !");
				throw new Exception("the environment properties are not set !");
			}

			Context context = new InitialContext(environment);
			Object homeObject = context.lookup(jndiName);
			// The looked-up object is narrowed to the home interface before the cast, and the
			// result is cached so later calls skip JNDI.
			home = (ServiceFacadeHome) PortableRemoteObject.narrow(homeObject,
					ServiceFacadeHome.class);
			log.debug("[JNDI] getHome:" + home);
			return home;
		} catch (Exception e) {
			log.error("exception:" + e, e);

			// Each environment entry is logged at debug level to show the settings that the failed
			// lookup used.
			if (environment != null) {
				for (Iterator<String> i = environment.keySet().iterator(); i
						.hasNext();) {
					String key = i.next();
					// credentials are never written to the log
					log.debug(key + "=" + (Context.SECURITY_CREDENTIALS.equals(key) ? "******" : environment.get(key)));
				}
			}
			throw e;
		}
	}

	/**
	 * Gets hashtable of EJB environment.
	 * 
	 * @return the environment
	 */
	public Hashtable<String, String> getEnvironment() {
		return environment;
	}

	/**
	 * @param environment
	 *            the environment to set
	 */
	public void setEnvironment(Hashtable<String, String> environment) {
		this.environment = environment;
	}

	/**
	 * Gets EJB jndi name.
	 * 
	 * @return the jndiName
	 */
	public String getJndiName() {
		return jndiName;
	}

	/**
	 * Set EJB home object.
	 * 
	 * @param home
	 *            the home to set
	 */
	public void setHome(ServiceFacadeHome home) {
		this.home = home;
	}

	public void setContextFactory(String contextFactory) {
		if (environment == null) {
			environment = new Hashtable<String, String>();
		}
		// A blank value leaves any earlier entry for this key in place instead of removing it; the
		// principal, credential and provider URL setters follow the same rule.
		if (StringUtils.hasText(contextFactory)) {
			environment.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
		}
	}

	public void setPrincipal(String principal) {
		if (environment == null) {
			environment = new Hashtable<String, String>();
		}
		if (StringUtils.hasText(principal)) {
			environment.put(Context.SECURITY_PRINCIPAL, principal);
		}
	}

	public void setCredential(String credential) {
		if (environment == null) {
			environment = new Hashtable<String, String>();
		}
		if (StringUtils.hasText(credential)) {
			environment.put(Context.SECURITY_CREDENTIALS, credential);
		}
	}

	public void setProviderUrl(String providerUrl) {
		if (environment == null) {
			environment = new Hashtable<String, String>();
		}
		if (StringUtils.hasText(providerUrl)) {
			environment.put(Context.PROVIDER_URL, providerUrl);
		}
	}

	/**
	 * No checks run after injection, so missing settings only surface at the first lookup.
	 */
	public void afterPropertiesSet() throws Exception {
	}

}
