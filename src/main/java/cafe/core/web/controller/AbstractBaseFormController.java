/*
 * Handles a form submission on top of Spring's SimpleFormController by resolving a service id and
 * action id, letting the subclass parse and validate the bound command, calling the service
 * through the service locator, and then choosing a view. onSubmit fixes the order: parse,
 * validate, doService or a locally built failure context, postSubmited, and view selection. Every
 * outcome, including a failed validation or any throwable, ends up as a SessionContext carrying a
 * return message. The request-reading and session methods pass straight through to
 * HttpRequestHelper and SessionHelper, so subclasses can call them without holding those helpers.
 */
package cafe.core.web.controller;

import cafe.core.bean.Message;
import cafe.core.bean.dto.DataTransferObject;
import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;
import cafe.core.web.controller.util.HttpRequestHelper;
import cafe.core.web.controller.util.ParameterManager;
import cafe.core.web.controller.util.SessionHelper;
import cafe.core.web.locator.IServiceLocatorProxy;

import java.io.File;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.SimpleFormController;

/**
 *
 * <p><strong>功能简述:</strong></p>
 * <pre>
 * 1. 表单提交控制器的基类
 * 2. Service Id, Action Id
 * 3. Servlet Context
 * 4. Logging
 * 5. 页面显示控制
 *
 * </pre>
 *
 *
 */
