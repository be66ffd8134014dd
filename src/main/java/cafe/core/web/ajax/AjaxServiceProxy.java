/*
 * Lets Ajax handlers reach back-end logic through an injected ParameterManager, either as a
 * service/action call through its service locator or as a parameter lookup by code type. Both
 * overloads catch every Throwable, log it and return null, so a failed call and an empty result
 * look the same to the caller.
 */
package cafe.core.web.ajax;

import cafe.core.context.MultiParameterInquiryContext;
import cafe.core.context.SessionContext;
import cafe.core.web.controller.util.ParameterManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AjaxService Proxy的Abstract类。
 */
public abstract class AjaxServiceProxy implements IAjaxServiceProxy {

	private static final Log log = LogFactory.getLog(AjaxServiceProxy.class);

	/**
	 * Must be injected before either doService runs; if it is missing, the resulting
	 * NullPointerException is caught, logged and turned into a null result.
	 */
	private ParameterManager parameterManager;

	/**
	 * 指定したサービスを呼び出すメソッド。
	 * 
	 * @param serviceId パラメータを取得するサービスID。
	 * @param actionId パラメータを取得するアクションID。
	 * @param parm Requestパラメータ。
	 * @return 処理結果。
	 */
	protected Object doService(String serviceId, String actionId, MultiParameterInquiryContext parm){
		Object result = null;
		try{
			// The request is wrapped in a new SessionContext, and only its response result comes
			// back; a null context from the locator yields null.
			SessionContext ctx = parameterManager.getServiceLocator().doService(new SessionContext(serviceId, actionId, parm));
			if (ctx != null){
				result = ctx.getResponseResult();
			}
		}catch(Throwable e){
			log.error("AjaxServiceProxy.doService() is failed:"+e,e);
		}
		return result;
	}

	/**
	 * 指定したコード種別のパラメータを取得するメソッド。
	 * 
	 * @param parameterType パラメータを取得するコード種別。
	 * @param param Requestパラメータ。
	 * @return 処理結果。
	 */
	protected Object doService(String parameterType, MultiParameterInquiryContext param){
		Object result = null;
		try{
			result = getParameterManager().doService(parameterType, param);
		}catch(Throwable e){
			log.error("AjaxServiceProxy.doService() is failed:"+e,e);
		}
		return result;
	}

	/**
	 * @return parameterManager
	 */
	public ParameterManager getParameterManager() {
	 	return parameterManager;
	}

	/**
     * @param parameterManager セットする parameterManager
     */
    public void setParameterManager(ParameterManager parameterManager) {
    	this.parameterManager = parameterManager;
    }
}
