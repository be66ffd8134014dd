/*
 * Base Spring MVC controller that turns one HTTP request into one service call and picks a view
 * from the outcome. handleRequestInternal resolves the service and action IDs, preferring request
 * parameters over the injected values. It then has the subclass parse and validate the request
 * into a DTO and calls the service locator with the session's logon user. On validation failure or
 * any exception it builds a SessionContext carrying a FAILURE message instead. The return
 * message's success flag chooses successView or failureView, and an optional post-action handler
 * may supply the ModelAndView instead. The remaining methods pass typed parameter reading to
 * HttpRequestHelper and session storage to SessionHelper.
 */
package cafe.core.web.controller;

import cafe.core.bean.Message;
import cafe.core.bean.dto.DataTransferObject;
import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;
import cafe.core.web.controller.posthandler.IPostActionHandler;
import cafe.core.web.controller.util.HttpRequestHelper;
import cafe.core.web.controller.util.SessionHelper;
import cafe.core.web.locator.IServiceLocatorProxy;

import java.io.File;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * Coliseumの全アクションを司るControllerの抽象クラス。<br>
 * SpringMVCのAbstractControllerを継承する。
 * 
 */
public abstract class AbstractBaseController<T extends DataTransferObject> extends AbstractController implements
		IAtomicController<T>{

	/**
	 * Logger under the "CONTROLLER" category; each debug call passes the method name first, and
	 * the closing call also passes the elapsed milliseconds.
	 */
	private static CafeLog log = CafeLogFactory.getLog(
			"CONTROLLER",AbstractBaseController.class);

	/** Service Locator */
	public IServiceLocatorProxy serviceLocator;

	/** HTTP Request Handling クラス。 */
	private HttpRequestHelper httpRequestHelper;

	/** Session Attiribute Object Handling クラス。 */
	private SessionHelper sessionHelper;

	/** Service Id */
	private String serviceId;

	private String useCaseNo;

	/** Action ID */
	private String actionId;

	/** Form View */
	private String formView;

	/** Success View */
	private String successView;

	/**
	 * Chosen when the return message reports failure, and also whenever post handling throws, even
	 * after a successful service call.
	 */
	private String failureView;

	/**
	 * formView is the fallback in postHandleRequest, used when there is no context or no return
	 * message to choose between success and failure.
	 */
	public void setFormView(String formView) {
		this.formView = formView;
	}

	public String getFormView(){
		return formView;
	}

	public void setSuccessView(String successView) {
		this.successView = successView;
	}

	/**
	 * 処理成功時のView Page。
	 * 
	 * @return 新しい画面。
	 */
	public final String getSuccessView(){
		return successView;
	}

	public String getFailureView() {
		return failureView;
	}

	public void setFailureView(String failureView) {
		this.failureView = failureView;
	}

	public String getServiceId(){
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getActionId(){
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * Creates a default HttpRequestHelper on first use when none was injected, so every get*
	 * helper below works without configuration.
	 */
	public HttpRequestHelper getHttpRequestHelper() {
		if (httpRequestHelper == null) {
			httpRequestHelper = new HttpRequestHelper();
		}
		return httpRequestHelper;
	}

	public void setHttpRequestHelper(HttpRequestHelper httpRequestHelper) {
		this.httpRequestHelper = httpRequestHelper;
	}

	/** Post Action Handler */
	private IPostActionHandler postActionHandler;

	/** Function Type */
	private String functionType;

	/**
	 * Post Action Handlerが設定されている場合、処理結果に応じたView Pageで
	 * ModelAndViewを生成し、Post Action Handlerに処理を委譲するメソッド。
	 * 
	 * @return Post Action Handlerの処理結果。未設定の場合はnull。
	 */
	public ModelAndView postHandleRequest(HttpServletRequest request,
			HttpServletResponse response, SessionContext ctx) throws CommonException {
		// With no handler this returns null, and handleRequestInternal then builds the
		// ModelAndView itself.
		if (postActionHandler != null) {
			// Starts from formView and switches only when ctx holds a return message; for example,
			// a null ctx renders formView with a null "sessionContext" model entry.
			String viewPage = getFormView();
			if (ctx != null && ctx.getReturnMessage() != null) {
				if (ctx.getReturnMessage().isSuccess()) {
					viewPage = getSuccessView();
				} else {
					viewPage = getFailureView();
				}
			}
			// The model key "sessionContext" is the same one that handleRequestInternal uses for
			// its own fallback ModelAndView, so views find the context under one name either way.
			ModelAndView mav = new ModelAndView(viewPage, "sessionContext", ctx);
			return postActionHandler.handle(request, response, mav);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		SessionContext ctx = null;
		T param = null;
		long startTime = System.currentTimeMillis();
		// The request parameter overrides the configured serviceId only if it has non-whitespace
		// text; for example, serviceId="  " falls back to getServiceId(). The same rule applies to
		// actionId below.
		String svcId = this.getString(request, "serviceId");
		if (!StringUtils.hasText(svcId)) {
			svcId = this.getServiceId();
		}
		String actId = this.getString(request, "actionId");
		if (!StringUtils.hasText(actId)) {
			actId = this.getActionId();
		}
		log.debug("handleRequestInternal", "Start to handle "
				+ getClass().getSimpleName() + "." + actId + "...");
		try {
			log.debug("handleRequestInternal",
					"Start to parse HTTP request parameters...");
			// parse and validate are subclass hooks; if either throws, control jumps to the catch,
			// and if parse threw, param is still null, so no request parameter is copied into the
			// context.
			param = this.parse(request);
			log.debug("handleRequestInternal",
					"Parsing HTTP request parameters is finished!");
			log.debug("handleRequestInternal",
					"Start to validate request parameters...");
			boolean isValid = this.validate(param);
			log.debug("handleRequestInternal",
					"Valiadate request parameters is finished!");
			if (isValid) {
				log.debug("handleRequestInternal", "Start to request " + svcId
						+ "." + actId + " service...");
				// The logon user is read from the session through SessionHelper, and the service
				// locator builds and returns the SessionContext.
				ctx = this.doService(this.getLogonUser(request), svcId, actId,
						param);
				log.debug("handleRequestInternal", "Request " + svcId + "."
						+ actId + " service is finished!");
			} else {
				// On validation failure the service is never called; a context is built here with
				// the resolved IDs and a FAILURE message, so the view selection below still finds
				// a return message.
				ctx = new SessionContext();
				ctx.setServiceId(svcId);
				if (param != null) {
					ctx.setRequestParameter(param);
				}
				ctx.setActionId(actId);
				ctx.setReturnMessage(new Message(Message.STATUS.FAILURE,
						"FWK-MSG-HTTP-E0001"));

			}
		} catch (Throwable e) {
			log.error("handleRequestInternal", "Request handling is failed:" + e,
					e);
			// ctx is reused only if the exception came after it was assigned; otherwise a fresh
			// context is created so the resolved IDs and error message have somewhere to go.
			if (ctx == null) {
				ctx = new SessionContext();
			}
			ctx.setServiceId(svcId);
			if (param != null) {
				ctx.setRequestParameter(param);
			}
			ctx.setActionId(actId);
			// A CommonException supplies its own error Message; any other Throwable, or a
			// CommonException whose message is null, gets the generic failure code
			// FWK-MSG-COM-E0002 with the exception text.
			if (e instanceof CommonException) {
				ctx.setReturnMessage(((CommonException) e).getErrorMessage());
			}
			if (ctx.getReturnMessage() == null) {
				ctx.setReturnMessage(new Message(Message.STATUS.FAILURE,
						"FWK-MSG-COM-E0002", e.getMessage()));
			}
		}
		String viewPage = this.getFormView();
		ModelAndView mav = null;
		try {
			log.debug("handleRequestInternal", "Post handle request..");
			// A ModelAndView returned by the post handler takes precedence; the viewPage chosen
			// next is only used when mav stays null.
			mav = this.postHandleRequest(request, response, ctx);
			log.debug("handleRequestInternal", "Post handle request is finished.");
			if (ctx.getReturnMessage().isSuccess()) {
				viewPage = this.getSuccessView();
			} else {
				viewPage = this.getFailureView();
			}
		} catch (Throwable e) {
			log.error("handleRequestInternal", this.getClass().getName()
					+ ".postHandleRequest() is failed:" + e, e);
			// Any error in post handling forces failureView; a CommonException also replaces the
			// existing return message, while other errors keep it unless it is null.
			viewPage = this.getFailureView();
			if (e instanceof CommonException) {
				ctx.setReturnMessage(((CommonException) e).getErrorMessage());
			}
			if (ctx.getReturnMessage() == null) {
				ctx.setReturnMessage(new Message(Message.STATUS.FAILURE,
						"FWK-MSG-COM-E0002", e.getMessage()));
			}
		}finally{
			// The elapsed time is logged in finally, so it is recorded whether or not post
			// handling threw.
			long endTime  = System.currentTimeMillis();
			log.debug("handleRequestInternal", "handle " + getClass().getSimpleName() + "." + actId + " is finished!", (endTime - startTime));
		}
		// Example: with no post handler and a service that returned a success message, mav is
		// built here from successView with ctx under "sessionContext".
		if (mav == null) {
			mav = new ModelAndView(viewPage, "sessionContext", ctx);
		}
		return mav;
	}

	/**
	 * ServiceLocatorを設定するメソッド。
	 * 
	 * @param serviceLocator
	 *            ServiceLocator
	 */
	public void setServiceLocator(IServiceLocatorProxy serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	// ////////////////////////////////////////////////////////
	// service
	// ////////////////////////////////////////////////////////
	/**
	 * 業務処理を呼び出すメソッド。
	 * 
	 * @param sessionContext
	 *            Service Request Parameter。
	 * @return SessionContext Service Response Parameter。
	 * @throws Exception
	 *             エラー。
	 */
	protected SessionContext doService(SessionContext sessionContext)
			throws Exception {
		// Passes the caller's SessionContext straight to the injected locator; setServiceLocator
		// must have been called first, since no default exists.
		return this.serviceLocator.doService(sessionContext);
	}

	/**
	 * 業務処理を呼び出すメソッド。
	 * 
	 * @param serviceId
	 *            業務ID.
	 * @param actionId
	 *            業務アクションID。
	 * @param parm
	 *            業務処理用パラメータ。
	 * @return SessionContext Service Response Parameter。
	 * @throws Exception
	 *             エラー。
	 */
	protected SessionContext doService(String serviceId,
			String actionId, Object parm) throws Exception {
		// Overload without a logon user: it forwards null as the user to the locator.
		return this.doService(null, serviceId, actionId, parm);
	}

	protected SessionContext doService(LogonUser logonUser, String serviceId,
			String actionId, Object requestParameter) throws Exception {
		return this.serviceLocator.doService(logonUser, serviceId, actionId,
				requestParameter);
	}

	/**
	 * 業務処理を呼び出すメソッド。
	 * 
	 * @param serviceId
	 *            業務ID.
	 * @param actionId
	 *            業務アクションID。
	 * @param sKeys
	 *            業務処理用パラメータのキー。
	 * @param sValues
	 *            業務処理用パラメータの値。
	 * @return SessionContext Service Response Parameter。
	 * @throws Exception
	 *             エラー。
	 */
	protected SessionContext doService(String serviceId,
			String actionId, String[] sKeys, Object[] sValues) throws Exception {
		// Key/value variant: the sKeys and sValues arrays are handed to the locator unchanged,
		// also with a null user.
		return this.doService(null, serviceId, actionId, sKeys,
				sValues);
	}

	protected SessionContext doService(LogonUser logonUser, String serviceId,
			String actionId, String[] sKeys, Object[] sValues) throws Exception {
		return this.serviceLocator.doService(logonUser, serviceId, actionId,
				sKeys, sValues);
	}

	// ////////////////////////////////////////////////////////
	// HTTP helper
	// ////////////////////////////////////////////////////////
	public String getString(HttpServletRequest request, String parameterName) {
		// Each typed getter below goes through getHttpRequestHelper(), so conversion and
		// missing-parameter behaviour are defined by HttpRequestHelper, not here.
		return this.getHttpRequestHelper().getString(request, parameterName);
	}

	public int getInt(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getInt(request, parameterName);
	}

	public Integer getIntegerObject(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getIntegerObject(request, parameterName);
	}

	public boolean getBoolean(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getBoolean(request, parameterName);
	}

	public Boolean getBooleanObject(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getBooleanObject(request, parameterName);
	}

	public double getDouble(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getDouble(request, parameterName);
	}

	public Double getDoubleObject(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getDoubleObject(request, parameterName);
	}

	public float getFloat(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getFloat(request, parameterName);
	}

	public Float getFloatObject(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getFloatObject(request, parameterName);
	}

	public long getLong(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getLong(request, parameterName);
	}

	public Long getLongObject(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getLongObject(request, parameterName);
	}

	public Number getNumber(HttpServletRequest request, String parameterName, Class numberClass) {
		return this.getHttpRequestHelper().getNumber(request, parameterName, numberClass);
	}

	public short getShort(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getShort(request, parameterName);
	}

	public Short getShortObject(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getShortObject(request, parameterName);
	}

	public Date getDate(HttpServletRequest request, String parameterName,
			boolean isChineseDate) {
		return this.getHttpRequestHelper().getDate(request, parameterName,
				isChineseDate);
	}

	public Date getDate(HttpServletRequest request, String parameterName) {
		return this.getHttpRequestHelper().getDate(request, parameterName);
	}

	public Timestamp getTimestamp(HttpServletRequest request,
			String parameterName, boolean isChineseDate) {
		return this.getHttpRequestHelper().getTimestamp(request, parameterName,
				isChineseDate);
	}

	public Timestamp getTimestamp(HttpServletRequest request,
			String parameterName) {
		return this.getHttpRequestHelper()
				.getTimestamp(request, parameterName);
	}

	public File getFile(HttpServletRequest request, String parameterName) throws Exception {
		return this.getHttpRequestHelper().getFile(request, parameterName);
	}

	public InputStream getInputStream(HttpServletRequest request,
			String parameterName) throws Exception {
		return this.getHttpRequestHelper().getInputStream(request, parameterName);
	}

	/**
	 * The static attribute and logon-user helpers call SessionHelper's static methods and need no
	 * injected instance; only clearSession uses the sessionHelper field.
	 */
	public static void setAttribute(HttpServletRequest request,
			String attributeName, Object objAttribute) throws Exception {
		SessionHelper.setAttribute(request, attributeName, objAttribute);
	}

	public static void setAttribute(HttpServletRequest request,
			String useCaseId, String attributeName, Object objAttribute)
			throws Exception {
		SessionHelper.setAttribute(request, useCaseId, attributeName, objAttribute);
	}

	public static void removeAttribute(HttpServletRequest request,
			String useCaseId) {
		SessionHelper.removeAttribute(request, useCaseId);
	}

	public static void removeAttribute(HttpServletRequest request,
			String useCaseId, String attributeName) {
		SessionHelper.removeAttribute(request, useCaseId, attributeName);
	}

	public static Map getAttribute(HttpServletRequest request,
			String useCaseId) throws Exception {
		return SessionHelper.getAttribute(request, useCaseId);
	}

	public static Object getAttribute(HttpServletRequest request,
			String useCaseId, String attributeName) throws Exception {
		return SessionHelper.getAttribute(request, useCaseId, attributeName);
	}

	public void clearSession(HttpServletRequest request) {
		// Uses the injected sessionHelper, which, unlike HttpRequestHelper, has no lazy default,
		// so setSessionHelper must be called before clearSession.
		this.sessionHelper.clearSession(request);
	}

	public void clearSession(HttpServletRequest request, String ucNo) {
		this.sessionHelper.clearSession(request, ucNo);
	}

	public LogonUser getLogonUser(HttpServletRequest request) {
		return SessionHelper.getLogonUser(request);
	}

	public static void setLogonUser(HttpServletRequest request,
			LogonUser logonUser) {
		SessionHelper.setLogonUser(request, logonUser);
	}

	public String getActionId(HttpServletRequest request) {
		// Resolution order is the request parameter, then the "actionId" request attribute, then
		// the configured actionId, then "init"; for example, with none of the first three set the
		// result is "init".
		String actionId = this.getString(request, "actionId");
		if (!StringUtils.hasText(actionId)) {
			actionId = request.getAttribute("actionId") == null ? null
					: (String)request.getAttribute("actionId");
		}
		if (!StringUtils.hasText(actionId)) {
			actionId = this.getActionId();
		}
		if (!StringUtils.hasText(actionId)) {
			actionId = "init";
		}
		// Storing the result as a request attribute lets later lookups in the same request that
		// lack the parameter resolve to the same value at the attribute step.
		request.setAttribute("actionId", actionId);
		log.debug(this.getClass().getSimpleName() + "'s action ==>" + actionId);
		return actionId;
	}

	/**
	 * ServiceLocatorを取得するメソッド。
	 * 
	 * @return  ServiceLocator Proxy。
	 */
	public IServiceLocatorProxy getServiceLocator() {
		return serviceLocator;
	}

	/**
	 * Subclass hook that turns the request into the DTO passed to validate and to the service; a
	 * null result is simply not copied into a failure context.
	 */
	public abstract T parse(HttpServletRequest request)
			throws CommonException;

	public String getUseCaseNo() {
		return useCaseNo;
	}

	public void setUseCaseNo(String useCaseNo) {
		this.useCaseNo = useCaseNo;
	}

	public IPostActionHandler getPostActionHandler() {
		return postActionHandler;
	}

	public void setPostActionHandler(IPostActionHandler postActionHandler) {
		this.postActionHandler = postActionHandler;
	}

	public SessionHelper getSessionHelper() {
		return sessionHelper;
	}

	public void setSessionHelper(SessionHelper sessionHelper) {
		this.sessionHelper = sessionHelper;
	}

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	/**
	 * Returns the configured functionType whatever actionId is passed.
	 */
	public String getFunctionType(String actionId) {
		return this.getFunctionType();
	}
}
