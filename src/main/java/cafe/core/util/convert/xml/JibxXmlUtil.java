/*
 * Static shortcuts that build a fresh JibxXmlTranslator for each call, so no state is shared
 * between calls. Any exception is logged and turned into a null result instead of being thrown.
 */
package cafe.core.util.convert.xml;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JibxXmlUtil {

    private static Log logger = LogFactory.getLog(JibxXmlUtil.class);

    public static String marshal(Object obj, String encoding) {
	try {
	    // A null obj fails here on getClass and is caught, returning null.
	    JibxXmlTranslator translator = new JibxXmlTranslator(obj.getClass());
	    translator.setEncoding(encoding);
	    // marshal repeats this setup for the object's class before writing.
	    translator.afterPropertiesSet();
	    return translator.marshal(obj);
	} catch (Exception ex) {
	    logger.error(ex.getMessage(), ex);
	    return null;
	}
    }

    public static String marshal(Object obj) {
	return marshal(obj, JibxXmlTranslator.DEFAULT_ENCODING_UTF8);
    }

    public static Object unmarshal(String xml, Class<?> clazz) {
	try {
	    JibxXmlTranslator translator = new JibxXmlTranslator(clazz);
	    translator.afterPropertiesSet();
	    // Blank XML also returns null, so callers cannot tell it apart from a failure.
	    return translator.unmarshal(clazz, xml);
	} catch (Exception ex) {
	    logger.error(ex.getMessage(), ex);
	    return null;
	}
    }

}
