/*
 * Static message lookup over a ResourceBundleMessageSource whose bundle base names are read once,
 * when the class loads. Every getName overload ends in getName(code, args, locale), which falls
 * back to SystemConfigManager's locale when none is given. It returns an empty string on any
 * failure, including an unknown code. getMessageArgumentsName builds dotted keys to translate
 * message arguments in place.
 */
package cafe.core.util;

import cafe.core.bean.Message;
import cafe.core.config.GenericConfigManager;
import cafe.core.config.SystemConfigManager;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.util.StringUtils;

public class i18NUtil {

    private static Log log = LogFactory.getLog(i18NUtil.class);

    private static ResourceBundleMessageSource messageSource;
    
    static {
    	messageSource = new ResourceBundleMessageSource();
        // If this lookup throws, class initialization fails and every later use of the class
        // throws as well.
        String[] resourceBundleNames = GenericConfigManager.getInstance().getSimilarProperies("COMMON", "resource.boundle");
        messageSource.setBasenames(resourceBundleNames);
    }

    /**
     * 取页面显示中用到的字符串的显示值
     * 
     * @param code -
     *            与messageSource中的key对应的符号
     * @return 与messageSource中的key对应的值
     */
    public static String getName(String code) {
        // The cast selects the (String, Locale) overload; a bare null would be ambiguous with
        // (String, String).
        return getName(code, (Locale)null);
    }
    
    /**
     * 取页面显示中用到的字符串的显示值，key为prefixIndexName.attributeName
     * 
     * @param prefixIndexName - key的前缀
     * @param attributeName - key的后缀
     * @return 与messageSource中的key对应的值
     */
    public static String getName(String prefixIndexName, String attributeName) {
        return getName(prefixIndexName, attributeName, null);
    }
    
    public static String getName(String prefixIndexName, String attributeName, Locale locale) {
        return getName(prefixIndexName + "." + attributeName, locale);
    }
    
    /**
     * 取页面显示中用到的字符串的显示值
     * 
     * @param code -
     *            与messageSource中的key对应的符号
     * @return 与messageSource中的key对应的值
     */
    public static String getName(String code, Locale locale) {
        // The cast selects the overload that takes message arguments rather than (prefix,
        // attribute, locale).
        return getName(code, (String[])null, locale);
    }

    /**
     * 取页面显示中用到的字符串的显示值
     * 
     * @param code -
     *            与messageSource中的key对应的符号
     * @return 与messageSource中的key对应的值
     */
    public static String getName(String code, String[] args, Locale loc) {
        try {
            Locale resolvedLocale = loc == null ? getDefaultLocale() : loc;
            return messageSource.getMessage(code, args, resolvedLocale);
        } catch (Throwable e) {
            log.debug("exception:" + e);
        	return "";
        }
    }
    

    public static String getServiceName(String serviceId) {
        return getName("service.name." + serviceId);
    }

    public static String getUseCaseName(String ucNo) {
        return getName("usecase.name." + ucNo);
    }

    /**
     * 取页面显示中用到的字符串的显示值，从左到右做为fullKey(如code=a,b,c，则fullKey=a.b.c)
     * 
     * @param codes -
     *            与messageSource中的key对应的符号
     * @return 与messageSource中的key对应的值
     */
    public static String getName(String[] codes) {
        // A dot is added only when the key built so far is non-empty. So {"", "b"} gives "b" and
        // {"a", "b", "c"} gives "a.b.c", but {"a", "", "c"} gives "a..c".
        if (codes != null && codes.length > 0) {
            StringBuffer key = new StringBuffer("");
            for (int i = 0; i < codes.length; i++) {
                if (i > 0 && key.length() > 0)
                    key.append(".");
                key.append(codes[i]);
            }
            return getName(key.toString());
        }
        return "";
    }
    
    /**
     * Replaces each argument in place with the text found under the message code joined to the
     * argument, or under the argument alone when the message has no code. An argument is kept when
     * the lookup gives empty text. The same array is returned, and null or empty input gives null.
     */
    public static String[] getMessageArgumentsName(Message message, String[] args) {
    	if (args == null || args.length == 0) {
    		return null;
    	}

    	String arg = null;
    	String[] key = {"",""};
    	if (message != null && StringUtils.hasText(message.getCode())) {
    		key[0] = message.getCode();
    	}
    	for (int i = 0; i < args.length; i++) {
    		key[1] = StringUtils.hasText(args[i]) ? args[i] : "";
    		arg = getName(key);
    		if (StringUtils.hasText(arg)) {
    			args[i] = arg;
    		}
    	}
    	return args;
    }
    
    public static Locale getDefaultLocale() {
        return SystemConfigManager.getLocale();
    }
}
