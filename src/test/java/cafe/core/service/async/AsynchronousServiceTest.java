/*
 * Drives asynchronousService both through the service locator and as a bean. EchoHandler answers
 * with "handled" plus the case id and a success message. QueueCallbackContext sends that message
 * to a queue as "status code", using the case id as the JMS correlation id. The request test reads
 * the callback back from the queue. The post test checks the handler's result, returned within the
 * same call.
 */
package cafe.core.service.async;

import static org.junit.Assert.assertEquals;

import cafe.core.bean.Message;
import cafe.core.bean.ws.async.CallbackMessage;
import cafe.core.bean.ws.async.IHandleContext;
import cafe.core.bean.ws.async.JmsCallbackContext;
import cafe.core.context.SessionContext;
import cafe.core.service.locator.ServiceManager;
import cafe.core.util.jms.JmsAccessBean;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import java.util.Properties;

import org.junit.Test;

/**
 * The handler and callback context are the application's; asyncTestHandler in
 * test-service-context.xml names them. Callbacks go to a queue of an embedded ActiveMQ broker.
 */
public class AsynchronousServiceTest {

	/**
	 * Both the callback context that writes and the JmsAccessBean that reads use these settings,
	 * so they reach the same in-JVM ActiveMQ broker and queue. The vm URL runs that broker without
	 * persistence or JMX, and the dynamicQueues prefix lets the JNDI lookup create the queue by
	 * name.
	 */
	static final Properties QUEUE = new Properties();
	static {
		QUEUE.setProperty("java.naming.factory.initial", "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		QUEUE.setProperty("java.naming.provider.url", "vm://cafe-async?broker.persistent=false&broker.useJmx=false");
		QUEUE.setProperty("qcf.name", "QueueConnectionFactory");
		QUEUE.setProperty("queue.name", "dynamicQueues/cafe.async.callback");
	}

	public static class EchoHandler extends AsynchronousHandler {
		@SuppressWarnings("unchecked")
		public SessionContext handle(IHandleContext context) {
			SessionContext ctx = new SessionContext();
			ctx.setResponseResult("handled " + context.getCaseId());
			ctx.setReturnMessage(new Message(Message.STATUS.SUCCESS, "FWK-MSG-DB-I0006"));
			return ctx;
		}
	}

	public static class QueueCallbackContext extends JmsCallbackContext<CallbackMessage> {
		private static final long serialVersionUID = 1L;

		public QueueCallbackContext() {
			super(QUEUE);
		}

		public void set(IHandleContext handleContext, final Message message) {
			// Taking the correlation id from the case id lets the reader pick out this callback by
			// "case-1".
			setCorrelationId(handleContext.getCaseId());
			setCallbackMessage(new CallbackMessage() {
				private static final long serialVersionUID = 1L;

				public String toMessageString() {
					// Joins status and code with one space: SUCCESS and FWK-MSG-DB-I0006 give
					// "SUCCESS FWK-MSG-DB-I0006".
					return message.getStatus() + " " + message.getCode();
				}
			});
		}
	}

	private final JavaBeanServiceLocatorProxy locator = new JavaBeanServiceLocatorProxy();

	private static IHandleContext handleContext(final String caseId) {
		return new IHandleContext() {
			public String getCaseId() {
				return caseId;
			}
		};
	}

	@Test
	public void requestReportsTheHandlersMessageOnTheQueue() throws Throwable {
		// the reader's connection keeps the embedded broker up
		JmsAccessBean reader = new JmsAccessBean(QUEUE);
		try {
			// request answers at once with its own code, and the handler's message arrives only on
			// the queue. getText therefore waits up to 10000 ms for the message whose correlation
			// id is "case-1".
			SessionContext ctx = locator.doService(null, "asynchronousService", "request", handleContext("case-1"));
			assertEquals("FWK-MSG-COM-I0029", ctx.getReturnMessage().getCode());
			assertEquals("SUCCESS FWK-MSG-DB-I0006", reader.getText("case-1", 10000L));
		} finally {
			// Closing the reader in finally releases its connection even when an assertion fails.
			reader.close();
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void postRunsTheHandlerInline() throws Exception {
		IAsynchronousService service = (IAsynchronousService) ServiceManager.getInstance().getBean("asynchronousService");
		SessionContext ctx = new SessionContext();
		// post takes the handle context as the request parameter and returns the handler's
		// context, so the response result is the handler's "handled case-2".
		ctx.setRequestParameter(handleContext("case-2"));
		assertEquals("handled case-2", service.post(ctx).getResponseResult());
	}
}
