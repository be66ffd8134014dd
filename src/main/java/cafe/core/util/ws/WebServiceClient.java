/*
 * Extends Spring-WS WebServiceTemplate to call a web service with either raw XML strings or model
 * objects. The object overloads marshal the request to bytes, decode them with the configured
 * encoding, and delegate to the string path. The string path sends the payload with a SOAPAction
 * callback and decodes the response bytes with the same encoding; the object path then unmarshals
 * that response. Credentials are pushed into any HttpComponentsMessageSender both when set and in
 * afterPropertiesSet, so the order of configuration does not matter.
 */
package cafe.core.util.ws;

import cafe.core.util.convert.ConvertException;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.http.auth.Credentials;
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.jibx.JibxMarshaller;
import org.springframework.util.StringUtils;
import org.springframework.ws.WebServiceMessageFactory;
import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.ws.soap.client.core.SoapActionCallback;
import org.springframework.ws.transport.WebServiceMessageSender;
import org.springframework.ws.transport.http.HttpComponentsMessageSender;
import org.springframework.xml.transform.StringSource;

/**
 * web service client 기능을 제공하는 유틸리티
 */
public class WebServiceClient<T>
        extends WebServiceTemplate {

    private static CafeLog log = CafeLogFactory.getLog("WS", WebServiceClient.class);

    public static final String DEFAULT_ENCODING_UTF8 = "UTF-8";

    /**
     * Used to decode both marshalled request bytes and response bytes. afterPropertiesSet also
     * copies it into a JibxMarshaller so both sides agree.
     */
    private String encoding = DEFAULT_ENCODING_UTF8;

    private Credentials credentials;

    /**
     * Default action used when a call passes none or a blank one.
     */
    protected String soapAction;

    public WebServiceClient() {
        super();
    }

    public WebServiceClient(WebServiceMessageFactory messageFactory) {
        super(messageFactory);
    }

    /**
     * web service calling을 위한 메소드, Request, Response 모두 String으로 처리한다.
     */
    public String sendAndReceive(String message) throws Exception {
        // Uses the configured default action.
        return sendAndReceive(this.soapAction, message);
    }

    /**
     * web service calling을 위한 메소드, Request, Response 모두 String으로 처리한다.
     */
    public String sendAndReceive(String action, String message) throws Exception {
        long startTime = System.currentTimeMillis();
        try {
            log.debug("==== Web Service Sending Request ====\n" + message);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(outStream);

            // An explicit action with text wins; otherwise the soapAction field is used.
            SoapActionCallback requestCallback = new SoapActionCallback(StringUtils.hasText(action) ? action : this.soapAction);

            // The response payload is written into outStream as bytes.
            sendSourceAndReceiveToResult(new StringSource(message), requestCallback, result);

            byte[] buffer = outStream.toByteArray();
            // Decoded with the configured encoding, UTF-8 unless changed.
            String xml = new String(buffer, encoding);

            log.debug("==== Web Service Receiving Response ====\n" + xml);

            return xml;
        } catch (Exception e) {
            // Logged and rethrown unchanged. When called from the object overload, the same
            // failure is logged again there.
            log.error("web service calling is failed:" + e, e);
            throw e;

        } finally {
            long endTime = System.currentTimeMillis();
            log.debug("sendAndReceive", "Web Service send and receive is finished!", endTime - startTime);
        }
    }

    /**
     * web service calling을 위한 메소드, Request, Response 모두 Model Object로 처리한다.
     */
    public T sendAndReceive(Object message) throws Exception {
        return sendAndReceive(this.soapAction, message);
    }

    /**
     * Throws ConvertException before any network call if either the marshaller or the unmarshaller
     * is missing.
     */
    @SuppressWarnings("unchecked")
    /**
     * web service calling을 위한 메소드, Request, Response 모두 Model Object로 처리한다.
     */
    public T sendAndReceive(String action, Object message) throws Exception {

        if (getMarshaller() == null || getUnmarshaller() == null) {
            throw new ConvertException("web service client has to be inject marchaller and unmarshaller!");
        }

        try {
            // encoding 지원을 위해 XML String으로 변환
            StreamResult requestResult = new StreamResult(new ByteArrayOutputStream());
            getMarshaller().marshal(message, requestResult);
            // The marshalled bytes are turned back into a string with the client's encoding. For a
            // JibxMarshaller, afterPropertiesSet set the marshaller to that same encoding.
            String request = new String(((ByteArrayOutputStream)requestResult.getOutputStream()).toByteArray(), encoding);

            // call web service
            String response = sendAndReceive(StringUtils.hasText(action) ? action : this.soapAction, request);

            // XML String을 unmarshalling
            Object responseObject = getUnmarshaller().unmarshal(new StreamSource(new StringReader(response)));

            // With erasure this cast checks nothing. A response of another type surfaces as a
            // ClassCastException only where the caller uses it as its concrete type.
            return (T)responseObject;

        } catch (Exception e) {
            log.error("web service calling is failed:" + e, e);
            throw e;
        }
    }

    /**
     * HTTP Basic 인증을 위해 credentialsProvider 수정
     */
    public void setCredentials(Credentials credentials) {
        // Applies the credentials to the senders at once, in case they are set after
        // initialisation.
        this.credentials = credentials;
        afterCredentialsSet();
    }

    @Override
    public void afterPropertiesSet() {
        // Runs the template's own initialisation first so its message senders exist before
        // credentials are applied to them.
        super.afterPropertiesSet();
        afterCredentialsSet();

        // encoding 설정
        if (!StringUtils.hasText(encoding)) {
            // A null or blank encoding falls back to UTF-8 here only.
            encoding = DEFAULT_ENCODING_UTF8;
        }

        // JIBX marshaller에 encoding 설정
        Marshaller marshaller = getMarshaller();
        // Makes JIBX write request bytes in the same encoding that sendAndReceive later uses to
        // decode them.
        if (StringUtils.hasText(encoding) && marshaller != null && marshaller instanceof JibxMarshaller) {
            ((JibxMarshaller)marshaller).setEncoding(encoding);
        }
    }

    /**
     * basic Authentication의 경우, credentials이 존재할 경우, HttpComponentsMessageSender에 credentials 설정
     */
    private void afterCredentialsSet() {
        // Without credentials the senders are left as configured.
        if (this.credentials != null) {
            WebServiceMessageSender[] messageSenders = getMessageSenders();
            if (messageSenders != null && messageSenders.length > 0) {
                for (int i = 0; i < messageSenders.length; i++) {
                    // Only HttpComponentsMessageSender instances receive credentials; other sender
                    // types are skipped.
                    if (messageSenders[i] instanceof HttpComponentsMessageSender) {
                        HttpComponentsMessageSender sender = (HttpComponentsMessageSender) messageSenders[i];
                        sender.setCredentials(this.credentials);
                        try {
                            // Re-initialises the sender so the new credentials take effect. Any
                            // exception from this is discarded.
                            sender.afterPropertiesSet();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * The UTF-8 fallback runs only in afterPropertiesSet, so a value set later is used exactly as
     * given.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }


}
