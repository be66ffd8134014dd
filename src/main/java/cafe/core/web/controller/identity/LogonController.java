/*
 * Processes the logon form. It throws away any previous session, creates a new one, stamps its id
 * on the submitted user and sends that user to the backend "logon" service. If the service
 * succeeds, the configured authenticators run in list order against the user the service returned.
 * Any authenticator that fails aborts the logon, and those flagged as sessionable have their
 * results cached in the session. Success stores the user in the session and renders the success
 * view; any failure renders the failure view with the session context and invalidates the new
 * session.
 */
package cafe.core.web.controller.identity;

import cafe.core.bean.Message;
import cafe.core.bean.identity.AuthenticationInquiryContext;
import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.exception.CommonException;
import cafe.core.util.CoreConstants;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.StringUtils;
import cafe.core.util.identity.Authenticator;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;
import cafe.core.web.controller.AbstractBaseFormController;
import cafe.core.web.controller.util.SessionHelper;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * The LogonController class for user logon to system.
 * 
 *
 */
public class LogonController<T extends LogonUser> extends AbstractBaseFormController<T> {

    /**
     * The log instance.
     */
    private static CafeLog log = CafeLogFactory.getLog("CONTROLLER", LogonController.class);

    /**
     * The list of authenticator.
     */
    private List<Authenticator> authenticators;

    /**
     * The LogonController's constructor.
     * 
     */
    public LogonController() {
        // Request parameters are bound into a LogonUser command object before onSubmit receives
        // it.
        setCommandClass(LogonUser.class);
    }

    /**
     * Parse the request; the command object is returned as is.
     * 
     * @param request The http request.
     * @param command The command object.
     * @return T The parameters in command object.
     * @throws CommonException The common exception.
     */
    @Override
    public T parse(HttpServletRequest request, T command) throws CommonException {
        // No extra parsing is done; the bound command is used as is.
        return command;
    }

    /**
     * The return value is discarded by onSubmit, which always builds its own view.
     */
    @Override
    public ModelAndView postSubmited(HttpServletRequest request, HttpServletResponse response, SessionContext ctx)
            throws CommonException {
        return null;
    }

    @Override
    public boolean validate(LogonUser param) throws CommonException {
        // Always accepts; credentials are judged by the backend service and the authenticators.
        return true;
    }

