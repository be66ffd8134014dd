/*
 * Base for services that dispatch a request to one of their own methods by name. doService reads
 * the action id from the SessionContext. findMethod resolves a method of that name,
 * findMethodArguments builds its arguments, and invokeMethod calls it and wraps whatever it
 * returns into a SessionContext. Failures are logged and rethrown as ServiceException, with
 * InvocationTargetException unwrapped first. The class also forwards sequence-number requests to
 * an injected ISequenceNumberControlDAO.
 */
package cafe.core.service;

import cafe.core.bean.Message;
import cafe.core.context.SessionContext;
import cafe.core.dao.ISequenceNumberControlDAO;
import cafe.core.util.BeanUtils;
import cafe.core.util.i18NUtil;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

public abstract class AtomicService implements IAtomicService {
    private static CafeLog log = CafeLogFactory.getLog("SERVICE", AtomicService.class);

    /**
     * A null context or a blank action id is rejected before timing starts, so those two errors
     * skip the elapsed-time log in the finally block. On success, the result always carries a
     * return message, and an empty Message is added when none was set.
     */
    @SuppressWarnings("unchecked")
    public SessionContext doService(SessionContext sessionContext) throws Exception {
        if (sessionContext == null) {
            throw new ServiceException("FWK-MSG-COM-E0016");
        }
        long startTime = System.currentTimeMillis();
        String actionId = sessionContext.getActionId();
        if (!StringUtils.hasText(actionId)) {
            throw new ServiceException("FWK-MSG-COM-E0015");
        }
        SessionContext result = null;
        try {
            log.debug("doService", "Start to do " + this.getClass().getSimpleName() + "'s " + actionId + " method..");
            try {
                Method method = this.findMethod(this.getClass(), actionId, sessionContext);
                if (method != null) {
                    List params = this.findMethodArguments(method, sessionContext);
                    // invokeMethod receives the action id and the argument values rather than the
                    // Method found above.
                    result = this.invokeMethod(this, actionId, params);
                    if (result != null) {
                        // A context built by invokeMethod carries no request parameter, so the
                        // caller's parameter is copied onto whatever context comes back.
                        result.setRequestParameter(sessionContext.getRequestParameter());
                    }
                } else {
                    throw new NoSuchMethodException(this.getClass().getName() + "." + actionId + "()");
                }
                // A void method, or one returning null, leaves the incoming context as the result.
                if (result == null) {
                    result = sessionContext;
                }
                if (result.getReturnMessage() == null) {
                    result.setReturnMessage(new Message());
                }
                log.debug("doService","Do " + this.getClass().getSimpleName() + "'s " + actionId + " method is finished !");
                return result;
            } catch (NoSuchMethodException nsme) {
                log.error("doService", "No such method " + this.getClass().getSimpleName() + "." + actionId + "()!");
                throw nsme;
            }
        } catch (Throwable e) {
            log.error("doService", "Doing " + this.getClass().getSimpleName() + "'s " + actionId + " method is failed:" + e, e);
            Throwable exception = e;
            // Unwrapping lets a ServiceException thrown inside the service method reach the caller
            // as it is. Any other cause is wrapped exactly once.
            if (exception instanceof InvocationTargetException) {
                exception = ((InvocationTargetException) e).getTargetException();
            }
            if (exception instanceof ServiceException) {
            	throw (ServiceException) exception;
            }
            throw new ServiceException(exception);
        } finally {
            long endTime = System.currentTimeMillis();
            // Runs on both success and failure, logging the elapsed milliseconds from the start
            // time taken after validation.
            log.debug("doService", "Service is finished!", (endTime - startTime));
        }
    }

    /**
     * Tries three lookups in order and stops at the first hit. First comes a method taking the
     * context's runtime class, then one taking the request parameter's runtime class, then the
     * declared method with the fewest parameters as chosen by BeanUtils. Each lookup's exceptions
     * are swallowed, so the result is null when nothing matches, and doService turns that null
     * into NoSuchMethodException.
     */
    @SuppressWarnings("unchecked")
    protected final Method findMethod(Class serviceClass, String actionId, SessionContext sessionContext) throws Exception {
        Method method = null;
        if (sessionContext != null) {
            try {
                method = BeanUtils.findMethod(serviceClass, actionId, new Class[]{sessionContext.getClass()});
            } catch (Exception nmfe) {// 没有对应的方法,忽略
            }
            if (method == null && sessionContext.getRequestParameter() != null) {
                try {
                    method = BeanUtils.findMethod(serviceClass, actionId, new Class[]{sessionContext.getRequestParameter().getClass()});
                } catch (Exception nmfe) {// 没有对应的方法,忽略
                }
            }
        }
        if (method == null) {
            try {
                method = BeanUtils.findDeclaredMethodWithMinimalParameters(serviceClass, actionId);
            } catch (Exception nmfe) {// 没有对应的方法,忽略
            }
        }
        return method;
    }

