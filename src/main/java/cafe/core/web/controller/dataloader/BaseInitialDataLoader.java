package cafe.core.web.controller.dataloader;

import cafe.core.bean.dto.AbstractFormDTO;
import cafe.core.context.SessionContext;
import cafe.core.util.DateTimeUtils;
import cafe.core.web.ajax.IAjaxServiceProxy;
import cafe.core.web.controller.util.ParameterManager;
import cafe.core.web.controller.util.SessionHelper;
import cafe.core.web.locator.IServiceLocatorProxy;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 
 * The base initial data loader.
 *
 * @param <T>
 */
public class BaseInitialDataLoader<T extends IAjaxServiceProxy> implements IInitialDataLoader {

    /**
     * The log instance.
     */
    private static final Log log = LogFactory.getLog(BaseInitialDataLoader.class);

    /**
     * The ajax service providing the parameter manager.
     */
    T ajaxService;

    /**
     * The parameter item names to be loaded.
     */
    private List<String> parameterItemNames;

    /**
     * 
     * {@inheritDoc}
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void load(HttpServletRequest request, SessionContext sessionContext) throws Exception {
        // The version date is the created date of the request form, so parameters are resolved as
        // they stood when that form was created. Any other request parameter leaves it null, and
        // the overload then uses the current date.
        Date versionDate = null;
        if (sessionContext != null && sessionContext.getRequestParameter() != null
                && sessionContext.getRequestParameter() instanceof AbstractFormDTO) {
            versionDate = ((AbstractFormDTO) sessionContext.getRequestParameter()).getCreatedDate();
        }
        load(request, sessionContext, versionDate);
    }

    /**
     * The overloaded method.
     * 
     * @param request The http request.
     * @param sessionContext The session context.
     * @param versionDate The version date date.
     * @throws Exception The exceptions.
     */
    public void load(HttpServletRequest request, SessionContext sessionContext, Date versionDate) throws Exception {
        try {
            // Cached values are kept per use case number, so two use cases asking for the same
            // item name each get their own copy.
            String ucNo = getUseCaseNo(sessionContext);
            Date myVersionDate = versionDate == null ? DateTimeUtils.getCurrentDate() : versionDate;
            // A null or empty name list loads nothing and touches no session attribute.
            if (!CollectionUtils.isEmpty(parameterItemNames)) {
                String itemName = null;
                Object itemValues = null;
                for (int i = 0; i < parameterItemNames.size(); i++) {
                    itemName = parameterItemNames.get(i);
                    // A value already in the session is reused and never refreshed here. Only
                    // items whose cached value is null go to the parameter manager, so a null
                    // result is looked up again on the next call.
                    itemValues = SessionHelper.getAttribute(request, ucNo, itemName);
                    if (itemValues == null) {
                        itemValues = getParameterManager().getAttribute(itemName, myVersionDate);
                        SessionHelper.setAttribute(request, ucNo, itemName, itemValues);
                    }
                }
            }
        } catch (Throwable e) {
            // Every failure is swallowed and logged only at debug level, including the one raised
            // when no ajax service is set. Items loaded before the failure stay in the session,
            // and the caller never sees an exception.
            log.debug("load initial data is failed:" + e);
        }
    }

    /**
     * 
     * Get the UseCaseNo value.
     * @param sessionContext The sessionContext parameter.
     * @return the value of UseCaseNo
     */
    @SuppressWarnings("rawtypes")
    protected String getUseCaseNo(SessionContext sessionContext) {
        // The use case number is taken from the request form first, then from the response form.
        // If neither has text, it falls back to "common".
        String useCaseNo = "";
        if (sessionContext != null) {
            if (sessionContext.getRequestParameter() != null
                    && sessionContext.getRequestParameter() instanceof AbstractFormDTO) {
                useCaseNo = ((AbstractFormDTO) sessionContext.getRequestParameter()).getUseCaseNo();
            }
            if (!StringUtils.hasText(useCaseNo) && sessionContext.getResponseResult() != null
                    && sessionContext.getResponseResult() instanceof AbstractFormDTO) {
                useCaseNo = ((AbstractFormDTO) sessionContext.getResponseResult()).getUseCaseNo();
            }
        }
        if (!StringUtils.hasText(useCaseNo)) {
            useCaseNo = "common";
        }
        return useCaseNo;
    }

    /**
     * Gets the value of parameterItemNames.
     *
     * @return the value of parameterItemNames
     */
    public List<String> getParameterItemNames() {
        return parameterItemNames;
    }

    /**
     * Set the value of parameterItemNames.
     * 
     * @param parameterItemNames The parameterItemNames to set.
     */
    public void setParameterItemNames(List<String> parameterItemNames) {
        this.parameterItemNames = parameterItemNames;
    }

    /**
     * Gets the value of parameterManager.
     * @return the value of parameterManager
     */
    public ParameterManager getParameterManager() {
        // Returns null when no ajax service is injected. load() then fails on its first lookup,
        // and that failure is swallowed.
        if (this.ajaxService == null) {
            return null;
        }
        return ajaxService.getParameterManager();
    }

    /**
     * Gets the value of serviceLocator.
     * @return the value of serviceLocator
     */
    public IServiceLocatorProxy getServiceLocator() {
        if (this.ajaxService == null) {
            return null;
        }
        return ajaxService.getParameterManager().getServiceLocator();
    }

    public T getAjaxService() {
        return ajaxService;
    }

    public void setAjaxService(T ajaxService) {
        this.ajaxService = ajaxService;
    }

}
