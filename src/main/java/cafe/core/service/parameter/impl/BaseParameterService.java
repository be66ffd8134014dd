/*
 * Resolves a parameter inquiry by the parameter type carried in the context's action id. doService
 * looks the type up in parameterServiceAndActionMap. An entry with both a service id and an
 * action, whose bean resolves, gets the action id rewritten and the whole request handed to that
 * bean's doService. In every other case getParameterItems is found by reflection and invoked,
 * either on the bean named by a one-part entry or on this service. getParameterItems reads items
 * through the injected DAO. Spring must inject the application context and the map before
 * doService runs.
 */
package cafe.core.service.parameter.impl;

import cafe.core.bean.Message;
import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.context.MultiParameterInquiryContext;
import cafe.core.context.SessionContext;
import cafe.core.dao.parameter.IBaseParameterItemDefDAO;
import cafe.core.service.AtomicService;
import cafe.core.service.IAtomicService;
import cafe.core.service.ServiceException;
import cafe.core.service.parameter.IBaseParameterService;
import cafe.core.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.CollectionUtils;

public class BaseParameterService extends AtomicService implements IBaseParameterService, ApplicationContextAware{
	private static final Log log = LogFactory.getLog(BaseParameterService.class);

	public static final String DEFAULT_ACTION_ID = "getParameterItems";

	private ApplicationContext applicationContext;

	private IBaseParameterItemDefDAO baseParameterItemDefDAO;

	/**
	 * Keys are parameter types; each value is "serviceId" or "serviceId.actionId", split on dots
	 * by getParameterServiceAttribute.
	 */
	private Map<String, String> parameterServiceAndActionMap;

	@Override
	public SessionContext doService(SessionContext sessionContext)
			throws Exception {
		// A null context or a blank action id is rejected with a ServiceException before any
		// lookup.
		if (sessionContext == null)
			throw new ServiceException("FWK-MSG-COM-E0016");

		String parameterType = sessionContext.getActionId();
		if(!StringUtils.hasText(parameterType))
			throw new ServiceException("FWK-MSG-COM-E0015");

		// Starts as the incoming context and is replaced by whatever the reflectively invoked
		// method returns.
		SessionContext result = sessionContext;
		IAtomicService service = null;
		String actionId = null;
		try {
			// the parameter type maps to "serviceId.actionId"; a full mapping delegates to that service
			String[] serviceAndAction = this
					.getParameterServiceAttribute(parameterType);
			if (serviceAndAction != null && serviceAndAction.length >= 1) {
				String serviceId = serviceAndAction[0];
				if (StringUtils.hasText(serviceId)) {
					try {
						service = (IAtomicService) this.applicationContext
								.getBean(serviceId);
						// Only a two-part entry delegates; with one part the bean is kept and
						// getParameterItems is later invoked on it.
						if (serviceAndAction.length >= 2) {
							actionId = serviceAndAction[1];
							// The caller's context is mutated so the delegate sees the mapped
							// action instead of the parameter type.
							sessionContext.setActionId(actionId);
							return service.doService(sessionContext);
						}
					} catch (Exception e) {
						// A failure of the delegate's doService goes to the caller; a bean that
						// can't be resolved is only logged, and this service handles the request.
						if (actionId != null)
							throw e;
						log.error("service " + serviceId
								+ " can't not be found!");
					}
				}
			}
			
			// Reached with no entry, a blank service id, a one-part entry or a bean that can't be
			// resolved; actionId is still null on each of these paths, so the default action runs.
			if (service == null)
				service = this;
			if (!StringUtils.hasText(actionId))
				actionId = DEFAULT_ACTION_ID;

			log.debug("Start to do " + service.getClass().getSimpleName() + "'s "
					+ actionId + " method..");
			
			try {
				Method method = findMethod(service.getClass(), actionId, sessionContext);
				if(method == null)
					throw new NoSuchMethodException();
				List params = findMethodArguments(method, sessionContext);
				
				Class[] paramTypes = method.getParameterTypes();
				// When the found method takes several arguments and the request carries a
				// MultiParameterInquiryContext, argument i is overwritten with the i-th named
				// value, so the list from findMethodArguments must already hold at least
				// param.size() entries.
				if(paramTypes.length > 1) {
					if(sessionContext.getRequestParameter() instanceof MultiParameterInquiryContext) {
						MultiParameterInquiryContext param = (MultiParameterInquiryContext)sessionContext.getRequestParameter();
						for(int i=0; i<param.size(); i++) {
							String name = param.getParameterNameBy(i);
							Object value = param.getParameter(name);
							params.set(i, value);
						}
					}
				}
				
				result = this.invokeMethod(service, actionId, params);
				
				log.debug("Do " + service.getClass().getSimpleName() + "'s " + actionId
						+ " method is finished !");
			} catch (NoSuchMethodException nsme) {
				log.error("No such method " + service.getClass().getSimpleName()
						+ "." + actionId + "()!");
				throw nsme;
			}
		} catch (Throwable e) {
			log.error("Doing " + service.getClass().getSimpleName() + "'s "
					+ actionId + " method is failed:" + e,e);
			e.printStackTrace();
			Throwable exception = e;
			// Unwrapping the reflective wrapper lets a ServiceException thrown by the invoked
			// method reach the caller unchanged; anything else, including a delegate failure
			// rethrown above, is wrapped.
			if (exception instanceof InvocationTargetException)
				exception = ((InvocationTargetException) e)
						.getTargetException();
			if(exception instanceof ServiceException)
				throw (ServiceException)exception;
			throw new ServiceException(exception);
		}

		return result;
	}

	@Override
	public SessionContext getParameterItems(BaseParameterInquiryContext inquiryContext) throws ServiceException {
		// Returns a new context rather than the incoming one: a null DAO result becomes an empty
		// list, the return message is an empty Message, and any DAO failure is wrapped in
		// ServiceException.
		SessionContext returnCtx =	new SessionContext();
    	try {
    		List result = this.baseParameterItemDefDAO.getParameterItems(inquiryContext);
    		
    		if (result == null)
    			result = new ArrayList();
    		
    		returnCtx.setResponseResult(result);
    		returnCtx.setReturnMessage(new Message());
    		
    	}catch(Exception e) {
    		throw new ServiceException(e);
    	}
    	
		return returnCtx;
	}

	public IBaseParameterItemDefDAO getBaseParameterItemDefDAO() {
		return baseParameterItemDefDAO;
	}

	public void setBaseParameterItemDefDAO(
			IBaseParameterItemDefDAO baseParameterItemDefDAO) {
		this.baseParameterItemDefDAO = baseParameterItemDefDAO;
	}

	public void setParameterServiceAndActionMap(Map<String, String> parameterServiceAndActionMap) {
		this.parameterServiceAndActionMap = parameterServiceAndActionMap;
	}
	
	/**
	 * Returns null when the map is null, empty or lacks the type; otherwise splits the mapped
	 * value on dots, so "svc.load" gives {"svc", "load"} and "svc" gives {"svc"}, and doService
	 * ignores parts after the second.
	 */
	private String[] getParameterServiceAttribute(String parameterType) {
		if (CollectionUtils.isEmpty(this.parameterServiceAndActionMap) == false 
				&& this.parameterServiceAndActionMap.containsKey(parameterType)) {
			
			String value = parameterServiceAndActionMap.get(parameterType);
			return StringUtils.delimitedListToStringArray(value, ".");
		}
		
		return null;
	}

	/**
	 * Called by Spring with the context that doService uses to resolve service ids from the map.
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
		
	}
}
