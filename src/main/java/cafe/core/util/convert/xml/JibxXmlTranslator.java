/*
 * Adapts a Spring JiBX marshaller into a string-to-object translator. unmarshal parses XML text
 * into an instance of a target class, and marshal writes an object to bytes and decodes them with
 * the configured encoding. Before converting, each path sets the target class on the inherited
 * marshaller when it has one and calls afterPropertiesSet. So one instance is reconfigured per
 * call and keeps that state between calls. Failures are logged and rethrown as ConvertException,
 * and marshalled output can have the nil attribute text stripped.
 */
package cafe.core.util.convert.xml;

import cafe.core.util.StringUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Translator;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.oxm.jibx.JibxMarshaller;

public class JibxXmlTranslator extends JibxMarshaller implements Translator<String, Class> {

    public static final int DEFAULT_INDENT = 2;

    public static final String LEFT_ANGLE_BRACKET = "<";

    public static final String RIGHT_ANGLE_BRACKET = ">";

    public static final String STR_XSI_NIL = " xsi:nil=\"true\"";

    public static final String DEFAULT_ENCODING_UTF8 = "UTF-8";

    private static Log log = LogFactory.getLog(JibxXmlTranslator.class);

    /**
     * Kept here as well as in the superclass because marshal needs it to decode the output bytes;
     * setEncoding updates both.
     */
    private String encoding = DEFAULT_ENCODING_UTF8;

    private boolean checkElementXsiNil = true;

    public JibxXmlTranslator() {
	super();
	setIndent(DEFAULT_INDENT);
	setEncoding(DEFAULT_ENCODING_UTF8);
    }

    public JibxXmlTranslator(Class targetClass) {
	this();
	setTargetClass(targetClass);
    }

    /**
     * A blank encoding keeps the UTF-8 default already set by the no-argument constructor.
     */
    public JibxXmlTranslator(String encoding, boolean checkElementXsiNil) {
	this();
	if (StringUtils.hasText(encoding)) {
	    this.encoding = encoding;
	    super.setEncoding(encoding);
	}
	this.checkElementXsiNil = checkElementXsiNil;
    }

    public JibxXmlTranslator(String encoding, boolean checkElementXsiNil, Class targetClass) {
	this(encoding, checkElementXsiNil);
	setTargetClass(targetClass);
    }

    /**
     * @see cafe.core.util.convert.Translator#unmarshal(java.lang.Class,
     *      java.lang.Object)
     */
    @Override
    public Object unmarshal(Class targetClass, String xml) throws ConvertException {
	// Null, empty or whitespace-only XML yields null without touching the marshaller.
	if (!StringUtils.hasText(xml))
	    return null;
	if (targetClass != null)
	    setTargetClass(targetClass);
	Object targetObject = null;
	try {
	    // A class given here gets its own binding factory.
	    if (targetClass != null)
		afterPropertiesSet();
	    Source source = new StreamSource(new StringReader(xml));
	    // With a null targetClass this uses whatever target class was configured earlier, for
	    // example by a constructor or a previous marshal call.
	    targetObject = unmarshal(source);
	} catch (Exception e) {
	    JibxXmlTranslator.log.error(e.getMessage(), e);
	    throw new ConvertException(e.getMessage(), e);
	}
	return targetObject;
    }

    /**
     * @see cafe.core.util.convert.Translator#marshal(java.lang.Object)
     */
    @Override
    public String marshal(Object object) throws ConvertException {
	// A null object gives an empty string, not null.
	if (object == null)
	    return "";
	try {
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    Result result = new StreamResult(outStream);
	    // Rebinding to the runtime class on each call means the instance keeps the last class
	    // marshalled, which a later unmarshal with a null class then uses.
	    setTargetClass(object.getClass());
	    afterPropertiesSet();
	    marshal(object, result);
	    // Decoding must use the same charset the marshaller wrote with, which is why setEncoding
	    // keeps both values in step.
	    String xml = new String(outStream.toByteArray(), encoding);
	    return checkElementXsiNil ? checkElementXsiNil(xml) : xml;
	} catch (Exception ex) {
	    JibxXmlTranslator.log.error(ex.getMessage(), ex);
	    throw new ConvertException(ex.getMessage(), ex);
	}
    }

    protected static String checkElementXsiNil(String xml) {
	// The pattern holds no regular-expression metacharacters, so replaceAll matches the attribute
	// text literally, including its leading space, and replaces each occurrence with
	// StringUtils.EMPTY_SPACE.
	return xml == null ? null : xml.replaceAll(STR_XSI_NIL, StringUtils.EMPTY_SPACE);
    }

    public boolean isCheckElementXsiNil() {
	return checkElementXsiNil;
    }

    public void setCheckElementXsiNil(boolean checkElementXsiNil) {
	this.checkElementXsiNil = checkElementXsiNil;
    }

    public String getEncoding() {
	return encoding;
    }

    @Override
    public void setEncoding(String encoding) {
	super.setEncoding(encoding);
	this.encoding = encoding;
    }

}
