/*
 * Adds two entry points to IAtomicService. In AsynchronousService, request queues the work and
 * returns at once, while post runs it inline and returns its result.
 */
package cafe.core.service.async;

import cafe.core.context.SessionContext;
import cafe.core.service.IAtomicService;
import cafe.core.service.ServiceException;

public interface IAsynchronousService extends IAtomicService {
	@SuppressWarnings("unchecked")
	public SessionContext request(SessionContext ctx) throws ServiceException;
	@SuppressWarnings("unchecked")
	public SessionContext post(SessionContext ctx) throws ServiceException;
}
