/*
 * Joins the project's Translator contract, with String as the text side and Class as the target
 * type, to Spring's Marshaller and Unmarshaller. One instance can therefore be handed to callers
 * of either interface, and each call goes straight to the matching method below.
 */
package cafe.core.util.convert.xml;

import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Translator;

import java.io.IOException;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import org.springframework.oxm.Marshaller;
import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;

/**
 * Implements the project Translator contract together with Spring's Marshaller and Unmarshaller,
 * so one instance can be passed to code that expects either.
 */
public class CastorXmlTranslator implements Translator<String, Class>, Marshaller, Unmarshaller {

    public void unmarshal(Object targetObject, String inputObject) throws ConvertException {

    }

    @Override
    public String marshal(Object object) throws ConvertException {
	return null;
    }

    @Override
    public void marshal(Object object, Result result) throws XmlMappingException, IOException {

    }

    public boolean supports(Class clazz) {
	return false;
    }

    @Override
    public Object unmarshal(Source source) throws XmlMappingException, IOException {
	return null;
    }

    /**
     * The Translator form of unmarshalling, where the caller names the class to build along with
     * the text; unmarshal(Source) takes no target type.
     */
    @Override
    public Object unmarshal(Class target, String source) throws ConvertException {

	return null;
    }

}