    /**
     * 
     * Logon processing.
     */
    @Override
    protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command,
            BindException errors) throws Exception {
        log.debug("Start to enter " + this.getClass().getSimpleName() + " onSubmit..");
        ModelAndView mav = null;
        LogonUser logonUser = (LogonUser) command;
        // A blank re-logon flag is defaulted to NO before the user is sent to the service.
        if (!StringUtils.hasText(logonUser.getRelogonFlag())) {
            logonUser.setRelogonFlag(CoreConstants.NO);
        }
        ServletContext sc = getServletContext();
        log.info("[Server Name:" + request.getServerName() + ",Port:" + request.getServerPort() + ",Server Info:"
                + (sc != null ? sc.getServerInfo() : "") + "]");
        String currentDate = DateTimeUtils.toString(DateTimeUtils.getCurrentTimestamp(), "yyyy-MM-dd HH:mm:ss");
        HttpSession session = null;
        SessionContext sessionContext = null;
        try {
            // Invalidating the old session before calling getSession(true) guarantees a new
            // session, whose id is then recorded on the user.
            HttpSession previousSession = request.getSession(false);
            if (previousSession != null) {
                previousSession.invalidate();
            }
            session = request.getSession(true);
            String sessionId = session.getId();
            log.info("人員" + logonUser.getId() + "於" + currentDate + "自" + request.getRemoteAddr() + "登入!!");
            log.debug("session id==>" + sessionId);
            log.debug("user relogin==>" + logonUser.getRelogonFlag());
            logonUser.setSessionId(sessionId);
            // The service receives the user with the new session id already set.
            sessionContext = doService(getServiceId(), "logon", logonUser);
            if (sessionContext != null && sessionContext.getReturnMessage() != null
                    && sessionContext.getReturnMessage().isSuccess()) {
                // From here on the backend's returned user replaces the submitted command, and it
                // is the one stored in the session and the model.
                logonUser = (LogonUser) sessionContext.getResponseResult();
                // if valid credential, use the authenticators to determine authenticated information,
                // if no authenticators set, means any user accepted.
                if (!CollectionUtils.isEmpty(this.authenticators)) {
                    // process authentication procedure
                    AuthenticationInquiryContext authCtx = new AuthenticationInquiryContext(logonUser);
                    // Authenticators run in list order and share one inquiry context, and each
                    // execute stores its result there under the authenticator's id. The first one
                    // returning false throws, which skips all later ones and the session store
                    // below.
                    Iterator<Authenticator> auths = this.authenticators.iterator();
                    Authenticator authenticator = null;
                    while (auths.hasNext()) {
                        authenticator = auths.next();
                        boolean isAuthenticated = authenticator.execute(authCtx);
                        if (!isAuthenticated) {
                            // the authentication is failed
                            throw new CommonException("FWK-MSG-LOGIN-E0002");
                        }
                        if (authenticator.getAuthenticationHelperAttribute() != null) {
                            boolean isSessionable =
                                    authenticator.getAuthenticationHelperAttribute().isSessionable();
                            String sessionAttributeName =
                                    authenticator.getAuthenticationHelperAttribute().getSessionAttributeName();
                            // A result is cached only when the helper attribute is sessionable and
                            // names a non-blank attribute; the value is read back from the shared
                            // context by authenticator id.
                            if (isSessionable && StringUtils.hasText(sessionAttributeName)) {
                                // put into session
                                log.debug("Caching " + sessionAttributeName + " for " + logonUser.getId());
                                Object result = authCtx.getResult(authenticator.getId());
                                SessionHelper.setAttribute(request, sessionAttributeName, result);
                            }
                        }
                    }
                }
                // This is reached only when the service succeeded and every authenticator passed.
                // A failed service call skips it and falls through to the failure handling below.
                SessionHelper.setLogonUser(request, logonUser);
                postSubmited(request, response, sessionContext);
            }
        } catch (Throwable e) {
            log.error("user login error:" + e, e);
            e.printStackTrace();
            // A throwable before or during doService leaves the context null, so one is created to
            // carry the error message.
            if (sessionContext == null) {
                sessionContext = new SessionContext();
            }
            if (e instanceof CommonException) {
                sessionContext.setReturnMessage(((CommonException) e).getErrorMessage());
            } else {
                // Errors that are not CommonException are wrapped so that they still produce a
                // message for the failure view.
                sessionContext.setReturnMessage(new CommonException(e).getErrorMessage());
            }
        }
        // A null context or a missing return message after a service call is treated as a failed
        // logon with a fixed failure code.
        if (sessionContext == null) {
            sessionContext = new SessionContext();
        }
        if (sessionContext.getReturnMessage() == null) {
            sessionContext.setReturnMessage(new Message(Message.STATUS.FAILURE, "FWK-MSG-LOGIN-E0017"));
        }
        // This is the backend's user when the service succeeded, otherwise the submitted command.
        sessionContext.setLogonUser(logonUser);
        if (sessionContext != null && sessionContext.getReturnMessage().isSuccess()) {
            // The success view receives the user under the model key "logonUser".
            mav = new ModelAndView(getSuccessView(), "logonUser", logonUser);
        } else {
            mav = new ModelAndView();
            // The failure view receives the whole context, so its return message can be shown.
            mav.addObject("sessionContext", sessionContext);
            mav.setViewName(getFailureView());
            try {
                // The session created for this attempt is discarded on failure. Errors from
                // invalidate, such as an already invalid session, are ignored.
                if (session != null) {
                    session.invalidate();
                }
            } catch (Throwable e) {
            }

        }
        return mav;
    }

    /**
     * Gets the value of authenticators.
     * 
     * @return the value of authenticators
     */
    public List<Authenticator> getAuthenticators() {
        return authenticators;
    }

    /**
     * Set the value of authenticators.
     * 
     * @param authenticators The authenticators to set.
     */
    public void setAuthenticators(List<Authenticator> authenticators) {
        // The order of this list is the order in which onSubmit runs the authenticators. A null or
        // empty list means no authentication step runs.
        this.authenticators = authenticators;
    }

}
