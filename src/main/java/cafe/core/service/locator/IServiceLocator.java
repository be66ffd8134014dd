package cafe.core.service.locator;

import cafe.core.context.SessionContext;

public interface IServiceLocator {

	/**
	 * Execute the specified service based on service id and action id.
	 * If service's doService() method throws any exception, then doService must catch it and
	 * return the SessionContext object with proper return message.
	 *
	 * @param sessionContext SessionContext
	 * @return SessionContext
	 */
	public SessionContext doService(SessionContext sessionContext) throws Exception;
}
