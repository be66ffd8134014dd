/*
 * Builds a SAAJ SOAP message from a caller-supplied XML string, sends it to an endpoint and
 * returns the response message. send() adds an optional SOAPAction MIME header and, for
 * username/password credentials, a Basic Authorization header. It then parses the XML into a DOM
 * and places it in the body. It prints the request, detaches the SOAP Header and makes the call on
 * a fresh connection, closing it afterwards.
 */
package cafe.core.util.ws;

import cafe.core.util.Base64Util;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.springframework.util.StringUtils;
import org.w3c.dom.Document;

/**
 * web service client 기능을 제공하는 유틸리티
 */
public class SOAPClient {
    private static CafeLog log = CafeLogFactory.getLog("WS", SOAPClient.class);

    private static final String HEADER_SOAP_ACTION = "SOAPAction";
    private static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String DEFAULT_CHARSET = "ISO-8859-1";

    /**
     * soap message를 생성하여 전달한다.
     */
    public SOAPMessage send(String endpoint, String action, Credentials credentials, String xml) throws Throwable {
        // Taken before any work, so the logged duration covers message building as well as the
        // call.
        long startTime = System.currentTimeMillis();
        SOAPConnection connection = null;
        try {
            // 1. SOAP Message 생성
            MessageFactory factory = MessageFactory.newInstance();
            SOAPMessage message = factory.createMessage();

            // 2. SOAP Header 생성
            SOAPHeader header = message.getSOAPHeader();
            // A null or blank action adds no SOAPAction header at all.
            if (StringUtils.hasText(action)) {
                message.getMimeHeaders().addHeader(HEADER_SOAP_ACTION, action);
            }

            // BASIC 인증을 위한 기능
            if (credentials != null && credentials instanceof UsernamePasswordCredentials) {
                // Forms the Basic value from user and password joined by a colon, e.g. user "user"
                // and password "pw" give "user:pw", which Base64Util then encodes with UTF-8.
                String auth = credentials.getUserPrincipal().getName()+":"+credentials.getPassword();
                String encodeAuth = Base64Util.encrypt(auth, "UTF-8");
                String authHeader = "Basic "+encodeAuth;
                message.getMimeHeaders().addHeader(HEADER_AUTHORIZATION, authHeader);
            }

            // 3. SOAP BODY 생성
            message.getSOAPPart();
            SOAPBody body = message.getSOAPBody();

            // The factory's newTransformer() has no stylesheet, so this is an identity transform
            // that only parses the XML string into a DOM Document.
            StreamSource source = new StreamSource(new StringReader(xml));
            TransformerFactory tff = TransformerFactory.newInstance();
            // 외부 DTD/entity 접근 차단
            tff.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            Transformer tf = tff.newTransformer();
            DOMResult result = new DOMResult();

            tf.transform(source, result);

            Document doc = (Document)result.getNode();
            // The parsed document's root element becomes the child of the SOAP body.
            body.addDocument(doc);

            // Updates the message and its MIME headers so the written and sent forms reflect the
            // headers and body added above.
            message.saveChanges();

            // The request itself goes to standard output through writeTo, regardless of the log
            // level.
            log.debug("\\nREQUEST:\\n");
            message.writeTo(System.out);

            // 4. SOAP 연결 생성
            header.detachNode();
            // The header was detached just before this, after printing, so the printed request
            // still shows an empty Header but the sent envelope has none.
            connection = SOAPConnectionFactory.newInstance().createConnection();

            // Blocks until the endpoint replies.
            return connection.call(message, endpoint);

        } catch (Throwable e) {
            throw e;
        } finally {
            // The connection is null if building the message failed, so close is skipped then.
            if (connection != null)
                connection.close();
            long endTime = System.currentTimeMillis();
            // Logs the elapsed milliseconds on both success and failure.
            log.debug("send", "Web Service send is finished!", endTime - startTime);
        }
    }

    /**
     * SOAP message를 XML로 변환 한다.
     */
    private static String getXmlFromSOAPMessage(SOAPMessage msg)
            throws SOAPException, IOException {

        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        msg.writeTo(byteArrayOS);

        return new String(byteArrayOS.toByteArray());
    }
}
