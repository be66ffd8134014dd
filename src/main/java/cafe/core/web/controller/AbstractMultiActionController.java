/*
 * Base Spring multi-action controller that routes each request by an "actionId" and renders a view
 * chosen from a per-action ActionViewMap. handleRequestInternal works out the action (defaulting
 * to "init") and may clear session data. If the subclass declares a method named after the action,
 * it defers to the inherited MultiActionController dispatch. Otherwise it builds a command of type
 * T, binds, parses and validates it, calls the service locator, and picks the success or failure
 * view from the returned SessionContext. A post-action handler and an initial data loader from the
 * same map then run, and errors become either a JSON reply for Ajax or the failure view.
 */
package cafe.core.web.controller;

import cafe.core.bean.Message;
import cafe.core.bean.dto.AbstractFormDTO;
import cafe.core.bean.dto.DataTransferObject;
import cafe.core.bean.identity.IAccessControlPolicy;
import cafe.core.bean.identity.LogonUser;
import cafe.core.context.MultiParameterInquiryContext;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.util.BeanUtils;
import cafe.core.util.http.WebUtils;
import cafe.core.util.i18NUtil;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;
import cafe.core.web.controller.dataloader.IInitialDataLoader;
import cafe.core.web.controller.posthandler.IPostActionHandler;
import cafe.core.web.controller.util.ActionViewMap;
import cafe.core.web.controller.util.HttpRequestHelper;
import cafe.core.web.controller.util.ParameterManager;
import cafe.core.web.controller.util.SessionHelper;
import cafe.core.web.locator.IServiceLocatorProxy;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.view.json.MappingJacksonJsonView;

/**
 * T is the command type that request parameters are bound and parsed into; all collaborators and
 * configuration arrive through setters.
 */
public abstract class AbstractMultiActionController<T extends DataTransferObject>  extends MultiActionController implements IAtomicController<T> {
	private static CafeLog log = CafeLogFactory.getLog("CONTROLLER", AbstractMultiActionController.class);

	/**
	 * Every doService overload ends here, so a controller without an injected locator fails with a
	 * NullPointerException on its first service call.
	 */
	public IServiceLocatorProxy serviceLocator;
	protected ParameterManager parameterManager;
	/**
	 * Created on first use in getHttpRequestHelper when none was injected.
	 */
	private HttpRequestHelper httpRequestHelper;
	/**
	 * Has no default, so clearSession and validSession need it injected before they are called.
	 */
	private SessionHelper sessionHelper;
	/**
	 * Fallback service id, used only when neither the request parameter nor the request attribute
	 * "serviceId" has text.
	 */
	private String  serviceId;
	/**
	 * When set, it takes precedence over any use case number carried by the request.
	 */
	private String useCaseNo;
	/**
	 * Keyed by actionId; an action with no entry gets null for every view, loader, handler, alias
	 * and function type lookup.
	 */
	private Map<String, ActionViewMap> actionViewMap;
	/**
	 * Set by the setter, by newCommandObject(Class) only while still null, or derived from the
	 * return type of parse.
	 */
	private Class commandClass;

	public AbstractMultiActionController() {
		super();
	}

	public AbstractMultiActionController(Object delegate) {
		super(delegate);
	}

	/**
	 * Default error hook that keeps a CommonException's own message and otherwise adds a generic
	 * failure message only when none is present. In the non-Ajax error path the message is already
	 * set before this runs, so overrides mainly matter when they replace or enrich ctx.
	 */
	public SessionContext handleException(HttpServletRequest request, HttpServletResponse response, SessionContext ctx, String actionId, Throwable e) {
		log.info("invoking " + this.getClass().getName() + "." + actionId + "() is failed:" + e, e);
		e.printStackTrace();
		if(ctx == null) ctx = new SessionContext();
		if(e instanceof CommonException) {
			ctx.setReturnMessage(((CommonException)e).getErrorMessage());
		}
		if(ctx.getReturnMessage() == null) {
			ctx.setReturnMessage(new Message(Message.STATUS.FAILURE, "FWK-MSG-COM-E0002", e.getMessage()));
		}
		return ctx;
	}

	public ModelAndView postInit(HttpServletRequest request, HttpServletResponse response, SessionContext sessionContext) throws CommonException {
		return null;
	}

