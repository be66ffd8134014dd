/*
 * Single entry point for a service: it takes a request context and returns the result context.
 */
package cafe.core.service;

import cafe.core.context.SessionContext;

public interface IAtomicService {
    SessionContext doService(SessionContext sessionContext) throws Exception;
}
