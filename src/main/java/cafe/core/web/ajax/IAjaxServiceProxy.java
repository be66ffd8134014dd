package cafe.core.web.ajax;

import cafe.core.web.controller.util.ParameterManager;

/**
 * AjaxService Proxy用インターフェイス。
 */
public interface IAjaxServiceProxy {

	/**
	 * @return parameterManager
	 */
	ParameterManager getParameterManager();

	/**
     * @param parameterManager セットする parameterManager
     */
	void setParameterManager(ParameterManager parameterManager); 
}
