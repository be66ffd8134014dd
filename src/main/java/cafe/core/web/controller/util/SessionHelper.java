/*
 * SessionHelper keeps per-use-case maps of values in the HTTP session: each use-case id is a
 * session attribute holding a HashMap of named entries, created on first write. It also stores the
 * logged-on user under "logonUser", validates and ends sessions, and clears session attributes
 * while sparing those named in a configurable ignore list. The application-scope methods keep the
 * same kind of per-key maps, or plain values, in the ServletContext reached through the request's
 * session. The static methods need only the request, while clearSession uses the ignore list given
 * to the setter on an instance.
 */
package cafe.core.web.controller.util;

import cafe.core.bean.identity.LogonUser;
import cafe.core.context.SessionContext;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class SessionHelper {
    private static final Log log = LogFactory
            .getLog(SessionHelper.class);
    /**
     * Session attribute names that clearSession never removes; null or empty means nothing is
     * spared, and only the setter fills it.
     */
    protected List<String> ignoreToClearSessionAttributes;

    public SessionHelper() {
    }

    /**
     * 向session范围内添加一个对象
     */
    public static void setAttribute(HttpServletRequest request,
            String attributeName, Object objAttribute) throws Exception {
        // Uses the use-case id "common", so every three-argument call shares the single map stored
        // under that session attribute.
        setAttribute(request, "common", attributeName, objAttribute);
    }

    /**
     * 向session范围内添加一个对象
     */
    public static void setAttribute(HttpServletRequest request, String useCaseId,
            String attributeName, Object objAttribute) throws Exception {
        try {
            HttpSession session = request.getSession();
            if(session == null) throw new IllegalStateException("session timeout!");
            // A value of another type stored under the use-case id makes this cast throw
            // ClassCastException, which is logged and rethrown below.
            Map hstAttrs = (Map) session.getAttribute(useCaseId);
            if (hstAttrs == null) {
                hstAttrs = new HashMap();
            }
            if (hstAttrs.containsKey(attributeName)) {
                hstAttrs.remove(attributeName);

            }
            hstAttrs.put(attributeName, objAttribute);
            // Setting the attribute again stores a newly created map, and for an existing map
            // re-binds the same object.
            session.setAttribute(useCaseId, hstAttrs);
        } catch (Exception e) {
            log.debug("setting session attribute is failed:" + e, e);
            // The original exception is rethrown unchanged after the debug log, so callers see the
            // real cause.
            throw (e);
        }
    }

    /**
     * 清除SESSION范围内的 一组属性
     */
    public static void removeAttribute(HttpServletRequest request,
            String useCaseId) {
        try {
            HttpSession session = request.getSession();
            // Drops the whole map for the use case; any failure is swallowed, so the caller gets
            // no signal.
            session.removeAttribute(useCaseId);

        } catch (Exception e) {}
    }

    /**
     * 清除SESSION范围内的一个属性
     */
    public static void removeAttribute(HttpServletRequest request,
            String useCaseId, String attributeName) {
        try {
            HttpSession session = request.getSession();
            // The map is changed in place and not set back into the session; a failed cast or
            // lookup is silently ignored.
            Map hstAttrs = (Map) session.getAttribute(useCaseId);
            if (hstAttrs != null && hstAttrs.containsKey(attributeName)) {
                hstAttrs.remove(attributeName);

            }

        } catch (Exception e) {}
    }

    /**
     * 查找SESSION范围内的 一组指定属性
     */
    public static Map getAttribute(HttpServletRequest request, String useCaseId)
            throws Exception {
        try {
            HttpSession session = request.getSession();
            if(session == null) throw new IllegalStateException("session timeout!");
            // Returns null when no map exists for the use case; any Throwable, Errors included,
            // comes out wrapped in a checked Exception.
            return (Map) session.getAttribute(useCaseId);
        } catch (Throwable e) {
            log.debug("setting session attribute is failed:" + e, e);
            throw new Exception(e);
        }

    }

    /**
     * 查找SESSION范围内指定属性
     */
    public static Object getAttribute(HttpServletRequest request, String useCaseId,
            String attributeName) throws Exception {
        // Because of the containsKey check, a stored null and a missing key both yield null.
        Map hstAttrs = getAttribute(request, useCaseId);
        if (hstAttrs != null && hstAttrs.containsKey(attributeName)) {
            return hstAttrs.get(attributeName);
        } else {
            return null;
        } 
    }

    public void clearSession(HttpServletRequest request) {
        // A null use-case number means no attribute is spared by name, only those in the ignore
        // list.
        clearSession(request, null);
    }

    /**
     * Removes every session attribute except ignore-list names and the one equal to ucNo ignoring
     * case; with attributes logonUser, common and UC01, ignore list [logonUser] and ucNo "uc01",
     * only common is removed.
     */
    public void clearSession(HttpServletRequest request, String ucNo) {
        try {
            HttpSession session = request.getSession();
            Enumeration attrs = session.getAttributeNames();
            String attrName = "";
            while (attrs.hasMoreElements()) {
                attrName = (String) attrs.nextElement();
                if (attrName == null) {
                    continue;
                }
                if (!CollectionUtils.isEmpty(ignoreToClearSessionAttributes))
                    if(ignoreToClearSessionAttributes.contains(attrName)){
                        continue;
                    }
                // A null, empty or whitespace-only ucNo turns this check off.
                if (StringUtils.hasText(ucNo))
                    if (attrName.equalsIgnoreCase(ucNo)) {
                        continue;
                    } 
                // A failure on one attribute is logged and the loop goes on with the rest.
                try {
                    session.removeAttribute(attrName);
                } catch (Exception e) {
                    log.debug("clear session exception:" + e);
                }
            }

        } catch (Exception e) {}
    }

    /**
     * Removes every attribute, including logonUser and ignore-list names, but leaves the session
     * itself valid.
     */
    public void clearAll(HttpServletRequest request) {
        try {
            HttpSession session = request.getSession();
            Enumeration attrs = session.getAttributeNames();
            String attrName = "";
            while (attrs.hasMoreElements()) {
                attrName = (String) attrs.nextElement();

                try {
                    session.removeAttribute(attrName);
                } catch (Exception e) {
                    log.debug("clear session exception:" + e);
                }
            }

        } catch (Exception e) {}
    }


    /**
     * Returns null both when no user is stored and on any exception, such as a logonUser attribute
     * of another type.
     */
    public static LogonUser getLogonUser(HttpServletRequest request) {
        try {
            HttpSession session = request.getSession();
            if (session == null) {
                throw new IllegalStateException("session timeout!");
            } else {
                return (LogonUser) session.getAttribute("logonUser");
            }              
        } catch (Exception e) {
            log.debug("getting session attribute is failed:" + e, e);
            return null;
        }
    }

    /**
     * Writes the same key getLogonUser reads; failures are logged at debug level and swallowed.
     */
    public static void setLogonUser(HttpServletRequest request, LogonUser logonUser) {
        try {
            HttpSession session = request.getSession();
            session.setAttribute("logonUser", logonUser);
        } catch (Exception e) {
            log.debug("setting session attribute is failed:" + e, e);
        }
    }

    /**
     * A session counts as valid only if a LogonUser with a non-blank id is stored; otherwise the
     * session is invalidated and false is returned.
     */
    public boolean validSession(HttpServletRequest request) {
        boolean isValid = true;
        LogonUser logonUser = this.getLogonUser(request);
        if (logonUser == null || !StringUtils.hasText(logonUser.getId())) {
            HttpSession session = null;
            try {
                // getSession() here creates a session when none exists, which is then invalidated
                // at once.
                session = request.getSession();
            } catch (Throwable e) {}
            if (session != null) {
                try {
                    session.invalidate();
                } catch (Exception e) {}
            } 
            isValid = false;           
        }

        return isValid;
    }

    public void logout(HttpServletRequest request) {
        HttpSession session = null;
        try {
            // getSession(false) does not create a session, so a request without one is left
            // untouched.
            session = request.getSession(false);
        } catch (Throwable e) {

        }
        if(session!=null) {
            // Attributes are removed one by one before invalidate ends the session; failures in
            // either step are ignored.
            clearAll(request);
            try{
                session.invalidate();
            }catch(Throwable e){}
        }
    }

    public static String getFullContextPath(HttpServletRequest request) {
        StringBuffer sb = new StringBuffer("");
        sb.append(request.getScheme());
        sb.append("://");
        sb.append(request.getServerName());
        sb.append(":");
        sb.append(request.getServerPort());
        sb.append(request.getContextPath());

        return sb.toString();
    }
    
    
    public static SessionContext getSessionContext(HttpServletRequest request){
    	// Reads a request attribute, not a session one; it is null unless earlier request handling
    	// set it, and another type makes the cast throw.
    	return (SessionContext) request.getAttribute("sessionContext");
    }

    /**
     * @param ignoreToClearSessionAttributes
     *            The ignoreToClearSessionAttributes to set.
     */
    public void setIgnoreToClearSessionAttributes(
            List<String> ignoreToClearSessionAttributes) {
        // Stores the given list reference as is; later changes to that list affect clearSession.
        this.ignoreToClearSessionAttributes = ignoreToClearSessionAttributes;
    }
    
    
    /**
     *在Application Cope上设置属性
     */
	@SuppressWarnings("unchecked")
	public static void setApplicationAttribute(HttpServletRequest request, String ucNo,
            String attributeName, Object objAttribute) throws Exception {
		try{
			ServletContext application = request.getSession()
					.getServletContext();
			// The map lives in the ServletContext, so it is shared by all sessions; getSession()
			// above creates a session if needed just to reach the context.
			Map<String, Object> map = (Map<String, Object>)application.getAttribute(ucNo);
			// CollectionUtils.isEmpty covers both null and an empty map, so an empty stored map is
			// replaced by a new one.
			if(CollectionUtils.isEmpty(map)) map = new HashMap<String, Object>();
			map.put(attributeName, objAttribute);
			application.setAttribute(ucNo, map);
		}catch(Exception e){
            log.error("SessionHelper.setApplicationAttribute is error -- " + e);
            throw (e);
		}
	}
	
    /**
     * 在Application Cope上获取属性
     */
	@SuppressWarnings("unchecked")
    public static Object getApplicationAttribute(HttpServletRequest request, String ucNo,
            String attributeName) throws Exception {
		Object obj = null;
	    try{
	    	ServletContext application = request.getSession().getServletContext();
	    	Map<String, Object> map = (Map<String, Object>)application.getAttribute(ucNo);
	    	if (!CollectionUtils.isEmpty(map)) {
	    		// Yields null when the map is absent, empty or lacks the key.
	    		obj = map.get(attributeName);
	    	}
        }catch(Exception e){
            log.error("SessionHelper.getApplicationAttribute is error -- " + e);
            throw (e);
        }
        return obj;
    }
	
    /**
     *在Application Cope上删除指定属性
     */
	@SuppressWarnings("unchecked")
	public static void removeApplicationAttribute(HttpServletRequest request, String ucNo,
            String attributeName) throws Exception {
		try{
			ServletContext application = request.getSession()
					.getServletContext();
			Map<String, Object> map = (Map<String, Object>)application.getAttribute(ucNo);
			if(!CollectionUtils.isEmpty(map)){
				map.remove(attributeName);
			}
			// When no map was found this sets null, which the servlet API treats like removing the
			// attribute; an emptied map is stored back as is.
			application.setAttribute(ucNo, map);
		}catch(Exception e){
            log.error("SessionHelper.removeApplicationAttribute is error -- " + e);
            throw (e);
		}
	}
	
    /**
     *在Application Cope上设置属性
     */
	public static void setApplicationAttribute(HttpServletRequest request,
            String attributeName, Object objAttribute) throws Exception {
		try{
			// Stores the value directly under attributeName, in the same key space as the
			// per-use-case maps, so a name equal to a ucNo replaces that whole map.
			request.getSession().getServletContext()
        		   .setAttribute(attributeName, objAttribute);
		}catch(Exception e){
            log.error("SessionHelper.setApplicationAttribute is error -- " + e);
            throw (e);
		}
	}
	
    /**
     * 在Application Cope上获取属性
     */
    public static Object getApplicationAttribute(HttpServletRequest request,
            String attributeName) throws Exception {
		Object obj = null;
	    try{
	       // Returns the raw context attribute, null when absent; no per-use-case map is involved.
	       obj = request.getSession().getServletContext().getAttribute(attributeName);
        }catch(Exception e){
            log.error("SessionHelper.getApplicationAttribute is error -- " + e);
            throw (e);
        }
        return obj;
    }
    
    /**
     * 在Application Cope上删除属性
     */
    public static void removeApplicationAttribute(HttpServletRequest request,
            String attributeName) throws Exception {
		try{
	       ServletContext application = request.getSession().getServletContext();
	       // Removes the context attribute directly; any exception is logged at error level and
	       // rethrown.
	       application.removeAttribute(attributeName);
        }catch(Exception e){
            log.error("SessionHelper.removeApplicationAttribute is error -- " + e);
            throw (e);
        }
    }
}
