/*
 * Serves the logoff URL and picks a branch by action id. "timeout" logs the session out at once.
 * Any other action first rebuilds the logon user from the existing session and rejects the request
 * if there is none. "check" then asks the backend whether the session id is still valid and writes
 * the resulting message code as the raw response body. Every other action runs the configured
 * service, builds the view, and then logs out. Any failure writes a message code to the body and
 * returns no view.
 */
package cafe.core.web.controller.identity;

import cafe.core.bean.Message;
import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.StringUtils;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;
import cafe.core.web.controller.AbstractBaseController;
import cafe.core.web.controller.util.HttpRequestHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * The Logoff Controller to finish the session and redirect to login page.
 * 
 *
 */
public class LogoffController extends AbstractBaseController<LogonUser> {

    /**
     * The log instance.
     */
    private static CafeLog log = CafeLogFactory.getLog("CONTROLLER", LogoffController.class);

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public LogonUser parse(HttpServletRequest request) throws CommonException {
        // Both a missing session and any exception from getLogonUser end as null, so validate sees
        // the same failure for either case.
        try {
            HttpSession session = request.getSession(false);
            // getSession(false) is used so that checking for a logon user never creates a new
            // session as a side effect.
            if (session == null) {
                log.debug("the user session is null !");
                return null;
            }
            return getLogonUser(request);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean validate(LogonUser param) throws CommonException {
        // A null user means there was no session or no logon user in it, and handleRequestInternal
        // answers with an error code instead of a view.
        return param != null;
    }

    /**
     * 
     * Handles the timeout, session check and logoff actions.
     */
    @Override
    public ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        LogonUser logonUser = null;
        ModelAndView mav = null;
        try {
            HttpSession session = request.getSession(false);
            // The action id comes from the request. "timeout" matches in any letter case, but
            // "check" further down matches case-sensitively.
            String actionId = getActionId(request);
            if (actionId.equalsIgnoreCase("timeout")) {
                // The timeout branch skips parse and validate, so it logs out even when no logon
                // user can be found.
                getSessionHelper().logout(request);
                String currentDate =
                        DateTimeUtils.toString(DateTimeUtils.getCurrentTimestamp(), "yyyy-MM-dd HH:mm:ss");
                log.info("人員" + (logonUser != null ? logonUser.getId() : "") + "於" + currentDate + "自"
                        + request.getRemoteAddr() + "登出!!");
            } else {
                logonUser = parse(request);
                boolean isValid = validate(logonUser);
                if (!isValid) {
                    // The message code is written straight into the body and null is returned, so
                    // no view is rendered and the client reads the code itself.
                    HttpRequestHelper.toOutputStream(response, "FWK-MSG-HTTP-E0002".getBytes());
                    return null;
                }
                log.debug("user id==>" + logonUser.getId() + ",session Id==>" + logonUser.getSessionId()
                        + ",real session id =" + session.getId());
                if (actionId.equals("check")) {
                    // The container's current session id is checked, not the one recorded on the
                    // logon user.
                    Message msg = this.checkSession(request, session.getId());
                    // This default is kept when checkSession returns no message or a message whose
                    // code is blank.
                    String messageCode = "FWK-MSG-LOGIN-I0010";
                    if (msg != null && StringUtils.hasText(msg.getCode())) {
                        messageCode = msg.getCode();
                    }
                    HttpRequestHelper.toOutputStream(response, messageCode.getBytes());
                    return null;
                } else {
                    // This uses the configured action id, not the one parsed from the request.
                    // postHandleRequest runs before logout, while the session still exists.
                    SessionContext sessionContext = doService(getServiceId(), getActionId(), logonUser);
                    mav = postHandleRequest(request, response, sessionContext);
                    getSessionHelper().logout(request);
                    String currentDate =
                            DateTimeUtils.toString(DateTimeUtils.getCurrentTimestamp(), "yyyy-MM-dd HH:mm:ss");
                    log.info("人員" + (logonUser != null ? logonUser.getId() : "") + "於" + currentDate + "自"
                            + request.getRemoteAddr() + "登出!!");
                }
            }
        } catch (Throwable e) {
            // Every throwable, including one raised by logout, ends here. A CommonException whose
            // message has a non-blank code supplies that code; anything else gets the generic
            // default.
            log.error(this.getClass().getSimpleName() + ".logout is failed:" + e, e);
            e.printStackTrace();
            String messageCode = "FWK-MSG-COM-E0007";
            if (e instanceof CommonException) {
                Message msg = ((CommonException) e).getErrorMessage();
                if (msg != null && StringUtils.hasText(msg.getCode())) {
                    messageCode = msg.getCode();
                }
            }
            HttpRequestHelper.toOutputStream(response, messageCode.getBytes());
            return null;
        }
        // A null here comes from the timeout branch or from postHandleRequest returning null, and
        // in both cases the form view is used.
        if (mav == null) {
            mav = new ModelAndView(getFormView());
        }
        return mav;
    }

    /**
     * The check session function.
     * 
     * @param request The http request.
     * @param sessionId The http session id.
     * @return The message object if there is a message need to be return.
     * @throws CommonException The common exception.
     */
    protected Message checkSession(HttpServletRequest request, String sessionId) throws CommonException {
        try {
            // The message starts as success, and the backend's own code replaces the default only
            // when it is non-blank.
            Message message = new Message(Message.STATUS.SUCCESS, "FWK-MSG-LOGIN-I0010");
            SessionContext sessionContext = doService(getServiceId(), "isUserSessionValid", sessionId);
            // The session counts as valid only when the context exists, the return message is
            // success and the response result is Boolean true. A null result fails to unbox and is
            // rethrown below as a CommonException.
            if (sessionContext != null && sessionContext.getReturnMessage() != null
                    && sessionContext.getReturnMessage().isSuccess() && (Boolean) sessionContext.getResponseResult()) {
                // is the session is still valid
                if (StringUtils.hasText(sessionContext.getReturnMessage().getCode())) {
                    message.setCode(sessionContext.getReturnMessage().getCode());
                }
            } else {
                // the session is expired or invalid
                log.debug(this.getClass().getSimpleName() + ".checkSession (" + sessionId + ") is failed !");
                // Both status and code are switched to failure, so the caller writes this code
                // back to the client.
                message.setStatus(Message.STATUS.FAILURE);
                message.setCode("FWK-MSG-HTTP-E0002");
            }
            return message;
        } catch (Throwable e) {
            log.error(this.getClass().getSimpleName() + ".check is failed:" + e, e);
            // Every error is wrapped, so callers only see a CommonException.
            throw new CommonException(e);
        }
    }

}