	/**
	 * Main request flow: clear session if configured, resolve service and action ids, dispatch or
	 * run the command/service path, apply the post-action handler, then always run the initial
	 * data loader in finally.
	 */
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ModelAndView mav = null;
		SessionContext ctx = null;
		T command = null;
		String viewPage = null;
		final String methodName = "handleRequestInternal";
		// Start time for the elapsed value logged at the end of finally.
		long startTime = System.currentTimeMillis();
		// Runs before binding, so a configured session clear happens before the current request
		// reads any session data.
		autoClearSession(request);
		String serviceId = getServiceId(request);
		String actionId = getActionId(request);
		log.debug(methodName, "Start to handle " + this.getClass().getSimpleName() + "." + actionId + "...");
		// Form view is only the starting value; each path below overwrites it.
		viewPage = getFormView(actionId);
		try {
			Method method = null;
			// Lookup failures are ignored and treated as "no such method", which sends the request
			// down the command/service path.
			try {
				method = BeanUtils.findDeclaredMethodWithMinimalParameters(this.getClass(), actionId);
			} catch (Exception nmfe) {
			}
			// A declared method named after the action means the inherited MultiActionController
			// dispatch handles the request, and none of the binding or service steps below run.
			if(method != null)
				mav = super.handleRequestInternal(request,response);
			else {
				// command is always null at this point, so each request gets a fresh instance;
				// newCommandObject may still return null, and bind copes with that.
				if (command == null) {
					command = newCommandObject();
				}
				bind(request, command);
				log.debug(methodName, "Start to request " + serviceId + "." + actionId + " service...");
				ctx = doService(request, command);
				log.debug(methodName, "Request " + serviceId + "." + actionId + " service is finished!");
				// Success view only when a message exists and reports success; a null context or
				// null message falls to the failure view, and both lookups fall back to the form
				// view when blank.
				if(ctx != null && ctx.getReturnMessage() != null && ctx.getReturnMessage().isSuccess())
					viewPage = getSuccessView(actionId);
				else
					viewPage = getFailureView(actionId);
				mav = new ModelAndView(viewPage, "sessionContext", ctx);
			}
			log.debug(methodName, "Post handle request..");
			// Applies to both paths, so a post-action handler can replace the result of either a
			// dispatched method or the service call.
			mav = handlePostAction(request, response, mav);
			log.debug(methodName, "Post handle request is finished.");
		} catch(Throwable e) {
			log.error(methodName, this.getClass().getName() + "." + actionId + "() is failed:" + e, e);
			// Ajax callers get JSON with total 0, empty rows, success false and a localized
			// message. This model has no "sessionContext" entry, so the loader in finally receives
			// a null context.
			if(WebUtils.isAjaxRequest(request)) {
				Message msg = null;
				if(e instanceof CommonException) {
					msg = ((CommonException)e).getErrorMessage();
				} else {
					msg = new Message(Message.STATUS.FAILURE, "FWK-MSG-COM-E0002", e.getMessage());
				}
				Map map = new HashMap();
				map.put("total", 0);
				map.put("rows", "");
				map.put("success", false);
				map.put("msg", i18NUtil.getName(msg.getCode(),msg.getArguments(),null));
				mav = new ModelAndView(new MappingJacksonJsonView(), map);
			} else {
				// ctx is still null here when the failure happened before doService returned, such
				// as a validation error thrown from bind.
				viewPage = getFailureView(actionId);
				if(ctx == null) ctx = new SessionContext();
				// Puts the bound command back into the context so the failure view can redisplay
				// what was submitted.
				if(ctx.getRequestParameter() == null) ctx.setRequestParameter(command);
				if(e instanceof CommonException) {
					ctx.setReturnMessage(((CommonException)e).getErrorMessage());
				} else {
					// Wraps non-CommonException failures so that handleException always receives a
					// CommonException on this path.
					e = new CommonException(e);
				}
				if(ctx.getReturnMessage() == null) {
					ctx.setReturnMessage(new Message(Message.STATUS.FAILURE, "FWK-MSG-COM-E0002", e.getMessage()));
				}
				try {
					// If the hook itself throws, ctx keeps the message prepared above and the
					// failure view is still built.
					ctx = handleException(request, response, ctx, actionId, e);
				} catch (Throwable e1) {
					//if throws exception when handling exception, ignore it.
				}
				mav = new ModelAndView(viewPage, "sessionContext", ctx);
			}
		} finally {
			// Reached when the dispatched method or the post-action handler returned null, so a
			// view is still rendered.
			if(mav == null) {
				if(ctx != null && ctx.getReturnMessage().isSuccess())
					viewPage = getSuccessView(actionId);
				else
					viewPage = getFailureView(actionId);
				mav = new ModelAndView(viewPage, "sessionContext", ctx);
			}
			// mav is never null here, so the loader runs after success and failure alike; its
			// failures are logged at debug and never change the response.
			if (mav!=null && mav.getModel() != null) {
				ctx = (SessionContext) mav.getModel().get("sessionContext");
				try {
					log.debug(methodName, "Init data loader..");
					IInitialDataLoader loader = this.getInitialDataLoader(actionId);
					log.debug(methodName, "Init data loader is finished!");
					if(loader != null) loader.load(request, ctx);
				} catch (Exception ex) {
					log.debug(methodName, "loading initial data is failed:" + ex, ex);
				}
			}
			// Example: start 1000 and end 1250 log an elapsed value of 250 milliseconds.
			long endTime = System.currentTimeMillis();
			log.debug(methodName, "handle "+this.getClass().getSimpleName() + "."+actionId+" is finished!", endTime - startTime);
		}
		return mav;
	}
	
	/**
	 * Adds "formAccessRight" to the disallowed fields, so data binding does not fill it from
	 * request parameters; bindGenericData derives it from the logon user's access policy instead.
	 */
	@Override
	protected ServletRequestDataBinder createBinder(HttpServletRequest request, Object command) throws Exception {
		ServletRequestDataBinder binder = super.createBinder(request, command);
		binder.setDisallowedFields(StringUtils.addStringToArray(binder.getDisallowedFields(), "formAccessRight"));
		return binder;
	}

	/**
	 * Order: Spring binding with errors only logged, generic data stamped, subclass parse, generic
	 * data stamped again, result copied onto command, then validation unless the action is "init".
	 */
	@Override
	protected void bind(HttpServletRequest request, Object command) throws Exception {
		if(command != null) {
			try {
				log.debug("bind", "Start to bind HTTP request parameters with command object..");
				super.bind(request, command);
				log.debug("bind", "bind HTTP request parameters with command object is finished!");
			} catch(Exception e) {
				log.error("bind", "bind HTTP request parameters with command object is failed:" + e, e);
			}
			// Stamped before parse so the subclass sees service id, action id, user and access
			// right while parsing.
			this.bindGenericData(request, (T)command);
		}
		T parsedParam;
		String actionId = this.getActionId(request);
		log.debug("bind", "Start to parse HTTP request parameters...");
		// With no command, parse(request) forwards to parse(request, null), so the subclass must
		// handle a null command.
		parsedParam =  command==null ? (T)this.parse(request) : this.parse(request, (T)command);
		log.debug("bind", "Parsing HTTP request parameters is finished!");
		// A null parse result means the bound command itself is used as is.
		if (parsedParam==null) {
			parsedParam = (T)command;
		}
		if (parsedParam != null) {
			this.bindGenericData(request, parsedParam);
			BeanUtils.copy(parsedParam, command);
		}
		// "init" skips validation, and because it is also the default action id, requests without
		// an actionId are never validated.
		if(actionId.equalsIgnoreCase("init")) return;// Mark-off validate if action is init (look up/initial data action)
		log.debug("bind", "Start to validate request parameters...");
		// A false result raises a CommonException that handleRequestInternal turns into its
		// failure response.
		boolean isValidated = this.validate((T)command);
		log.debug("bind", "Valiadate request parameters is finished!");
		if(!isValidated) {
			throw new CommonException("FWK-MSG-HTTP-E0001");
		}
	}

	public void setServiceLocator(IServiceLocatorProxy serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	/**
	 * The typed parameter readers below all delegate to the lazily created HttpRequestHelper.
	 */
	public String getString(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getString(request,parameterName);
	}

	public int getInt(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getInt(request,parameterName);
	}

	public Integer getIntegerObject(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getIntegerObject(request,parameterName);
	}

	public boolean getBoolean(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getBoolean(request,parameterName);
	}

	public Boolean getBooleanObject(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getBooleanObject(request,parameterName);
	}

	public double getDouble(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getDouble(request,parameterName);
	}

	public Double getDoubleObject(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getDoubleObject(request,parameterName);
	}

	public float getFloat(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getFloat(request,parameterName);
	}

	public Float getFloatObject(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getFloatObject(request,parameterName);
	}

	public long getLong(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getLong(request,parameterName);
	}

	public Long getLongObject(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getLongObject(request,parameterName);
	}

	public Number getNumber(HttpServletRequest request, String parameterName, Class numberClass) {
		return getHttpRequestHelper().getNumber(request,parameterName,numberClass);
	}

	public short getShort(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getShort(request,parameterName);
	}

	public Short getShortObject(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getShortObject(request,parameterName);
	}

	public Date getDate(HttpServletRequest request, String parameterName, boolean isChineseDate) {
		return getHttpRequestHelper().getDate(request,parameterName,isChineseDate);
	}

	public Date getDate(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getDate(request,parameterName);
	}

	public Timestamp getTimestamp(HttpServletRequest request, String parameterName, boolean isChineseDate) {
		return getHttpRequestHelper().getTimestamp(request,parameterName,isChineseDate);
	}

	public Timestamp getTimestamp(HttpServletRequest request, String parameterName) {
		return getHttpRequestHelper().getTimestamp(request,parameterName);
	}

	public File getFile(HttpServletRequest request, String parameterName) throws Exception {
		return getHttpRequestHelper().getFile(request,parameterName);
	}

	public InputStream getInputStream(HttpServletRequest request, String parameterName) throws Exception {
		return getHttpRequestHelper().getInputStream(request,parameterName);
	}

	/**
	 * The static session accessors delegate to SessionHelper; the overloads taking useCaseId scope
	 * attributes under that use case.
	 */
	public static void setAttribute(HttpServletRequest request, String attributeName, Object objAttribute) throws Exception {
		SessionHelper.setAttribute(request, attributeName, objAttribute);
	}

	public static void setAttribute(HttpServletRequest request, String useCaseId, String attributeName, Object objAttribute) throws Exception {
		SessionHelper.setAttribute(request, useCaseId, attributeName, objAttribute);
	}

	public static void removeAttribute(HttpServletRequest request, String useCaseId) {
		SessionHelper.removeAttribute(request, useCaseId);
	}

	public static void removeAttribute(HttpServletRequest request, String useCaseId, String attributeName) {
		SessionHelper.removeAttribute(request, useCaseId, attributeName);
	}

	public static Map getAttribute(HttpServletRequest request, String useCaseId) throws Exception {
		return SessionHelper.getAttribute(request, useCaseId);
	}

	public static Object getAttribute(HttpServletRequest request, String useCaseId, String attributeName) throws Exception {
		return SessionHelper.getAttribute(request, useCaseId, attributeName);
	}

	/**
	 * Unlike the static accessors, these use the injected sessionHelper instance.
	 */
	public void clearSession(HttpServletRequest request) {
		sessionHelper.clearSession(request);
	}

	public void clearSession(HttpServletRequest request, String ucNo) {
		sessionHelper.clearSession(request,ucNo);
	}

	public LogonUser getLogonUser(HttpServletRequest request) {
		return SessionHelper.getLogonUser(request);
	}

	public static void setLogonUser(HttpServletRequest request, LogonUser logonUser) {
		SessionHelper.setLogonUser(request,logonUser);
	}

	public void setActionViewMap(Map<String, ActionViewMap> actionViewMap) {
		this.actionViewMap = actionViewMap;
	}

	/**
	 * The view lookups return null when the action has no ActionViewMap entry.
	 */
	public String getFormView(String actionId) {
		ActionViewMap avm = this.getActionViewMap(actionId);
		if(avm == null) return null;
		return avm.getFormView();
	}

	/**
	 * Falls back to the form view when no success view has text; a blank success view with form
	 * view "x/edit" yields "x/edit".
	 */
	public String getSuccessView(String actionId) {
		ActionViewMap avm = this.getActionViewMap(actionId);
		if(avm == null) return null;
		return StringUtils.hasText(avm.getSuccessView()) ? avm.getSuccessView() : avm.getFormView() ;
	}

	public String getFailureView(String actionId) {
		ActionViewMap avm = this.getActionViewMap(actionId);
		if(avm == null) return null;
		return StringUtils.hasText(avm.getFailureView()) ? avm.getFailureView() : avm.getFormView();
	}

	public String getActionAliasCode(String actionId) {
		ActionViewMap avm = this.getActionViewMap(actionId);
		if(avm == null) return null;
		return avm.getActionAliasCode();
	}

	public IInitialDataLoader getInitialDataLoader(String actionId) {
		ActionViewMap avm = this.getActionViewMap(actionId);
		if(avm == null) return null;
		return avm.getInitialDataLoader();
	}
	
	public IPostActionHandler getPostActionHandler(String actionId) {
		ActionViewMap avm = getActionViewMap(actionId);
		if(avm == null) return null;
		return avm.getPostActionHandler();
	}

	/**
	 * A null or blank actionId, a missing map or an unmapped key all give null.
	 */
	public ActionViewMap getActionViewMap(String actionId) {
		if(StringUtils.hasText(actionId) && this.actionViewMap != null && this.actionViewMap.containsKey(actionId)) {
			return actionViewMap.get(actionId);
		}
		return null;
	}

	/**
	 * Priority: request parameter, then request attribute, then the configured serviceId.
	 */
	public String getServiceId(HttpServletRequest request) {
		String serviceId = this.getString(request,"serviceId");
		if(!StringUtils.hasText(serviceId)) serviceId=(String)request.getAttribute("serviceId");
		if(!StringUtils.hasText(serviceId)) serviceId=this.getServiceId();
		return serviceId;
	}

	@Override
	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Creates a default helper on first use when none has been injected.
	 */
	public HttpRequestHelper getHttpRequestHelper() {
		if (httpRequestHelper==null) {
			httpRequestHelper = new HttpRequestHelper();
		}
		return httpRequestHelper;
	}

	public void setHttpRequestHelper(HttpRequestHelper httpRequestHelper) {
		this.httpRequestHelper = httpRequestHelper;
	}

	/**
	 * Wraps a single value in a MultiParameterInquiryContext and uses its key string as the cache
	 * key.
	 */
	public void loadInitialData(HttpServletRequest request, String ucNo, String actionId, String itemName, String paramRequestValue, boolean isAlwaysReload) {
		MultiParameterInquiryContext params = new MultiParameterInquiryContext();
		params.setParameter(paramRequestValue);
		loadInitialData(request, ucNo, actionId, itemName, params, isAlwaysReload);
	}

	/**
	 * Caches service results in a session map per item name, keyed by the parameters' key string,
	 * under ucNo or under "common" when ucNo is blank. An existing non-null entry returns early
	 * unless isAlwaysReload clears the map first; any failure is logged at debug and leaves the
	 * session untouched.
	 */
	public void loadInitialData(HttpServletRequest request, String ucNo, String actionId, String itemName, MultiParameterInquiryContext params, boolean isAlwaysReload) {
		LogonUser logonUser = this.getLogonUser(request);
		try {
			Map itemsMap = null;
			if(StringUtils.hasText(ucNo)) {
				itemsMap = (Map)this.getAttribute(request, ucNo, itemName);
			} else {
				itemsMap = (Map)this.getAttribute(request, "common", itemName);
			}
			if(itemsMap == null) itemsMap = new HashMap();
			if(isAlwaysReload) itemsMap.clear();
			String paramRequestValue = "";
			// Null params use the empty string as the cache key.
			if(params != null) paramRequestValue = params.getKeyString();
			if(itemsMap.containsKey(paramRequestValue) && itemsMap.get(paramRequestValue) != null){
				//items exists and not reload
				return;
			}
			String serviceId = this.getServiceId(request);
			SessionContext returnCtx = this.doService(logonUser, serviceId, actionId, params);
			// The service result must be a Collection; anything else raises a ClassCastException
			// that the catch below logs.
			Collection items = (Collection)returnCtx.getResponseResult();
			itemsMap.put(paramRequestValue, items);
			if(StringUtils.hasText(ucNo)) {
				this.setAttribute(request, ucNo, itemName, itemsMap);
			} else {
				this.setAttribute(request, itemName, itemsMap);
			}
		} catch(Exception e) {
			log.debug("load child items is failed:" + e, e);
		}
	}

	public boolean validSession(HttpServletRequest request) {
		return this.sessionHelper.validSession(request);
	}

	/**
	 * Defaults to "init" and records the result as a request attribute, which later reads fall
	 * back to when the parameter is absent.
	 */
	@Override
	public String getActionId(HttpServletRequest request) {
		String actionId = getString(request,"actionId");
		if(!StringUtils.hasText(actionId)) actionId = (String)request.getAttribute("actionId");
		if(!StringUtils.hasText(actionId)) actionId = "init";
		request.setAttribute("actionId", actionId);
		return actionId;
	}

	@Override
	public IServiceLocatorProxy getServiceLocator() {
		return serviceLocator;
	}

	/**
	 * Forwards with a null command.
	 */
	public DataTransferObject parse(HttpServletRequest request) throws CommonException {
		return parse(request, null);
	}
	
	public abstract T parse(HttpServletRequest request,T command) throws CommonException ;

	/**
	 * The context gets user, ids and command only when command is non-null. With a blank service
	 * id no service is called, and the context carries a fresh Message whose success status
	 * depends on Message's defaults.
	 */
	protected SessionContext doService(HttpServletRequest request, T command) throws Exception {
		SessionContext ctx  = new SessionContext();
		String actionId = this.getActionId(request);
		String serviceId = this.getServiceId(request);
		if(command != null ) {
			ctx.setLogonUser(getLogonUser(request));
			ctx.setServiceId(serviceId);
			ctx.setActionId(actionId);
			ctx.setRequestParameter(command);
		}
		if(StringUtils.hasText(serviceId)) {
			ctx = this.doService(ctx);
		} else {
			ctx.setReturnMessage(new Message());
		}
		return ctx;
	}

	/**
	 * Each doService variant forwards to the injected service locator.
	 */
	protected SessionContext doService(SessionContext sessionContext) throws Exception {
		return serviceLocator.doService(sessionContext);
	}

	/**
	 * The variants without a LogonUser pass null as the user.
	 */
	protected SessionContext doService( String serviceId, String actionId, Object parm) throws Exception {
		return doService(null, serviceId, actionId, parm);
	}

	protected SessionContext doService( LogonUser logonUser, String serviceId, String actionId, Object requestParameter) throws Exception {
		return serviceLocator.doService(logonUser, serviceId, actionId, requestParameter);
	}

	protected SessionContext doService( String serviceId, String actionId, String[] keys, Object[] values) throws Exception {
		return doService(null, serviceId, actionId, keys, values);
	}

	protected SessionContext doService( LogonUser logonUser, String serviceId, String actionId, String[] keys, Object[] values) throws Exception {
		return serviceLocator.doService( logonUser, serviceId, actionId, keys, values);
	}

	/**
	 * Package-private hook that always answers false here.
	 */
	boolean isTaskAction(String actionId) {
		return false;
	}

	/**
	 * Applies only to AbstractFormDTO commands: it stamps service id, action id, use case number,
	 * logon user and action alias, and derives an access right when none is set.
	 */
	protected void bindGenericData(HttpServletRequest request, T command) {
		String actionId = this.getActionId(request);
		String serviceId = getServiceId(request);
		String ucNo = getUseCaseNo(request);

		if (command!=null && command instanceof AbstractFormDTO) {
			LogonUser logonUser = getLogonUser(request);
			((AbstractFormDTO)command).setServiceId(serviceId);
	        ((AbstractFormDTO)command).setActionId(actionId);
	        ((AbstractFormDTO)command).setUseCaseNo(ucNo);
	        ((AbstractFormDTO)command).setLogonUser(logonUser);
	    	((AbstractFormDTO)command).setActionAliasCode(this.getActionAliasCode(actionId));

			// Scanning the user's rights for ucNo: "W" wins at once, and otherwise the last "R" or
			// "V" wins. For example, ["R","V"] gives "V", ["V","R"] gives "R", and ["R","W","V"]
			// gives "W".
			String formAccessRight = ((AbstractFormDTO)command).getFormAccessRight();
			if(formAccessRight == null || formAccessRight.equals("")){
				IAccessControlPolicy acp = logonUser.getAccessControlPolicy();
				if(acp!=null && !acp.isEmpty()) {
					String[] accessRights = acp.getAccessRights(ucNo);
					if(accessRights!=null && accessRights.length>0) {

						for ( int i=0;i<accessRights.length;i++ ) {
							if ( accessRights[i].equals("W") ) {
								formAccessRight = accessRights[i];
								break;
							} else if ( accessRights[i].equals("R")) {
								if ( "R".equals(formAccessRight) ){
									continue;
								}else {
									formAccessRight = accessRights[i];
								}
							} else if ( accessRights[i].equals("V") ) {
								formAccessRight = accessRights[i];
							}
						}
						((AbstractFormDTO)command).setFormAccessRight(formAccessRight);
					}
				}
			}
		}
	}

	/**
	 * Remembers clazz only when no command class is known yet, so an earlier setting wins.
	 */
	protected Object newCommandObject(Class clazz) throws Exception  {
		if(this.commandClass == null ) {
			this.commandClass = clazz;
		}
		return newCommandObject();
	}

	/**
	 * When unset, the class is taken from the return type of the parse method found by name. Any
	 * failure is logged at debug and null is returned.
	 */
	protected T newCommandObject() throws Exception  {
		T command=null;
		try  {
			if(this.commandClass == null ) {
				Method method = BeanUtils.findMethodWithMinimalParameters(this.getClass(), "parse");
				this.commandClass = method.getReturnType();
			}
			command = (T)BeanUtils.instantiateClass(this.commandClass);
		} catch (Exception e) {
			log.debug("exception:"+e);
		}
		return command;
	}

	/**
	 * Clears session data before handling when the action's map entry asks for it, passing the use
	 * case number to SessionHelper when isClearSessionExcludeUseCaseNo is set.
	 */
	protected void autoClearSession(HttpServletRequest request) {
		String actionId = this.getActionId(request);
		ActionViewMap avm = this.getActionViewMap(actionId);
		if(avm != null && avm.isAutoClearSession()) {
			if(avm.isClearSessionExcludeUseCaseNo()) {
				this.clearSession(request, this.getUseCaseNo(request));
			} else {
				this.clearSession(request);
			}
		}
	}
	
	/**
	 * Any exception from the handler is wrapped in a CommonException, including one that already
	 * is a CommonException.
	 */
	protected ModelAndView handlePostAction(HttpServletRequest request, HttpServletResponse response, ModelAndView mav) throws CommonException {
		try {
			String actionId = getActionId(request);
			IPostActionHandler postActionHandler = getPostActionHandler(actionId);
			if(postActionHandler != null)
				mav = postActionHandler.handle(request, response, mav);
		} catch(Exception e) {
			throw new CommonException(e);
		}
		return mav;
	}

	@Override
	public String getUseCaseNo() {
		return useCaseNo;
	}

	public void setUseCaseNo(String useCaseNo) {
		this.useCaseNo = useCaseNo;
	}

	/**
	 * Priority: configured useCaseNo, then request parameter, then request attribute; the result
	 * is stored back as a request attribute even when null.
	 */
	public String getUseCaseNo(HttpServletRequest request) {
		String ucNo = this.getUseCaseNo();
		if(!StringUtils.hasText(ucNo)) ucNo=getString(request,"useCaseNo");
		if(!StringUtils.hasText(ucNo)) ucNo=(String)request.getAttribute("useCaseNo");
		request.setAttribute("useCaseNo", ucNo);
		return ucNo;
	}

	public void setParameterManager(ParameterManager parameterManager) {
		this.parameterManager = parameterManager;
	}

	public Class getCommandClass() {
		return commandClass;
	}

	public void setCommandClass(Class commandClass) {
		this.commandClass = commandClass;
	}

	public SessionHelper getSessionHelper() {
		return sessionHelper;
	}

	public void setSessionHelper(SessionHelper sessionHelper) {
		this.sessionHelper = sessionHelper;
	}
	/**
	 * Function type from the action's map entry, or null when unmapped.
	 */
	@Override
	public String getFunctionType(String actionId) {
		ActionViewMap avm = this.getActionViewMap(actionId);
		if(avm == null) return null;
		return avm.getFunctionType();
	}
}
