/*
 * Delivers an asynchronous callback by putting a reply text on a JMS queue. The queue properties,
 * correlation id and reply text all come from the callback context. The reply is put with the
 * correlation id when one has text and without it otherwise. The JmsAccessBean is closed after
 * every attempt.
 */
package cafe.core.util.ws.async;

import cafe.core.bean.ws.async.CallbackMessage;
import cafe.core.bean.ws.async.JmsCallbackContext;
import cafe.core.util.jms.JmsAccessBean;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * {@link AsyncCallbackHandler} 구현체로서 JMS를 통한 비동기 call back을 지원한다.
 */
public class JmsAsyncCallbackHandler<T extends JmsCallbackContext>
        extends AbstractAsyncCallbackHandler<T> {

    private static Log log = LogFactory.getLog(JmsAsyncCallbackHandler.class);

    /**
     * Makes getCallbackContext create a JmsCallbackContext unless another class is configured
     * later.
     */
    public JmsAsyncCallbackHandler() {
        setCallbackContextClass(JmsCallbackContext.class);
    }

    /**
     * jms를 통한 비동기 call back 수행
     */
    @Override
    public void handle(T callbackContext) throws Exception {

        // A null context is logged and ignored rather than treated as an error.
        if (callbackContext == null) {
            log.debug("jms asynchronous call back is aborted due to call back context is null !");
            return;
        }

        log.debug("call back context ==>\n" + callbackContext.toString());

        String correlationId = callbackContext.getCorrelationId();
        CallbackMessage callbackMessage = callbackContext.getCallbackMessage();
        // With no callback message the reply text is null.
        String replyMessage = callbackMessage != null ? callbackMessage.toMessageString() : null;

        log.debug("start to handle jms asynchronous call back with correlationId[" + correlationId + "] and reply message[" + replyMessage + "]...");
        JmsAccessBean jmsAccessBean = null;

        try {
            // que 정보 설정
            Properties props = callbackContext.getQueProperties();
            // A new JmsAccessBean is built from the context's queue properties on each call.
            jmsAccessBean = new JmsAccessBean(props);

            // callback 메시지 put
            String msgId = StringUtils.hasText(correlationId)
                    ? jmsAccessBean.putText(correlationId, replyMessage)
                    : jmsAccessBean.putText(replyMessage);

            log.debug("handling jms asynchronous call back with correlationId[" + correlationId + "] is finished !");

        } catch (Throwable e) {
            log.error("jms asynchronous call back is failed:" + e, e);
            // Any Throwable, errors included, is logged and wrapped in a checked Exception.
            throw new Exception(e);
        } finally {
            // The bean is null if its construction failed. Failures while closing it are ignored
            // so they cannot mask the put result.
            if (jmsAccessBean != null) {
                try {
                    jmsAccessBean.close();
                } catch (Throwable e) {
                }
            }
        }

    }
}
