/*
 * Implements the two convenience overloads by building a SessionContext and passing it to
 * doService(SessionContext), which a subclass such as the EJB proxy overrides to route the call.
 */
package cafe.core.web.locator;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.service.locator.ServiceLocator;

public class JavaBeanServiceLocatorProxy extends ServiceLocator implements IServiceLocatorProxy {

	public final SessionContext doService(LogonUser logonUser, String serviceId, String actionId,
   		Object requestParameter) throws Exception {
		SessionContext ctx = new SessionContext();
		ctx.setLogonUser(logonUser);
		ctx.setServiceId(serviceId);
		if (requestParameter != null) {
			ctx.setRequestParameter(requestParameter);
		}
		ctx.setActionId(actionId);
		return this.doService(ctx);
   	}
   	
	public final SessionContext doService(LogonUser logonUser, String serviceId,
   		String actionId, String[] keys, Object[] values)
   		throws Exception {
   		// The length check applies only when both arrays are given; if either is null, no
   		// attributes are set. With keys {a, b} and values {1, null}, only a is stored, because
   		// null values are skipped.
   		if (keys != null && values != null) {
   			if (keys.length != values.length) {
   				throw new IllegalArgumentException(
   					"Length of keys array must match length of values array");
   			}
   		}
		SessionContext ctx = new SessionContext();
		ctx.setLogonUser(logonUser);
		ctx.setServiceId(serviceId);
		ctx.setActionId(actionId);
   		if (keys != null && values != null && keys.length > 0) {
   			for(int i = 0; i < keys.length; i++) {
   				if (values[i] != null) {
   					ctx.setAttribute(keys[i], values[i]);
   				}
	   		}
	   	}
   		return this.doService(ctx);
   	}
}