public abstract class AbstractBaseFormController<T extends DataTransferObject>
extends SimpleFormController implements IAtomicController<T> {
    /**
     * Shared by every instance; onSubmit writes its step-by-step debug trace here and logs each
     * caught throwable with its stack trace.
     */
    private static CafeLog log = CafeLogFactory.getLog("CONTROLLER"
                                                         , AbstractBaseFormController.class);

    /** The serviceLocatorProxy instance to use*/
    public IServiceLocatorProxy serviceLocator;
    /** The ParameterManager instance to use*/
    protected ParameterManager parameterManager;
    /** The HttpRequestHelper */
    private HttpRequestHelper httpRequestHelper;
    /** The SessionHelper */
    private SessionHelper sessionHelper;
    /**
     * Default service id, used by onSubmit only when the request has no serviceId parameter with
     * text.
     */
    private String serviceId;
    /**
     * Default action id, used when the request gives no actionId; getActionId(request) also falls
     * back to it before settling on "init".
     */
    private String actionId;

    /** The Use Case No */
    private String useCaseNo;

    /** Result page when exception found. */
    private String failureView;

    /** Function Type */
    private String functionType;

    /**
     * @return failure result page if set. Or default form view.
     * @see #setFailureView
     */
    public String getFailureView() {
        // StringUtils.hasText is false for null, empty or whitespace-only text, so a failureView
        // of "  " still falls back to the form view.
        return StringUtils.hasText(failureView)?failureView:getFormView();
    }
    /**
     * Set the view name for a submit failure
     */
    public void setFailureView(String failureView) {
        this.failureView = failureView;
    }

    /**
     * @return Returns the serviceId.
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * @param serviceId
     *            The serviceId to set.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * @return Returns the actionId.
     */
    public String getActionId() {
        return actionId;
    }

    /**
     * @param actionId
     *            The actionId to set.
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }


    /**
     * @param name name of an attribute in the servlet context
     * @param value  the value to put
     */
    protected void setServletContextAttribute( String name, Object value ){
        // An attribute set here lives in the servlet context, so it is shared by all requests and
        // sessions of the web application, not only the current one.
        ServletContext sCtx = this.getServletContext();
        sCtx.setAttribute( name, value );
    }

    public void setServiceLocator(IServiceLocatorProxy serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * 处理前端页面提交的参数, 转换为请求参数对象
     * @param request HTTP请求
     * @param param 绑定后的命令对象
     * @return 解析后的参数对象; 返回null时使用命令对象
     * @throws CommonException if the request parameters cannot be parsed
     */
    public abstract T parse(HttpServletRequest request, T param) throws CommonException;

    /**
     * 提交页面Submit后的处理
     * 需要子类实现
     * @param request HTTP请求
     * @param response HTTP响应
     * @param ctx 服务调用的结果
     * @return 显示用的ModelAndView; 返回null时使用默认页面
     * @throws CommonException if the post processing fails
     */
    public abstract ModelAndView postSubmited(HttpServletRequest request
                                            , HttpServletResponse response
                                            , SessionContext ctx) throws CommonException;

    /**
     * Overrides @see org.springframework.web.servlet.mvc.SimpleFormController#onSubmit
     * 解析并校验参数, 调用服务, 再调用postSubmited决定显示页面.
     */
    @Override
    protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response
                                  , Object command, BindException errors)
                                    throws Exception {
        // Stays null until the service returns or the validation-failure branch builds one; the
        // catch block relies on this to know whether it must create a context.
        SessionContext ctx = null;
        long startTime = System.currentTimeMillis();
        // The command is the object Spring bound from the form, so the cast assumes the configured
        // command class is T.
        T param = (T)command;
        // 如果serviceId在request中有定义, 使用request中的serviceId
        // 没有的情况下, 使用默认的serviceId
        String svcId = this.getString(request,"serviceId");
        // A request value overrides the configured default; for example serviceId="" in the
        // request fails hasText and the configured serviceId is used instead.
        if (!StringUtils.hasText(svcId)) {
            svcId = this.getServiceId();
        }
        // 如果actionId在request中有定义, 使用request中的actionId
        // 没有的情况下, 使用默认的actionId
        String actId = this.getString(request,"actionId");
        if (!StringUtils.hasText(actId)) {
            actId = this.getActionId();
        }

        log.debug("onSubmit", "Start to submit " + this.getClass().getSimpleName() + "." + actId + "...");
        try {
            log.debug("onSubmit", "Start to parse HTTP request parameters...");
            // The subclass may return a new parameter object built from the request, and that
            // object is what gets validated and sent to the service.
            param = parse(request, param);
            log.debug("onSubmit", "Parsing HTTP request parameters is finished!");
            // A null from parse means "keep the bound command", so the command is used unchanged.
            if (param == null)
                param = (T) command;

            log.debug("onSubmit", "Start to validate request parameters...");
            // 校验失败时不调用服务
            boolean isValid = validate(param);
            log.debug("onSubmit", "Validate request parameters is finished!");
            if (isValid) {
                log.debug("onSubmit", "Start to request " + svcId + "." + actId + " service...");
                // The logon user comes from the session through SessionHelper and travels with the
                // request to the service locator.
                ctx = doService(getLogonUser(request), svcId, actId, param);
                log.debug("onSubmit", "Request " + svcId + "." + actId + " service is finished!");
            } else {
                // Builds the result locally so postSubmited and the view still get a context,
                // marked FAILURE with message code FWK-MSG-HTTP-E0001.
                ctx = new SessionContext();
                ctx.setServiceId(svcId);
                if (command != null)
                    ctx.setRequestParameter(param);
                ctx.setActionId(actId);
                ctx.setReturnMessage(new Message(Message.STATUS.FAILURE
                                                , "FWK-MSG-HTTP-E0001"));
            }

        } catch (Throwable e) {
            // Catching Throwable turns every failure from parse, validate or the service into a
            // context instead of letting it reach the dispatcher.
            log.error("onSubmit", "on submit is failed:" + e, e);
            // ctx is still null when doService itself threw, because its assignment never
            // completed; it can be non-null when the failure came after the validation-failure
            // context was built.
            if (ctx == null)
                ctx = new SessionContext();
            ctx.setServiceId(svcId);
            if (param != null)
                ctx.setRequestParameter(param);
            ctx.setActionId(actId);
            // A CommonException supplies its own message; if that is null, or the throwable is of
            // any other type, the generic FWK-MSG-COM-E0002 message carrying the exception text is
            // used.
            if (e instanceof CommonException)
                ctx.setReturnMessage(((CommonException)e).getErrorMessage());
            if (ctx.getReturnMessage() == null)
                ctx.setReturnMessage(new Message(Message.STATUS.FAILURE
                                                , "FWK-MSG-COM-E0002"
                                                , e.getMessage()));
        }

        // 初始化控制页面
        String viewPage = getFormView();
        // Stays null unless postSubmited returns one; a null here leads to the default view built
        // below.
        ModelAndView mav = null;

        try {
            log.debug("onSubmit", "Post Submited...");
            // Subclasses see the context from whichever branch ran above, so they can inspect the
            // return message or add to the model before a view is chosen.
            mav = postSubmited(request, response, ctx);
            log.debug("onSubmit", "Post Submited is finished!");
            // Success view only when the return message reports success; otherwise getFailureView,
            // which itself falls back to the form view. A null return message throws here and is
            // handled by the catch below as a failure.
            if (ctx.getReturnMessage().isSuccess())
                viewPage = getSuccessView();
            else
                viewPage = getFailureView();
        } catch (Throwable e) {
            log.error("onSubmit", "Post Submited is failed:" + e, e);

            // A failing postSubmited always routes to the failure view, even if the service call
            // itself succeeded.
            viewPage = getFailureView();
            // A CommonException replaces the earlier return message; other throwables keep the
            // existing message and only fill in FWK-MSG-COM-E0002 when none is set.
            if (e instanceof CommonException)
                ctx.setReturnMessage(((CommonException)e).getErrorMessage());

            if (ctx.getReturnMessage() == null)
                ctx.setReturnMessage(new Message(Message.STATUS.FAILURE
                                                , "FWK-MSG-COM-E0002"
                                                , e.getMessage()));
        } finally {
            // Runs whether or not postSubmited threw, so the elapsed milliseconds are logged for
            // every submission.
            long endTime = System.currentTimeMillis();
            log.debug("onSubmit", "On submit " + this.getClass().getSimpleName() + "." + actId + " is finished!", endTime - startTime);
        }

        // When postSubmited returned nothing or threw, the chosen view is rendered with the
        // context under the model key "sessionContext"; for example a successful call with a null
        // from postSubmited renders the success view.
        if (mav == null)
            mav = new ModelAndView(viewPage, "sessionContext", ctx);

        if (mav != null)
            return mav;
        else {
            if (getSuccessView() != null) {
                return new ModelAndView(getSuccessView(), errors.getModel());
            } else {
                throw new ServletException("successView isn't set");
            }
        }
    }

    /**
     *
     * <p><strong>功能简述:</strong></p>
     * <pre>
     * 通过服务定位器调用sessionContext中指定的服务
     * </pre>
     *
     * @param sessionContext 服务请求
     * @return 服务调用的结果
     * @throws Exception
     * @see cafe.core.web.locator.IServiceLocatorProxy#doService(cafe.core.context.SessionContext)
     */
    protected SessionContext doService(SessionContext sessionContext) throws Exception {
        // Requires serviceLocator to be set first; the whole request, including ids and
        // parameters, is already packed into the context.
        return serviceLocator.doService(sessionContext);
    }

    protected SessionContext doService(String serviceId, String actionId, Object parm) throws Exception {
        // Calls the service with no logon user attached.
        return doService(null, serviceId, actionId, parm);
    }

    protected SessionContext doService(LogonUser logonUser,String serviceId, String actionId, Object requestParameter) throws Exception {
        // The overload onSubmit uses; all other doService overloads end here or at the one taking
        // a SessionContext.
        return serviceLocator.doService(logonUser, serviceId, actionId, requestParameter);
    }

    protected SessionContext doService(String serviceId, String actionId, String[] keys, Object[] values) throws Exception {
        // Calls the service with no logon user; keys and values go to the locator as given.
        return doService(null, serviceId, actionId, keys, values);
    }

    protected SessionContext doService(LogonUser logonUser,String serviceId, String actionId, String[] keys, Object[] values) throws Exception {
        // keys and values are handed to the service locator unchanged, which decides how they are
        // combined into the request.
        return serviceLocator.doService(logonUser, serviceId, actionId, keys, values);
    }

    /**
     * @return Returns the httpRequestHelper.
     */
    public HttpRequestHelper getHttpRequestHelper() {
        // Created on first use when none was set, so a helper given through setHttpRequestHelper
        // always takes precedence over the default.
        if (httpRequestHelper == null)
            httpRequestHelper = new HttpRequestHelper();
        return httpRequestHelper;
    }

    /**
     * @param httpRequestHelper
     *            The httpRequestHelper to set.
     */
    public void setHttpRequestHelper(HttpRequestHelper httpRequestHelper) {
        this.httpRequestHelper = httpRequestHelper;
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getString(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public String getString(HttpServletRequest request, String parameterName) {
        // onSubmit and getActionId(request) use this to read the serviceId and actionId
        // parameters.
        return getHttpRequestHelper().getString(request, parameterName);
    }


    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getInt(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public int getInt(HttpServletRequest request, String parameterName) {
        // Like the other typed getters below, the conversion of the parameter text and the
        // handling of missing or malformed values are decided by HttpRequestHelper.
        return getHttpRequestHelper().getInt(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getIntegerObject(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public Integer getIntegerObject(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getIntegerObject(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getBoolean(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public boolean getBoolean(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getBoolean(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getBooleanObject(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public Boolean getBooleanObject(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getBooleanObject(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getDouble(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public double getDouble(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getDouble(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getDoubleObject(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public Double getDoubleObject(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getDoubleObject(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getFloat(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public float getFloat(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getFloat(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getFloatObject(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public Float getFloatObject(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getFloatObject(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getLong(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public long getLong(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getLong(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getLongObject(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public Long getLongObject(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getLongObject(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getNumber(javax.servlet.http.HttpServletRequest,
     *      java.lang.String, java.lang.Class)
     */
    public Number getNumber(HttpServletRequest request, String parameterName, Class numberClass) {
        return getHttpRequestHelper().getNumber(request, parameterName, numberClass);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getShort(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public short getShort(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getShort(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getShortObject(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public Short getShortObject(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getShortObject(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getDate(javax.servlet.http.HttpServletRequest,
     *      java.lang.String, boolean)
     */
    public Date getDate(HttpServletRequest request, String parameterName, boolean isChineseDate) {
        // The flag is passed on to HttpRequestHelper, which chooses the date format from it.
        return getHttpRequestHelper().getDate(request, parameterName, isChineseDate);
    }
    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getDate(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public Date getDate(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getDate(request, parameterName);
    }

    /**
     * Same flag as getDate, but the helper returns a Timestamp.
     */
    public Timestamp getTimestamp(HttpServletRequest request, String parameterName, boolean isChineseDate) {
        return getHttpRequestHelper().getTimestamp(request, parameterName, isChineseDate);
    }

    public Timestamp getTimestamp(HttpServletRequest request, String parameterName) {
        return getHttpRequestHelper().getTimestamp(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getFile(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public File getFile(HttpServletRequest request, String parameterName) throws Exception {
        // Reading an uploaded file depends on the request being handled by the helper; its
        // exceptions propagate to the caller.
        return getHttpRequestHelper().getFile(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.HttpRequestHelper#getInputStream(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public InputStream getInputStream(HttpServletRequest request, String parameterName)
                                      throws Exception {
        return getHttpRequestHelper().getInputStream(request, parameterName);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#setAttribute(javax.servlet.http.HttpServletRequest,
     *      java.lang.String, java.lang.Object)
     */
    public static void setAttribute(HttpServletRequest request, String attributeName, Object objAttribute)
                                     throws Exception {
        // Static, so any code can use it without a controller instance; SessionHelper's static
        // methods do the work.
        SessionHelper.setAttribute(request, attributeName, objAttribute);
    }

    public static void setAttribute(HttpServletRequest request, String useCaseId
                                  , String attributeName, Object objAttribute)
                                    throws Exception {
        // Stores the attribute under the given use case id, which removeAttribute and getAttribute
        // with the same id can later address.
        SessionHelper.setAttribute(request, useCaseId, attributeName, objAttribute);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#removeAttribute(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public static void removeAttribute(HttpServletRequest request, String useCaseId) {
        // Works on everything stored for one use case id, while the overload below removes a
        // single attribute.
        SessionHelper.removeAttribute(request, useCaseId);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#removeAttribute(javax.servlet.http.HttpServletRequest,
     *      java.lang.String, java.lang.String)
     */
    public static void removeAttribute(HttpServletRequest request, String useCaseId
                                     , String attributeName) {
        SessionHelper.removeAttribute(request, useCaseId, attributeName);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#getAttribute(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public static Map getAttribute(HttpServletRequest request, String useCaseId)
                                   throws Exception {
        // Returns the map of attributes stored for the use case id.
        return SessionHelper.getAttribute(request, useCaseId);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#getAttribute(javax.servlet.http.HttpServletRequest,
     *      java.lang.String, java.lang.String)
     */
    public static Object getAttribute(HttpServletRequest request, String useCaseId, String attributeName)
                                       throws Exception {
        return SessionHelper.getAttribute(request, useCaseId, attributeName);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#clearSession(javax.servlet.http.HttpServletRequest)
     */
    public void clearSession(HttpServletRequest request) {
        // Unlike the static session methods, this goes through the sessionHelper field, which has
        // no lazy default, so setSessionHelper must be called before it.
        sessionHelper.clearSession(request);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#clearSession(javax.servlet.http.HttpServletRequest,
     *      java.lang.String)
     */
    public void clearSession(HttpServletRequest request,String ucNo) {
        sessionHelper.clearSession(request, ucNo);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#getLogonUser(javax.servlet.http.HttpServletRequest)
     */
    public LogonUser getLogonUser(HttpServletRequest request) {
        // Read from the session on each call; onSubmit passes the result to doService.
        return SessionHelper.getLogonUser(request);
    }

    /**
     * @see cafe.core.web.controller.util.SessionHelper#setLogonUser(javax.servlet.http.HttpServletRequest,
     *      cafe.core.bean.identity.LogonUser)
     */
    public static void setLogonUser(HttpServletRequest request, LogonUser logonUser) {
        SessionHelper.setLogonUser(request, logonUser);
    }

    /* (non-Javadoc)
     * @see cafe.core.web.controller.IAtomicController#getActionId(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public String getActionId(HttpServletRequest request) {
        // Resolution order: request parameter, then request attribute, then the configured
        // default, then "init". For example, with no parameter, no attribute and a null actionId,
        // the result is "init".
        String actionId = getString(request, "actionId");
        if (!StringUtils.hasText(actionId))
            actionId = request.getAttribute("actionId") == null?null:(String)request.getAttribute("actionId");
        if (!StringUtils.hasText(actionId))
            actionId = getActionId();
        if (!StringUtils.hasText(actionId))
            actionId = "init";
        // Storing the resolved id as a request attribute makes later calls in the same request
        // return the same value even if defaults change meanwhile.
        request.setAttribute("actionId", actionId);
        return actionId;
    }

    /* (non-Javadoc)
     * @see cafe.core.web.controller.IAtomicController#getServiceLocator()
     */
    @Override
    public IServiceLocatorProxy getServiceLocator() {
        // The same locator that the doService methods call; the field is also public, so it can be
        // read directly.
        return serviceLocator;
    }

    /**
     * @return Returns the parameterManager.
     */
    public ParameterManager getParameterManager() {
        return parameterManager;
    }
    /**
     * @param parameterManager The parameterManager to set.
     */
    public void setParameterManager(ParameterManager parameterManager) {
        this.parameterManager = parameterManager;
    }

    /**
     * @return Returns the useCaseNo.
     */
    public String getUseCaseNo() {
        return useCaseNo;
    }
    /**
     * @param useCaseNo The useCaseNo to set.
     */
    public void setUseCaseNo(String useCaseNo) {
        this.useCaseNo = useCaseNo;
    }
    /**
     * @return Returns the sessionHelper.
     */
    public SessionHelper getSessionHelper() {
        return sessionHelper;
    }

    /**
     * @param sessionHelper The sessionHelper to set.
     */
    public void setSessionHelper(SessionHelper sessionHelper) {
        this.sessionHelper = sessionHelper;
    }
    /**
     * @return functionType
     */
    public String getFunctionType() {
        return functionType;
    }
    /**
     * @param functionType The functionType to set.
     */
    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    /* (non-Javadoc)
     * @see cafe.core.web.controller.IAtomicController#getFunctionType(java.lang.String)
     */
    @Override
    public String getFunctionType(String actionId) {
        // The actionId argument is ignored, so every action of this controller reports the one
        // configured functionType.
        return this.getFunctionType();
    }
}
