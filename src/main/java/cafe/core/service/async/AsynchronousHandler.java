/*
 * Base for handlers that run as Runnable tasks. run calls the subclass's handle with the
 * IHandleContext set beforehand, then reports the outcome to an AsyncCallbackHandler. Failures
 * from handle are logged and turned into a failure Message rather than thrown. The handle context
 * and callback handler are read from fields, so both must be set before run.
 */
package cafe.core.service.async;

import cafe.core.bean.Message;
import cafe.core.bean.ws.async.CallbackContext;
import cafe.core.bean.ws.async.IHandleContext;
import cafe.core.context.SessionContext;
import cafe.core.exception.ICommonException;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;
import cafe.core.util.ws.async.AsyncCallbackHandler;
import cafe.core.util.ws.async.AsyncCallbackHandlerAware;

public abstract class AsynchronousHandler implements IAsynchronousHandler, AsyncCallbackHandlerAware {
	private static CafeLog log = CafeLogFactory.getLog("SERVICE", AsynchronousHandler.class);
	private String id;
	private String name;
	private IHandleContext handleContext;
	/**
	 * Defaults to true, so the callback runs unless it is switched off.
	 */
	private boolean asyncCallbackActive = true;
	private AsyncCallbackHandler asyncCallbackHandler;

	public void run() {
		Message msg = null;
		SessionContext ctx = null;
		String caseId = null;
		long startTime = System.currentTimeMillis();
		try {
			// If reading the case id fails, caseId stays null in every log line below.
			caseId = handleContext.getCaseId();
			log.info("run", "start to run caseId " + caseId + "'s " + name + " Handler..");
			ctx = handle(handleContext);
		} catch (Throwable e) {
			log.error("run",
					"run caseId " + caseId + "'s " + name + " Handler is failed:" + e, e);
			e.printStackTrace();
			// An ICommonException keeps its own Message; anything else gets a generic async
			// failure code. The exception text fills the description only when the Message has
			// none.
			if (e instanceof ICommonException) {
				msg = ((ICommonException) e).getErrorMessage();
			} else {
				msg = new Message(Message.STATUS.FAILURE, "FWK-MSG-ASYNC-E0001");
			}
			if (msg.getDescription() == null) {
				msg.setDescription(e.getMessage());
			}
		} finally {
			long endTime = System.currentTimeMillis();
			log.info("run",
					"caseId " + caseId +"'s " + name + " Handler is Completed!!",
					(endTime - startTime));
			// A failed or null-returning handle still yields a context here, with the handle
			// context as request parameter and a non-null return message.
			if (ctx == null) {
				ctx = new SessionContext();
			}
			ctx.setRequestParameter(handleContext);
			if (ctx.getReturnMessage() == null) {
				ctx.setReturnMessage(new Message());
			}
			// The callback is on by default and needs asyncCallbackHandler to be set. It receives
			// the failure message, or on success the handler's return message. Callback failures
			// are only logged.
			if (this.isAsyncCallbackActive()) {
				try {
					log.debug(
							"run",
							"caseId " + caseId +"'s " + name
									+ " Handler is starting to invoke async callback handler...");
					CallbackContext callbackCtx = this.asyncCallbackHandler
							.getCallbackContext();
					callbackCtx.set(handleContext, msg != null ? msg : ctx.getReturnMessage());
					this.asyncCallbackHandler.handle(callbackCtx);
					log.debug("run",
							"caseId " + caseId +"'s " + name
									+ " Handler invokes async callback handler is finished!");
				} catch (Throwable e1) {
					log.error("run",
							"caseId " + caseId +"'s " + name + " Handler to call back is failed:" + e1, e1);
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IHandleContext getHandleContext() {
		return handleContext;
	}

	public void setHandleContext(IHandleContext handleContext) {
		this.handleContext = handleContext;
	}

	public boolean isAsyncCallbackActive() {
		return asyncCallbackActive;
	}

	public void setAsyncCallbackActive(boolean asyncCallbackActive) {
		this.asyncCallbackActive = asyncCallbackActive;
	}

	public AsyncCallbackHandler getAsyncCallbackHandler() {
		return asyncCallbackHandler;
	}

	public void setAsyncCallbackHandler(
			AsyncCallbackHandler asyncCallbackHandler) {
		this.asyncCallbackHandler = asyncCallbackHandler;
	}
}
