/*
 * Adds two convenience doService overloads that build the SessionContext from a user, a service ID
 * and an action ID, plus either one request parameter or parallel key and value arrays.
 */
package cafe.core.web.locator;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.service.locator.IServiceLocator;

public interface IServiceLocatorProxy extends IServiceLocator {
    public SessionContext doService(LogonUser logonUser, String serviceId, String actionId,
                                    Object requestParameter) throws Exception;
    public SessionContext doService(LogonUser logonUser, String serviceId,
                                    String actionId, String[] keys, Object[] values) throws Exception;
}
