/*
 * Contract for a Runnable task that processes an IHandleContext. The context is set first, then
 * handle does the work and returns a SessionContext. The id and name identify the handler.
 */
package cafe.core.service.async;

import cafe.core.bean.ws.async.IHandleContext;
import cafe.core.context.SessionContext;
import cafe.core.service.ServiceException;

public interface IAsynchronousHandler extends Runnable{
	String getId();
	void setId(String id);
	String getName();
	void setName(String name);
	IHandleContext getHandleContext();
	void setHandleContext(IHandleContext context);
	@SuppressWarnings("unchecked")
	SessionContext handle(IHandleContext context) throws ServiceException;
}
