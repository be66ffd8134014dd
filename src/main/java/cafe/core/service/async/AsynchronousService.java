/*
 * Hands a request to a handler bean, looked up by id in the Spring ApplicationContext, either on a
 * thread pool or inline. request sets the handler's context and submits it to the
 * ThreadPoolExecutor, then returns at once with a success message. post calls handle on the
 * caller's thread and returns its result. Both expect the context's request parameter to be an
 * IHandleContext, and both wrap any failure in a ServiceException. The application context,
 * executor and handler bean id must all be set first.
 */
package cafe.core.service.async;

import cafe.core.bean.Message;
import cafe.core.bean.ws.async.IHandleContext;
import cafe.core.context.SessionContext;
import cafe.core.service.AtomicService;
import cafe.core.service.ServiceException;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class AsynchronousService extends AtomicService implements
		IAsynchronousService, ApplicationContextAware {
	private static CafeLog log = CafeLogFactory.getLog("SERVICE", AsynchronousService.class);
	private String handlerBeanId;
	private ApplicationContext applicationContext;
	private ThreadPoolExecutor threadPoolExecutor;

	public SessionContext request(SessionContext ctx) throws ServiceException {
		log.debug("request", "start to request asynchronous service..");
		try {
			IHandleContext handleContext = (IHandleContext) ctx
					.getRequestParameter();
			// Whether each call gets its own handler depends on the bean's scope in Spring, since
			// setHandleContext below changes the returned instance.
			IAsynchronousHandler handler = (IAsynchronousHandler) applicationContext
					.getBean(handlerBeanId);
			handler.setHandleContext(handleContext);
			this.threadPoolExecutor.execute(handler);
			// Success here only means the task was accepted by the executor. The handling outcome
			// goes to the handler's callback, not to this caller. A rejected submission ends up as
			// a ServiceException.
			ctx.setReturnMessage(new Message(Message.STATUS.SUCCESS,"FWK-MSG-COM-I0029"));
			return ctx;
		} catch (Throwable e) {
			log.debug("request", "starting to request asynchronous service is failed:" + e, e);
			throw new ServiceException(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public SessionContext post(SessionContext ctx) throws ServiceException {
		log.debug("post", "start to post synchronous service..");
		try {
			IHandleContext handleContext = (IHandleContext) ctx
					.getRequestParameter();
			IAsynchronousHandler handler = (IAsynchronousHandler) applicationContext
					.getBean(handlerBeanId);
			
			// Calls handle directly, bypassing run, so no callback is made. A null result from
			// handle makes the next line fail, which also ends as a ServiceException.
			ctx = handler.handle(handleContext);
			ctx.setRequestParameter(handleContext);
			return ctx;
		} catch (Throwable e) {
			log.debug("post", "starting to post synchronous service is failed:" + e, e);
			throw new ServiceException(e);
		}
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	public void setThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
		this.threadPoolExecutor = threadPoolExecutor;
	}

	public void setHandlerBeanId(String handlerBeanId) {
		this.handlerBeanId = handlerBeanId;
	}
}
