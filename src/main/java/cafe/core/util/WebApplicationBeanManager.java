/*
 * Singleton that resolves the Spring web application context from the first request passed to
 * getInstance and keeps it in a static field shared by all callers. Bean and message lookups read
 * from that context and return null or an empty string instead of throwing.
 */
package cafe.core.util;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WebApplicationBeanManager {

	private static final Log log = LogFactory.getLog(WebApplicationBeanManager.class);

	private static WebApplicationBeanManager webApplicationBeanManager = new WebApplicationBeanManager();
	
	private static ApplicationContext applicationContext;
	
	
	private WebApplicationBeanManager(){
		
	}
	
	public static WebApplicationBeanManager getInstance(HttpServletRequest request) {
		init(request);
		return webApplicationBeanManager;
	}
	
	
	private static void init(HttpServletRequest request){
		if(applicationContext == null){
			// getSession() creates a session when there is none. getRequiredWebApplicationContext
			// throws IllegalStateException when no root context is registered, which leaves the
			// field null so the next call tries again.
			ServletContext sc = request.getSession().getServletContext();
			applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(sc);
		}
		if(webApplicationBeanManager == null) webApplicationBeanManager = new WebApplicationBeanManager();
	}

    public Object getBean(String beanId) {
        if (applicationContext == null) {
            return null;
        }

        Object obj = null;

        try {
            obj = applicationContext.getBean(beanId);
            log.debug(this.getClass() + ".getBean() object: " +beanId+"="+ obj);
        } catch (Throwable e) {
            log.error(e);
        }

        return obj;
    }

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	
	public String getMessage(String code, Object[] arguments) {
		if (applicationContext == null) {
			return "";
		}

		try {
			// Resolves in the default locale from i18NUtil rather than the request's locale; an
			// unknown code or any other failure gives an empty string.
			return applicationContext.getMessage(code, arguments, i18NUtil.getDefaultLocale());
		} catch (Exception e) {
			return "";
		}

	}

}
