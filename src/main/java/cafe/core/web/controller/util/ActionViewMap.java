/*
 * Configuration holder for one action, keyed by its alias code. It holds the form, success and
 * failure view names, a function type, two session-clearing flags, and an optional initial data
 * loader and post-action handler. It has no logic: every property is a plain getter and setter
 * pair, and the code that reads this configuration decides what each value triggers.
 */
package cafe.core.web.controller.util;

import cafe.core.web.controller.dataloader.IInitialDataLoader;
import cafe.core.web.controller.posthandler.IPostActionHandler;

/**
 *
 * <p>
 *  <dl>
 *  <dt>DESCRIPTION:</dt>
 *  <dd>ActionViewMap corresponds each ActionInfo with a character(actionAliasCode).</dd>
 * </dl>
 *
 */
public class ActionViewMap  {
	/**
	 * Both flags default to false, so session clearing stays off unless it is configured.
	 */
	private boolean autoClearSession = false;
	private boolean clearSessionExcludeUseCaseNo = false;
	
	/**
	 * Plain string key; nothing here checks that it is unique across instances.
	 */
	private String actionAliasCode;
	private String formView;
	private String successView;
	private String failureView;
	private String functionType;

	/**
	 * Both stay null unless set, so readers must treat null as no loader or no post handler.
	 */
	private IInitialDataLoader initialDataLoader;
	private IPostActionHandler postActionHandler;
	
	public String getFormView() {
		return formView;
	}
	public void setFormView(String formView) {
		this.formView = formView;
	}
	public String getSuccessView() {
		return successView;
	}
	public void setSuccessView(String successView) {
		this.successView = successView;
	}
	
	public String getFailureView() {
		return failureView;
	}
	public void setFailureView(String failureView) {
		this.failureView = failureView;
	}
	public String getActionAliasCode() {
		return actionAliasCode;
	}
	public void setActionAliasCode(String actionAliasCode) {
		this.actionAliasCode = actionAliasCode;
	}
	public IInitialDataLoader getInitialDataLoader() {
		return initialDataLoader;
	}
	
	public void setInitialDataLoader(IInitialDataLoader initialDataLoader) {
		this.initialDataLoader = initialDataLoader;
	}
	public boolean isAutoClearSession() {
		return autoClearSession;
	}
	public void setAutoClearSession(boolean autoClearSession) {
		this.autoClearSession = autoClearSession;
	}
	public void setClearSessionExcludeUseCaseNo(boolean clearSessionExcludeUseCaseNo) {
		this.clearSessionExcludeUseCaseNo = clearSessionExcludeUseCaseNo;
	}
	public IPostActionHandler getPostActionHandler() {
		return postActionHandler;
	}
	public void setPostActionHandler(IPostActionHandler postActionHandler) {
		this.postActionHandler = postActionHandler;
	}
	public boolean isClearSessionExcludeUseCaseNo() {
		return clearSessionExcludeUseCaseNo;
	}
	public String getFunctionType() {
		return functionType;
	}
	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}
}
