package cafe.core.service.locator;

import cafe.core.bean.Message;
import cafe.core.bean.dto.AbstractFormDTO;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.exception.ICommonException;
import cafe.core.service.IAtomicService;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import org.springframework.util.StringUtils;

/**
 * <code>ServiceLocator</code>
 * <p>
 * The class of ServiceLocator imeplements the IServiceLocator interface, it is the working engine
 * of the framework, all services will be invoked by doService method of ServiceLocator, and this
 * method will invoke another service's doService() method for involking the proper service for
 * action request.
 * </p>
 */
public class ServiceLocator implements IServiceLocator {

    private static CafeLog log = CafeLogFactory.getLog("SERVICE", ServiceLocator.class);

    /**
     * Execute the specified service based on service id and action id.
     * If service's doService() method throws any exception, then doService must catch it and
     * return the SessionContext object with proper return message.
     *
     * @param sessionContext SessionContext
     * @return SessionContext
     */
    public SessionContext doService(SessionContext sessionContext) throws Exception {
        if (sessionContext == null){
            throw new CommonException("FWK-MSG-COM-E0013");
        }

        String serviceId = sessionContext.getServiceId();
        String actionId = sessionContext.getActionId();

        if (!StringUtils.hasText(serviceId)){
            throw new CommonException("FWK-MSG-COM-E0014");
        }

        if (!StringUtils.hasText(actionId)){
            throw new CommonException("FWK-MSG-COM-E0015");
        }

        long startTime = System.currentTimeMillis();
        String userId = (sessionContext.getLogonUser() != null) ? sessionContext.getLogonUser().getId() : "";
        Object requestParameter = sessionContext.getRequestParameter();
        if (requestParameter != null && requestParameter instanceof AbstractFormDTO){
            ((AbstractFormDTO)requestParameter).setServiceId(serviceId);
            ((AbstractFormDTO)requestParameter).setActionId(actionId);
        }

        SessionContext returnCtx = null;
        try {
            // check out the instance of service from service manager, please refert the "ServiceManager" file.
            log.debug("doService", userId + " starts to invoke " + serviceId + " service..");

            IAtomicService service = (IAtomicService) ServiceManager.getInstance().getBean(serviceId);
            if (service == null){
                throw new CommonException("FWK-MSG-COM-E0024", new String[]{serviceId});
            }

            returnCtx = service.doService(sessionContext);
        } catch (Throwable e) {
            log.debug("doService", userId + " starts to invoke " + serviceId + " service is failed:" + e, e);
            Message errorMsg = null;
            if (e instanceof ICommonException){
                errorMsg = ((ICommonException)e).getErrorMessage();
            } else {
                errorMsg = new CommonException(e).getErrorMessage();
            }
            if (returnCtx == null){
                returnCtx = sessionContext;
            }

            returnCtx.setReturnMessage(errorMsg);
            return returnCtx;
        } finally {
            long endTime = System.currentTimeMillis();
            log.debug("doService", userId + " do " + serviceId + " service is finished!", (endTime - startTime));
        }

        return returnCtx;
    }

}
