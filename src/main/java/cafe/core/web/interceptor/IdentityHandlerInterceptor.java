/*
 * Spring MVC interceptor that lets a request through only when the session holds a logged-on user
 * whose session the identity service still accepts. Requests whose servlet path is in the ignore
 * list pass without checks. A missing user, or a session the service reports as not valid, leads
 * to a logout through the session helper. It then throws a ModelAndViewDefiningException carrying
 * the redirect view and a message code, which stops the handler from running.
 */
package cafe.core.web.interceptor;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;
import cafe.core.web.controller.util.SessionHelper;
import cafe.core.web.locator.IServiceLocatorProxy;

import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ModelAndViewDefiningException;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class IdentityHandlerInterceptor extends HandlerInterceptorAdapter {

	private static Log log = LogFactory.getLog(IdentityHandlerInterceptor.class);
	private IServiceLocatorProxy serviceLocator;
	private SessionHelper sessionHelper;
	private String redirectUrl;

	/**
	 * Comma-separated servlet paths parsed into ignoresItems; each is matched exactly against
	 * getServletPath.
	 */
	private String ignores = "/logon.do,/logoff.do,/logout.do";

	/**
	 * Built lazily on the first preHandle call, or rebuilt by setIgnores.
	 */
	private Set ignoresItems;

	/**
	 * before perform the action, check that the user is logged on and the session is still valid.
	 * 
	 * @param request
	 * @param response
	 * @param handler
	 * @throws Exception
	 */
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

		if (ignoresItems == null) {
			ignoresItems = StringUtils.commaDelimitedListToSet(ignores);
		}

		// An empty set lets every request through without any identity check.
		if (CollectionUtils.isEmpty(ignoresItems)){
			return true;
		}
		
		// skip the ignored urls
		String url = request.getServletPath();
		log.debug("AuthorizeInterceptor.preHandle:" + url);
		if (ignoresItems.contains(url)) {
			return true;
		}

		// A user with a blank id is treated the same as no user.
		LogonUser logonUser = SessionHelper.getLogonUser(request);

		if (logonUser != null && StringUtils.hasText(logonUser.getId())) {
			WebApplicationContext ctx = null;

			try {
				HttpSession session = request.getSession();
				ServletContext sc = session.getServletContext();
				ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(sc);
			} catch (Exception e) {
			}

			// If no web application context can be found, the duplicate-login check is skipped and
			// the request is allowed.
			if (ctx != null) {
				ModelAndView mav = checkDuplicatedLogin(request, logonUser);
				if (mav != null) {
					sessionHelper.logout(request);
					if (log != null && log.isDebugEnabled()) {
						log.debug("Duplicate User Login");
					}
					throw new ModelAndViewDefiningException(mav);
				}
			}
			return true;
		} else {
			// 获取不到session 用户已经注销
			ModelAndView mav = new ModelAndView(this.getRedirectUrl(), "returnMessageCode", "FWK-MSG-LOGIN-E0015");
			sessionHelper.logout(request);
			if (log != null && log.isDebugEnabled()) {
				log.debug("AuthorizeInterceptor.preHandle:User session is NULL.");
			}
			throw new ModelAndViewDefiningException(mav);
		}
	}

	/**
	 * Returns null to allow the request. Any answer other than Boolean.TRUE, including null,
	 * yields the redirect view with the invalid-session code. An exception from the service call
	 * also yields null, which allows the request.
	 */
	private ModelAndView checkDuplicatedLogin(HttpServletRequest request, LogonUser logonUser) throws Exception {
		ModelAndView mav = null;
		try {
			// getSession creates a session when none exists; its id is the value the identity
			// service checks.
			HttpSession session = request.getSession();
			String sessionId = session.getId();
			log.debug("check Session:" + sessionId);
			SessionContext sessionContext = serviceLocator.doService(
					SessionHelper.getLogonUser(request), "identityService",
					"isUserSessionValid", sessionId);
			Boolean sessionValid = (Boolean)sessionContext.getResponseResult();
			log.debug("checkSession:" + sessionValid);
			if (Boolean.TRUE.equals(sessionValid)) {
				mav = null;
			} else {
				mav = new ModelAndView(this.getRedirectUrl(), "returnMessageCode", "FWK-MSG-LOGIN-E0005");
			}
		} catch (Exception e) {
			log.debug("check duplicated login is failed:" + e, e);
			mav = null;
		}
		return mav;
	}

	public IServiceLocatorProxy getServiceLocator() {
		return serviceLocator;
	}

	public void setServiceLocator(IServiceLocatorProxy serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	public SessionHelper getSessionHelper() {
		return sessionHelper;
	}

	public void setSessionHelper(SessionHelper sessionHelper) {
		this.sessionHelper = sessionHelper;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getIgnores() {
		return ignores;
	}

	/**
	 * A blank argument keeps the previous list but still rebuilds ignoresItems from it.
	 */
	public void setIgnores(String ignores) {
		if (StringUtils.hasText(ignores)) {
			this.ignores = ignores;
		}

		if (StringUtils.hasText(this.ignores)) {
			ignoresItems = StringUtils.commaDelimitedListToSet(this.ignores);
		}
	}
}