    /**
     * Builds one argument per declared parameter. The first gets the whole context when its type
     * is exactly SessionContext; a subclass type instead gets the request parameter. Every later
     * parameter gets null. A no-argument method yields an empty list. For example, handle(Order,
     * String) receives (requestParameter, null).
     */
    @SuppressWarnings("unchecked")
    protected final List findMethodArguments(Method method, SessionContext sessionContext) throws Exception {
        List params = new ArrayList();
        if (method != null) {
            Class[] paramTypes = method.getParameterTypes();
            if (paramTypes.length >= 1) {
                if (paramTypes[0] == SessionContext.class || paramTypes[0].equals(SessionContext.class)) {
                    params.add(sessionContext);
                } else {
                    params.add(sessionContext == null ? null : sessionContext.getRequestParameter());
                }
                for (int i = 1; i < paramTypes.length; i++) {
                    params.add(null);
                }
            }
        }
        return params;
    }

    /**
     * Normalises the return value. A SessionContext is used as it is. A Message becomes the return
     * message of a new context. Any other object becomes the response result of a new context with
     * an empty Message. A null return, null service or null params list gives null, which
     * doService replaces with the incoming context.
     */
    @SuppressWarnings("unchecked")
    protected final SessionContext invokeMethod(IAtomicService service, String actionId, List params) throws Exception {
        SessionContext returnResult = null;
        if (service != null && params != null) {
            Object returnObj = BeanUtils.invokeMethod(service, actionId, params.toArray(new Object[params.size()]));
            if (returnObj != null) {
                if (returnObj instanceof SessionContext) {
                    returnResult = (SessionContext) returnObj;
                } else if (returnObj instanceof Message) {
                    returnResult = new SessionContext();
                    returnResult.setReturnMessage((Message) returnObj);
                } else {
                    returnResult = new SessionContext();
                    returnResult.setResponseResult(returnObj);
                    returnResult.setReturnMessage(new Message());
                }
            }
        }
        return returnResult;
    }

    /**
     *
     * @return 返回服务的名称
     */
    public String getMyName() {
        // Only the first character of the simple class name is lower-cased before the lookup, so
        // OrderService becomes orderService.
        String serviceId = this.getClass().getSimpleName();
        serviceId = serviceId.substring(0, 1).toLowerCase() + serviceId.substring(1);
        return i18NUtil.getServiceName(serviceId);
    }
    
    /**
     * 取得不重覆的顺序号
     * 
     * @param caseId
     *            案件编号
     * @return 不重覆的顺序号
     */
    public String generateSimpleUUID(String caseId) {
        return sequenceNumberControlDAO.generateSimpleUUID(caseId);
    }

    /**
     * 取得不重覆的顺序号
     * 
     * @param caseId
     *            案件编号
     * @param seqNoLength
     *            顺序号长度
     * @return 不重覆的顺序号
     * @throws ServiceException
     */
    public String generateGeneralUUID(String caseId, int seqNoLength) throws ServiceException {
        return sequenceNumberControlDAO.generateGeneralUUID(caseId, seqNoLength);
    }

    /**
     * 取得不重覆的顺序号
     * 
     * @param caseId
     *            案件编号
     * @param tableName
     *            业务表名称
     * @param attributeValue
     *            属性值
     * @param seqNoLength
     *            顺序号长度
     * @return 不重覆的顺序号
     * @throws ServiceException
     */
    public String generateGeneralUUID(String caseId, String tableName, String attributeValue, int seqNoLength) throws ServiceException {
        return sequenceNumberControlDAO.generateGeneralUUID(caseId, tableName, attributeValue, seqNoLength);
    }
    
    /**
     * 取得不重覆的顺序号
     * 
     * @param caseId
     *            案件编号
     * @param tableName
     *            业务表名称
     * @return 不重覆的顺序号
     * @throws ServiceException
     */
    public String generateGeneralUUID(String caseId, String tableName) throws ServiceException {
        return sequenceNumberControlDAO.generateGeneralUUID(caseId, tableName);
    }

    /**
     * 取得不重覆的顺序号
     * 
     * @param tableName
     *            业务表名称
     * @return 不重覆的顺序号
     * @throws ServiceException
     */
    public String generateGeneralUUID(String tableName) throws ServiceException {
        return sequenceNumberControlDAO.generateGeneralUUID(tableName);
    }

    /**
     * Must be set before any generate method runs, since each one calls it directly.
     */
    ISequenceNumberControlDAO sequenceNumberControlDAO;

    public void setSequenceNumberControlDAO(ISequenceNumberControlDAO sequenceNumberControlDAO) {
        this.sequenceNumberControlDAO = sequenceNumberControlDAO;
    }
    
    public ISequenceNumberControlDAO getSequenceNumberControlDAO() {
    	return sequenceNumberControlDAO;
    }
}
