/*
 * Wraps one JMS queue connection, its session and a default queue, and sends and receives text,
 * object and byte payloads through them. A connect overload must run first. The Properties path
 * finds or builds the QueueConnectionFactory, starts the connection, opens a session from the
 * session.* properties and then resolves the default queue through getQueue. The many getText,
 * getObject, receive, putText and putObject overloads fill missing arguments with null, the
 * default queue or property-driven settings, and each family funnels into one full receive or send
 * method. Two static maps, shared by every instance, cache InitialContext objects by environment
 * hash and JNDI lookup results by name.
 */
package cafe.core.util.jms;

import cafe.core.util.BeanUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 基于JMS队列的消息发送与接收工具类。
 * 连接工厂和队列可以通过JNDI名称（qcf.name、queue.name）查找，
 * 也可以通过QcfFactory实现类（qcf.factory）创建。
 */
public class JmsAccessBean implements JMSP {

	private static Log log = LogFactory.getLog(JmsAccessBean.class);

	/**
	 * Static cache of InitialContext objects, keyed by the decimal string of the hash sum built in
	 * getInitialContext(Properties); it is created lazily and shared by all instances.
	 */
	private static Map initCtxCache;

	/**
	 * Static cache of JNDI lookup results, both factories and queues, keyed by JNDI name; once a
	 * name is present, later connects and getQueue calls reuse the object instead of calling
	 * lookup.
	 */
	private static Map resourceCache;

	/**
	 * Naming context for JNDI lookups, set lazily by connect() or from outside through
	 * setInitialContext; isConnected requires it to be non-null.
	 */
	private InitialContext ic;

	/**
	 * Default queue used by every overload that takes no Queue argument.
	 */
	private Queue queue;

	/**
	 * Started connection that owns queSession; close() closes it after the session.
	 */
	private QueueConnection qconn;

	/**
	 * The single session behind every sender, receiver and browser this bean creates; commit and
	 * rollback act on it, so they only have an effect when it was created transacted.
	 */
	private QueueSession queSession;

	/**
	 * Settings are read from here at each call rather than once, so changes through
	 * setQueProperties or addQueProperties affect later sends and receives (expiry, priority,
	 * deliver.mode, receiver.wait.interval, message.reply.to).
	 */
	private Properties queProperties;

	/**
	 * Leaves the bean unconnected; set properties and call connect() before sending or receiving.
	 */
	public JmsAccessBean() {
	}

	/**
	 * Stores props and connects at once; lookup and connection failures propagate out of the
	 * constructor.
	 */
	public JmsAccessBean(Properties props) throws Throwable {
		connect(props);
	}

	/**
	 * Defaults to a non-transacted AUTO_ACKNOWLEDGE session, resolved by JNDI names through the
	 * Properties path.
	 */
	public JmsAccessBean(String qcfJndiName, String queJndiName) throws Throwable {
		this(qcfJndiName, queJndiName, false, QueueSession.AUTO_ACKNOWLEDGE);
	}

	public JmsAccessBean(String qcfJndiName, String queJndiName, boolean isTransacted, int acknowledgeMode)
			throws Throwable {
		connect(qcfJndiName, queJndiName, isTransacted, acknowledgeMode);
	}

	/**
	 * Uses ready-made factory and queue objects, so no JNDI lookup takes place.
	 */
	public JmsAccessBean(QueueConnectionFactory qcf, Queue que, boolean isTransacted, int acknowledgeMode)
			throws Throwable {
		connect(qcf, que, isTransacted, acknowledgeMode);
	}

	public JmsAccessBean(QueueConnectionFactory qcf, Queue que) throws Throwable {
		this(qcf, que, false, QueueSession.AUTO_ACKNOWLEDGE);
	}

	public void connect(QueueConnectionFactory qcf, Queue que) throws Throwable {
		connect(qcf, que, false, QueueSession.AUTO_ACKNOWLEDGE);
	}

	/**
	 * Takes the factory and queue as given and never touches ic, so isConnected() stays false here
	 * unless a context is set separately with setInitialContext.
	 */
	public void connect(QueueConnectionFactory qcf, Queue que, boolean isTransacted, int acknowledgeTp)
			throws Throwable {
		log.info("start to create queue connection..");
		qconn = qcf.createQueueConnection();
		// The connection is started before the session is made so that receivers created later can
		// get messages.
		qconn.start();
		log.info("creating queue connection is successful!");

		log.info("start to create queue session..");
		queSession = qconn.createQueueSession(isTransacted, acknowledgeTp);
		log.info("creating queue session is successful!");

		// The queue is stored as passed, with no lookup or cache entry.
		queue = que;
	}

	public void connect(String qcfJndiName, String queJndiName) throws Throwable {
		connect(qcfJndiName, queJndiName, false, QueueSession.AUTO_ACKNOWLEDGE);
	}

	/**
	 * Records the arguments as queue properties and delegates to connect(Properties), so they
	 * persist in queProperties for later calls; an existing Properties object is reused, these
	 * four keys are overwritten and any other keys are kept.
	 */
	public void connect(String qcfJndiName, String queJndiName, boolean isTransacted, int acknowledgeMode)
			throws Throwable {
		if (queProperties == null)
			queProperties = new Properties();
		queProperties.setProperty("qcf.name", qcfJndiName);
		queProperties.setProperty("queue.name", queJndiName);
		queProperties.setProperty("session.transacted", isTransacted + "");
		// Any mode other than CLIENT_ACKNOWLEDGE or DUPS_OK_ACKNOWLEDGE is recorded as AUTO;
		// createQueueSession maps this text back to a constant.
		String strAckMode = "AUTO";
		if (acknowledgeMode == QueueSession.CLIENT_ACKNOWLEDGE)
			strAckMode = "CLIENT";
		else if (acknowledgeMode == QueueSession.DUPS_OK_ACKNOWLEDGE)
			strAckMode = "DUPS_OK";
		queProperties.setProperty("session.acknowledge.mode", strAckMode);
		connect(queProperties);
	}

	/**
	 * Checks only the naming context and the connection, not the session or the queue.
	 */
	public synchronized boolean isConnected() {
		return (ic != null && qconn != null);
	}

	/**
	 * Requires queProperties to be set. The factory is resolved first by the JNDI name in
	 * qcf.name, from the cache or else by lookup. When that name is blank or the lookup throws
	 * NamingException, the QcfFactory class named by qcf.factory is instantiated instead, and any
	 * failure there is wrapped in a plain Exception. The session is created before the queue
	 * because resolving the queue may call queSession.createQueue.
	 */
	public synchronized void connect() throws Throwable {
		QueueConnectionFactory qcf = null;
		// The context is created once per bean and may be a cached instance shared with other
		// beans that use the same naming environment.
		if (ic == null)
			ic = getInitialContext(queProperties);
		QcfFactory qcff = null;
		boolean usingJNDI = false;
		try {
			String qcfName = queProperties.getProperty("qcf.name");
			if (StringUtils.hasText(qcfName)) {
				// A cache hit skips the JNDI round trip, so changes to the bound object are not
				// seen after the first lookup.
				if (containsResourceId(qcfName))
					qcf = (QueueConnectionFactory) getResourceFromCache(qcfName);
				else {

					qcf = (QueueConnectionFactory) ic.lookup(qcfName);
					putResourceToCache(qcfName, qcf);
				}
				// Reached only when the name had text and no NamingException occurred, so the
				// factory fallback below is skipped.
				usingJNDI = true;
			}
		} catch (NamingException ne) {
			log.debug(">>>> JMSAccessBean::JNDI name not found in [connect], usingJNDI remains false. <<<<");
			log.debug(ne.getMessage(), ne);
		}
		if (!usingJNDI) {
			try {
				String qcfClassName = queProperties.getProperty("qcf.factory");
				qcff = (QcfFactory) BeanUtils.newInstance(qcfClassName);
				qcf = qcff.create(queProperties);
			} catch (Throwable ee) {
				log.debug(">>>> JMSAccessBean::QueueConnectionFactory not found in [connect], usingJNDI = false. <<<<");
				log.debug(ee.getMessage(), ee);
				throw new Exception("Can't find QueueConnectionFactory:" + ee);
			}
		}

		log.info("start to create queue connection..");
		// qcf is non-null here, because the fallback either assigns it or throws.
		qconn = qcf.createQueueConnection();
		qconn.start();
		log.info("creating queue connection is successful!");

		//创建会话
		queSession = createQueueSession();

		//取得消息队列
		queue = getQueue(queProperties);
	}

	/**
	 * session.transacted is parsed as a Boolean, so only "true" in any letter case gives true, and
	 * null or other text gives false. The acknowledge mode is matched by substring after
	 * upper-casing: "client_acknowledge" gives CLIENT_ACKNOWLEDGE, while a missing or unmatched
	 * value stays AUTO_ACKNOWLEDGE.
	 */
	private QueueSession createQueueSession() throws Throwable {
		boolean isTransacted = false;
		try {
			isTransacted = new Boolean(queProperties.getProperty("session.transacted")).booleanValue();
		} catch (Exception e) {
		}
		int ackMode = QueueSession.AUTO_ACKNOWLEDGE;
		try {
			String strAckMode = queProperties.getProperty("session.acknowledge.mode");
			if (strAckMode != null) {
				strAckMode = strAckMode.toUpperCase();
				// CLIENT is tested before DUPS_OK, so a value containing both words becomes
				// CLIENT_ACKNOWLEDGE.
				if (strAckMode.indexOf("CLIENT") >= 0)
					ackMode = QueueSession.CLIENT_ACKNOWLEDGE;
				else if (strAckMode.indexOf("DUPS_OK") >= 0)
					ackMode = QueueSession.DUPS_OK_ACKNOWLEDGE;
			}
		} catch (Exception e) {
		}

		log.info("start to create queue session..");
		QueueSession queSession = qconn.createQueueSession(isTransacted, ackMode);
		log.info("creating queue session is successful!");
		return queSession;
	}

	/**
	 * Replaces queProperties with props rather than merging them.
	 */
	public void connect(Properties props) throws Throwable {
		queProperties = props;
		this.connect();
	}

	/**
	 * Builds a fresh property set holding only queue.name and this bean's qcf.factory, so no other
	 * setting affects resolution. When the name is blank and no factory class is configured, the
	 * set is empty and the current default queue is returned. Requires queProperties to be
	 * non-null.
	 */
	public Queue getQueue(String queueName) throws JMSException {
		Properties props = new Properties();
		if (StringUtils.hasText(queueName))
			props.setProperty("queue.name", queueName);
		String qcffClassName = queProperties.getProperty("qcf.factory");
		if (StringUtils.hasText(qcffClassName))
			props.setProperty("qcf.factory", qcffClassName);
		return getQueue(props);
	}

	public Queue getQueue(Properties props) throws JMSException {
		if (CollectionUtils.isEmpty(props))
			return this.getQueue();
		Queue que = null;
		boolean usingJNDI = false;
		String queueName = props.getProperty("queue.name");
		if (queueName != null && queueName.indexOf("queue://") < 0) {
			try {
				if (containsResourceId(queueName))
					que = (Queue) getResourceFromCache(queueName);
				else {
					que = (Queue) ic.lookup(queueName);
					putResourceToCache(queueName, que);
				}
				usingJNDI = true;
			} catch (NamingException ne) {
				log
						.debug(">>>> JMSAccessBean::JNDI name not found in [getQueue(Properties props)], usingJNDI remains false. <<<<");
				log.debug(ne.getMessage(), ne);
			}
		}
		QcfFactory qcff = null;
		if (!usingJNDI) {
			try {
				String qcfClassName = props.getProperty("qcf.factory");
				// Instantiation errors are swallowed, so qcff stays null and the method returns
				// null unless JNDI succeeded.
				qcff = (QcfFactory) BeanUtils.newInstance(qcfClassName);
			} catch (Exception ee) {
			}
			if (qcff != null) {
				String queURI = qcff.toQueueURI(props);
				try {
					que = queSession.createQueue(queURI);
				} catch (JMSException jmse) {
					log.debug("JMSException:", jmse);
				}
				// The factory's own resolution is tried only when the session could not create the
				// queue from the URI.
				if (que == null) {
					try {
						que = qcff.getQueue(queURI);
					} catch (Exception ee) {
						log
								.debug(">>>> JMSAccessBean::JMSException occurs in [getQueue(Properties props)], usingJNDI = false. <<<<");
						log.debug(ee.getMessage(), ee);
					}
				}
			}
		}
		return que;
	}

	/**
	 * Closes the session before its connection and swallows all errors, so it can be called on a
	 * half-connected bean. The fields are not cleared, so isConnected() still reports true
	 * afterwards.
	 */
	public void close() {
		try {
			if (queSession != null)
				queSession.close();
			if (qconn != null)
				qconn.close();
		} catch (Throwable e) {
		}
	}

	/**
	 * Rethrows whatever the session's commit throws; when there is no session, nothing happens.
	 */
	public void commit() throws JMSException {
		try {
			if (queSession != null)
				queSession.commit();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Rollback failures are swallowed, so callers get no signal that a rollback failed.
	 */
	public void rollback() {
		try {
			if (queSession != null)
				queSession.rollback();
		} catch (Exception e) {
		}
	}

	/**
	 * The getText overloads supply the default queue and null message id, correlation id or
	 * selector as needed, ending in the five-argument form.
	 */
	public String getText() throws Exception {
		return this.getText(queue);
	}

	public String getText(Queue que) throws Exception {
		return this.getText(que, null);
	}

	public String getText(String correlationId) throws Exception {
		return this.getText(queue, correlationId);
	}

	public String getText(Queue que, String correlationId) throws Exception {
		return this.getText(que, correlationId, null);
	}

	public String getText(String correlationId, String messageSelectorExpression) throws Exception {
		return this.getText((String) null, correlationId, messageSelectorExpression);
	}

	public String getText(String messageId, String correlationId, String messageSelectorExpression) throws Exception {
		return this.getText(queue, messageId, correlationId, messageSelectorExpression);
	}

	public String getText(Queue que, String correlationId, String messageSelectorExpression) throws Exception {
		return this.getText(que, null, correlationId, messageSelectorExpression);
	}

	/**
	 * The wait time comes from receiver.wait.interval; when it is missing or not numeric,
	 * PV_JMS_WI_UNLIMITED is kept. For example, "250" waits up to 250 ms.
	 */
	public String getText(Queue que, String messageId, String correlationId, String messageSelectorExpression)
			throws Exception {
		long waitInterval = PV_JMS_WI_UNLIMITED;
		try {
			waitInterval = Long.parseLong(queProperties.getProperty("receiver.wait.interval"));
		} catch (Exception e) {
		}
		return this.getText(que, messageId, correlationId, waitInterval, messageSelectorExpression);
	}

	public String getText(String correlationId, long waitInterval) throws Exception {
		return this.getText((String) null, correlationId, waitInterval);
	}

	public String getText(String messageId, String correlationId, long waitInterval) throws Exception {
		return this.getText(queue, messageId, correlationId, waitInterval);
	}

	public String getText(Queue que, String correlationId, long waitInterval) throws Exception {
		return this.getText(que, null, correlationId, waitInterval);
	}

	public String getText(Queue que, String messageId, String correlationId, long waitInterval) throws Exception {
		return this.getText(que, messageId, correlationId, waitInterval, null);
	}

	public String getText(String correlationId, long waitInterval, String messageSelectorExpression) throws Exception {
		return this.getText((String) null, correlationId, waitInterval, messageSelectorExpression);
	}

	public String getText(String messageId, String correlationId, long waitInterval,
			String messageSelectorExpression) throws Exception {
		return this.getText(queue, messageId, correlationId, waitInterval, messageSelectorExpression);
	}

	public String getText(Queue que, String correlationId, long waitInterval, String messageSelectorExpression)
			throws Exception {
		return this.getText(que, null, correlationId, waitInterval, messageSelectorExpression);
	}

	/**
	 * The payload is turned into text with toString, so an ObjectMessage yields its object's
	 * string form; a BytesMessage or no message gives null, because getObject returns null for
	 * those.
	 */
	public String getText(Queue que, String messageId, String correlationId, long waitInterval,
			String messageSelectorExpression) throws Exception {
		Object obj = this.getObject(que, messageId, correlationId, waitInterval, messageSelectorExpression);
		if (obj == null)
			return null;
		else
			return obj.toString();
	}

	/**
	 * The getObject overloads follow the same defaulting pattern as getText and end in the
	 * five-argument receive-based form.
	 */
	public Object getObject() throws Exception {
		return this.getObject(queue);
	}

	public Object getObject(Queue que) throws Exception {
		return this.getObject(que, null);
	}

	public Object getObject(String correlationId) throws Exception {
		return this.getObject(queue, correlationId);
	}

	public Object getObject(Queue que, String correlationId) throws Exception {
		return this.getObject(que, correlationId, null);
	}

	public Object getObject(String correlationId, String messageSelectorExpression) throws Exception {
		return this.getObject(queue, correlationId, messageSelectorExpression);
	}

	public Object getObject(Queue que, String correlationId, String messageSelectorExpression) throws Exception {
		return this.getObject(que, null, correlationId, messageSelectorExpression);
	}

	public Object getObject(Queue que, String messageId, String correlationId, String messageSelectorExpression)
			throws Exception {
		long waitInterval = PV_JMS_WI_UNLIMITED;
		try {
			// Parsed as an int and then widened to long; a missing or unparsable value keeps
			// PV_JMS_WI_UNLIMITED.
			waitInterval = Integer.parseInt(queProperties.getProperty("receiver.wait.interval"));
		} catch (Exception e) {
		}
		return this.getObject(que, messageId, correlationId, waitInterval, messageSelectorExpression);
	}

	public Object getObject(String correlationId, long waitInterval) throws Exception {
		return this.getObject((String) null, correlationId, waitInterval);
	}

	public Object getObject(String messageId, String correlationId, long waitInterval) throws Exception {
		return this.getObject(queue, messageId, correlationId, waitInterval);
	}

	public Object getObject(Queue que, String correlationId, long waitInterval) throws Exception {
		return this.getObject(que, null, correlationId, waitInterval);
	}

	public Object getObject(Queue que, String messageId, String correlationId, long waitInterval) throws Exception {
		return this.getObject(que, messageId, correlationId, waitInterval, null);
	}

	public Object getObject(String correlationId, long waitInterval, String messageSelectorExpression)
			throws Exception {
		return this.getObject((String) null, correlationId, waitInterval, messageSelectorExpression);
	}

	public Object getObject(String messageId, String correlationId, long waitInterval, String messageSelectorExpression)
			throws Exception {
		return this.getObject(queue, messageId, correlationId, waitInterval, messageSelectorExpression);
	}

	public Object getObject(Queue que, String correlationId, long waitInterval, String messageSelectorExpression)
			throws Exception {
		return this.getObject(que, null, correlationId, waitInterval, messageSelectorExpression);
	}

	/**
	 * Only TextMessage and ObjectMessage payloads are extracted; any other message type gives
	 * null, just as no message does.
	 */
	public Object getObject(Queue que, String messageId, String correlationId, long waitInterval,
			String messageSelectorExpression) throws Exception {
		Message msg = receive(que, messageId, correlationId, waitInterval, messageSelectorExpression);
		Object obj = null;
		if (msg != null) {
			if (msg instanceof TextMessage)
				obj = ((TextMessage) msg).getText();
			else if (msg instanceof ObjectMessage)
				obj = ((ObjectMessage) msg).getObject();
		}
		return obj;
	}

	/**
	 * The receive overloads fill in the default queue and null ids or selectors, ending in the
	 * five-argument receive.
	 */
	public Message receive() throws Exception {
		return this.receive(queue);
	}

	public Message receive(Queue que) throws Exception {
		return this.receive(que, null);
	}

	public Message receive(String correlationId) throws Exception {
		return this.receive(queue, correlationId);
	}

	public Message receive(Queue que, String correlationId) throws Exception {
		return this.receive(que, correlationId, null);
	}

	/**
	 * The int wait overloads widen the interval to long on their way to the full method.
	 */
	public Message receive(String correlationId, int waitInterval) throws Exception {
		return this.receive((String) null, correlationId, waitInterval);
	}

	public Message receive(String messageId, String correlationId, int waitInterval) throws Exception {
		return this.receive(queue, messageId, correlationId, waitInterval);
	}

	public Message receive(Queue que, String correlationId, int waitInterval) throws Exception {
		return this.receive(que, null, correlationId, waitInterval);
	}

	public Message receive(Queue que, String messageId, String correlationId, int waitInterval) throws Exception {
		return this.receive(que, messageId, correlationId, waitInterval, null);
	}

	public Message receive(String correlationId, String messageSelectorExpression) throws Exception {
		return this.receive((String) null, correlationId, messageSelectorExpression);
	}

	public Message receive(String messageId, String correlationId, String messageSelectorExpression) throws Exception {
		return this.receive(queue, messageId, correlationId, messageSelectorExpression);
	}

	public Message receive(Queue que, String correlationId, String messageSelectorExpression) throws Exception {
		return this.receive(que, null, correlationId, messageSelectorExpression);
	}

	public Message receive(Queue que, String messageId, String correlationId, String messageSelectorExpression)
			throws Exception {
		// Same property rule as getText: no usable receiver.wait.interval means wait without
		// limit.
		long waitInterval = PV_JMS_WI_UNLIMITED;
		try {
			waitInterval = Long.parseLong(queProperties.getProperty("receiver.wait.interval"));
		} catch (Exception e) {
		}
		return this.receive(que, messageId, correlationId, waitInterval, messageSelectorExpression);
	}

	public Message receive(String correlationId, long waitInterval, String messageSelectorExpression) throws Exception {
		return this.receive((String) null, correlationId, waitInterval, messageSelectorExpression);
	}

	public Message receive(String messageId, String correlationId, long waitInterval, String messageSelectorExpression)
			throws Exception {
		return this.receive(queue, messageId, correlationId, waitInterval, messageSelectorExpression);
	}

	public Message receive(Queue que, String correlationId, long waitInterval, String messageSelectorExpression)
			throws Exception {
		return this.receive(que, null, correlationId, waitInterval, messageSelectorExpression);
	}

	/**
	 * Builds a selector from the message id, the correlation id and the caller's expression,
	 * joined by AND. Each id clause is added only when the caller's expression does not already
	 * mention that header. Example: messageId "ID:1", correlationId "c'7" and no expression give
	 * JMSMessageID='ID:1' AND JMSCorrelationID='c''7'. A new receiver is created for each call and
	 * closed after one receive.
	 */
	public Message receive(Queue que, String messageId, String correlationId, long waitInterval,
			String messageSelectorExpression) throws Exception {
		QueueReceiver receiver = null;
		StringBuffer mse = new StringBuffer("");
		boolean hasClause = false;
		// If the caller's expression already names JMSMessageID, the messageId argument is ignored
		// in favour of that expression.
		if (StringUtils.hasText(messageId)
				&& (!StringUtils.hasText(messageSelectorExpression) || messageSelectorExpression.indexOf(
						"JMSMessageID") < 0)) {
			if (hasClause)
				mse.append(" AND ");
			// The quote escaping keeps an id containing an apostrophe inside a single selector
			// string literal.
			mse.append("JMSMessageID='" + escapeSelectorLiteral(messageId) + "'");
			hasClause = true;
		}
		if (StringUtils.hasText(correlationId)
				&& (!StringUtils.hasText(messageSelectorExpression) || messageSelectorExpression.indexOf(
						"JMSCorrelationID") < 0)) {
			if (hasClause)
				mse.append(" AND ");
			mse.append("JMSCorrelationID='" + escapeSelectorLiteral(correlationId) + "'");
			hasClause = true;
		}
		if (StringUtils.hasText(messageSelectorExpression)) {
			if (hasClause)
				mse.append(" AND ");
			// The caller's expression is appended as given, with no escaping or parentheses.
			mse.append(messageSelectorExpression);
			hasClause = true;
		}
		// With no clauses at all, an unfiltered receiver takes the next message on the queue.
		if (mse.length() > 0)
			receiver = queSession.createReceiver(que, mse.toString());
		else
			receiver = queSession.createReceiver(que);
		log.info("Start to receive message from queue " + que.getQueueName() + "....");
		Message msg = null;
		// 0: 不等待; -1: 一直等待; 其他: 等待指定毫秒数
		if (waitInterval == PV_JMS_WI_NO_WAIT)
			msg = receiver.receiveNoWait();
		else if (waitInterval == PV_JMS_WI_UNLIMITED)
			msg = receiver.receive();
		else
			msg = receiver.receive(waitInterval);
		// The receiver is closed after one message, so each receive call pays for creating a new
		// consumer.
		receiver.close();
		// For text messages the whole body is written to the info log.
		log
				.info(msg == null ? "No messages found !" : "The message ("
						+ (msg instanceof TextMessage ? ((TextMessage) msg).getText() : "")
						+ ") is received successfully!");
		return msg;
	}

	public Properties getQueProperties() {
		return queProperties;
	}

	public void setQueProperties(Properties props) {
		queProperties = props;
	}

	/**
	 * With no current properties, props itself is adopted (even when null); otherwise its entries
	 * are merged in, overriding keys with the same name.
	 */
	public void addQueProperties(Properties props) {
		if (queProperties == null)
			queProperties = props;
		else if (!CollectionUtils.isEmpty(props))
			queProperties.putAll(props);
	}

	/**
	 * All putText overloads end in putObject, where a String becomes a TextMessage.
	 */
	public String putText(String text) throws JMSException {
		return putText(queue, text);
	}

	public String putText(Queue que, String text) throws JMSException {
		return putText(que, null, text);
	}

	public String putText(String correlationId, String text) throws JMSException {
		return this.putText((String) null, correlationId, text);
	}

	public String putText(String messageId, String correlationId, String text) throws JMSException {
		return putText(queue, messageId, correlationId, text);
	}

	public String putText(Queue que, String correlationId, String text) throws JMSException {
		return this.putText(que, null, correlationId, text);
	}

	/**
	 * Without a reply-to argument this takes the putObject path that reads reply-to, expiry,
	 * priority and delivery mode from the properties.
	 */
	public String putText(Queue que, String messageId, String correlationId, String text) throws JMSException {
		return putObject(que, messageId, correlationId, text);
	}

	public String putText(String correlationId, String text, Destination replyTo) throws JMSException {
		return putText((String) null, correlationId, text, replyTo);
	}

	public String putText(String messageId, String correlationId, String text, Destination replyTo)
			throws JMSException {
		return this.putText(queue, messageId, correlationId, text, replyTo);
	}

	public String putText(Queue que, String correlationId, String text, Destination replyTo) throws JMSException {
		return this.putText(que, null, correlationId, text, replyTo);
	}

	/**
	 * An explicit replyTo is passed on, but expiry, priority and delivery mode still come from the
	 * properties.
	 */
	public String putText(Queue que, String messageId, String correlationId, String text, Destination replyTo)
			throws JMSException {
		return this.putObject(que, messageId, correlationId, text, replyTo);
	}

	public String putText(String correlationId, String text, int deliverMode, int priorityMode, long expiry,
			Destination replyTo) throws JMSException {
		return this.putText((String) null, correlationId, text, deliverMode, priorityMode, expiry, replyTo);
	}

	public String putText(String messageId, String correlationId, String text, int deliverMode, int priorityMode,
			long expiry, Destination replyTo) throws JMSException {
		return this.putText(queue, messageId, correlationId, text, deliverMode, priorityMode, expiry, replyTo);
	}

	public String putText(Queue que, String correlationId, String text, int deliverMode, int priorityMode,
			long expiry, Destination replyTo) throws JMSException {
		return this.putText(que, null, correlationId, text, deliverMode, priorityMode, expiry, replyTo);
	}

	/**
	 * All send settings are explicit here, so no property is consulted.
	 */
	public String putText(Queue que, String messageId, String correlationId, String text, int deliverMode,
			int priorityMode, long expiry, Destination replyTo) throws JMSException {
		return this.putObject(que, messageId, correlationId, text, deliverMode, priorityMode, expiry, replyTo);
	}

	/**
	 * The putObject overloads default the queue, the ids and the reply-to destination the same way
	 * as putText.
	 */
	public String putObject(Object object) throws JMSException {
		return putObject(queue, object);
	}

	public String putObject(Queue que, Object object) throws JMSException {
		return this.putObject(que, null, object);
	}

	public String putObject(String correlationId, Object object) throws JMSException {
		return this.putObject((String) null, correlationId, object);
	}

	public String putObject(String messageId, String correlationId, Object object) throws JMSException {
		return this.putObject(queue, messageId, correlationId, object);
	}

	public String putObject(Queue que, String correlationId, Object object) throws JMSException {
		return this.putObject(que, null, correlationId, object);
	}

	/**
	 * The reply-to queue is resolved again on each send from message.reply.to through
	 * getQueue(String). When that key is absent and no qcf.factory is set, getQueue returns the
	 * default queue, so replies point back to it. Any exception leaves replyTo null.
	 */
	public String putObject(Queue que, String messageId, String correlationId, Object object) throws JMSException {
		Queue replyTo = null;
		try {
			replyTo = this.getQueue(queProperties.getProperty("message.reply.to"));
		} catch (Exception ee) {
		}
		return this.putObject(que, messageId, correlationId, object, replyTo);
	}

	public String putObject(String correlationId, Object object, Destination replyTo) throws JMSException {
		return this.putObject((String) null, correlationId, object, replyTo);
	}

	public String putObject(String messageId, String correlationId, Object object, Destination replyTo)
			throws JMSException {
		return this.putObject(queue, messageId, correlationId, object, replyTo);
	}

	public String putObject(Queue que, String correlationId, Object object, Destination replyTo) throws JMSException {
		return this.putObject(que, null, correlationId, object, replyTo);
	}

	/**
	 * Starts from the new message's own header values and overrides each one with the expiry,
	 * priority or deliver.mode property when it parses. Example: priority=7 sends at priority 7,
	 * while a non-numeric value keeps the message's value.
	 */
	public String putObject(Queue que, String messageId, String correlationId, Object object, Destination replyTo)
			throws JMSException {
		Message message = createMessage(object);
		if (StringUtils.hasText(messageId))
			message.setJMSMessageID(messageId);
		if (StringUtils.hasText(correlationId))
			message.setJMSCorrelationID(correlationId);
		if (replyTo != null)
			message.setJMSReplyTo(replyTo);
		// This value is passed to send as the time-to-live, so expiry=60000 makes the message
		// expire one minute after sending.
		long expiry = message.getJMSExpiration();
		try {
			expiry = Long.parseLong(queProperties.getProperty("expiry"));
		} catch (Exception nfe) {
		}
		int priorityMode = message.getJMSPriority();
		try {
			priorityMode = Integer.parseInt(queProperties.getProperty("priority"));
		} catch (Exception e) {
		}
		int deliverMode = message.getJMSDeliveryMode();
		try {
			deliverMode = Integer.parseInt(queProperties.getProperty("deliver.mode"));
		} catch (Exception e) {
		}
		return this.send(que, message, deliverMode, priorityMode, expiry);
	}

	public String putObject(String correlationId, Object object, int deliverMode, int priorityMode, long expiry,
			Destination replyTo) throws JMSException {
		return this.putObject((String) null, correlationId, object, deliverMode, priorityMode, expiry, replyTo);
	}

	public String putObject(String messageId, String correlationId, Object object, int deliverMode, int priorityMode,
			long expiry, Destination replyTo) throws JMSException {
		return this.putObject(queue, messageId, correlationId, object, deliverMode, priorityMode, expiry, replyTo);
	}

	public String putObject(Queue que, String correlationId, Object object, int deliverMode, int priorityMode,
			long expiry, Destination replyTo) throws JMSException {
		return this.putObject(que, null, correlationId, object, deliverMode, priorityMode, expiry, replyTo);
	}

	/**
	 * Uses the given delivery mode, priority and time-to-live directly, with no property lookup.
	 */
	public String putObject(Queue que, String messageId, String correlationId, Object object, int deliverMode,
			int priorityMode, long expiry, Destination replyTo) throws JMSException {
		Message message = createMessage(object);
		if (StringUtils.hasText(messageId))
			message.setJMSMessageID(messageId);
		if (StringUtils.hasText(correlationId))
			message.setJMSCorrelationID(correlationId);
		if (replyTo != null)
			message.setJMSReplyTo(replyTo);
		return this.send(que, message, deliverMode, priorityMode, expiry);
	}

	/**
	 * Sends with the sender's default delivery mode, priority and time-to-live.
	 */
	public String send(Message message) throws JMSException {
		return send(queue, message);
	}

	/**
	 * Creates a new sender for each message and closes it afterwards; the returned id is the one
	 * set during send.
	 */
	public String send(Queue que, Message message) throws JMSException {
		QueueSender sender = queSession.createSender(que);
		log
				.info("start to send message ("
						+ ((message instanceof TextMessage) ? ((TextMessage) message).getText() : "") + " to queue "
						+ que.getQueueName() + "....");
		sender.send(message);
		log.info("message is sent successfully !");
		sender.close();
		return message.getJMSMessageID();
	}

	public String send(Message message, int deliverMode, int priorityMode, long expiry) throws JMSException {
		return send(queue, message, deliverMode, priorityMode, expiry);
	}

	/**
	 * The explicit send arguments take precedence over any header values already set on the
	 * message.
	 */
	public String send(Queue que, Message message, int deliverMode, int priorityMode, long expiry)
			throws JMSException {
		QueueSender sender = queSession.createSender(que);
		log.info("start to send message("
				+ ((message instanceof TextMessage) ? ((TextMessage) message).getText() : "") + " to queue "
				+ que.getQueueName() + "....");
		sender.send(message, deliverMode, priorityMode, expiry);
		log.info("message is sent successfully !");
		sender.close();
		return message.getJMSMessageID();
	}

	public Queue getQueue() {
		return queue;
	}

	public void setQueue(Queue queue) {
		this.queue = queue;
	}

	public void setInitialContext(InitialContext ctx) {
		this.ic = ctx;
	}

	public InitialContext getInitialContext() {
		return ic;
	}

	/**
	 * Builds a JNDI environment from those of the five java.naming.* properties that have text.
	 * The resulting context is cached under a key equal to the hash of "common" plus the hash of
	 * each value present, so the same combination of values reuses one InitialContext across
	 * beans. Null or empty props give the key of "common" alone and a default InitialContext.
	 */
	public static InitialContext getInitialContext(Properties props) throws Exception {
		Hashtable env = null;
		int key = ("common").hashCode();
		if (props != null && !props.isEmpty()) {
			env = new Hashtable();
			String init_ctx = props.getProperty("java.naming.factory.initial");
			if (StringUtils.hasText(init_ctx)) {
				env.put(Context.INITIAL_CONTEXT_FACTORY, init_ctx);
				key += init_ctx.hashCode();
			}
			String provider_url = props.getProperty("java.naming.provider.url");
			if (StringUtils.hasText(provider_url)) {
				env.put(Context.PROVIDER_URL, provider_url);
				key += provider_url.hashCode();
			}
			String auth_tp = props.getProperty("java.naming.security.authentication");
			if (StringUtils.hasText(auth_tp)) {
				env.put(Context.SECURITY_AUTHENTICATION, auth_tp);
				key += auth_tp.hashCode();
			}
			String principal = props.getProperty("java.naming.security.principal");
			if (StringUtils.hasText(principal)) {
				env.put(Context.SECURITY_PRINCIPAL, principal);
				key += principal.hashCode();
			}
			String credintials = props.getProperty("java.naming.security.credentials");
			if (StringUtils.hasText(credintials)) {
				env.put(Context.SECURITY_CREDENTIALS, credintials);
				key += credintials.hashCode();
			}
		}
		InitialContext ctx = null;
		if (initCtxCache == null)
			initCtxCache = new HashMap(1);
		// The key is stored as a decimal string, so an int sum that overflows still yields a
		// usable key.
		if (initCtxCache.containsKey(key + ""))
			ctx = (InitialContext) initCtxCache.get(key + "");
		else {
			// Properties that contain none of the five keys leave env empty, which also falls back
			// to the no-argument constructor.
			if (!CollectionUtils.isEmpty(env))
				ctx = new InitialContext(env);
			else
				ctx = new InitialContext();
			initCtxCache.put(key + "", ctx);
		}
		return ctx;
	}

	/**
	 * A null cache or a null id gives null rather than an exception.
	 */
	private Object getResourceFromCache(String resourceId) {
		if (resourceCache == null || resourceId == null)
			return null;
		else
			return resourceCache.get(resourceId);
	}

	private void putResourceToCache(String resourceId, Object resource) {
		if (resourceCache == null)
			resourceCache = new HashMap(1);
		// Null resources are not stored, so a failed or empty lookup is retried on the next
		// connect.
		if (resource != null)
			resourceCache.put(resourceId, resource);
	}

	private boolean containsResourceId(String resourceId) {
		if (resourceCache == null)
			return false;
		else
			return resourceCache.containsKey(resourceId);
	}

	// 将单引号转义为两个单引号，使取值在消息选择器中保持为一个字符串常量
	private static String escapeSelectorLiteral(String value) {
		// Example: O'Neil becomes O''Neil.
		return value.replace("'", "''");
	}

	/**
	 * A String becomes a TextMessage and an exact byte[] becomes a BytesMessage. Everything else
	 * is cast to Serializable for an ObjectMessage, so a non-serializable object throws
	 * ClassCastException, and null reaches createObjectMessage as a null payload.
	 */
	public Message createMessage(Object object) throws JMSException {
		Message message = null;
		if (object instanceof String)
			message = queSession.createTextMessage((String) object);
		else if (object != null && object.getClass() == byte[].class) {
			message = queSession.createBytesMessage();
			((BytesMessage) message).writeBytes((byte[]) object);
		} else
			message = queSession.createObjectMessage((Serializable) object);
		return message;
	}

	/**
	 * Repeatedly opens a browser over the queue, which reads without consuming, and returns the
	 * first TextMessage whose text contains key. duration and interval are in seconds. Example:
	 * duration 10 and interval 2 give a pass about every two seconds until ten seconds have
	 * passed, then null is returned if nothing matched.
	 */
	public Message browse(Queue que, long duration, long interval, String key) throws JMSException {
		Message msg = null;
		QueueBrowser browser = null;
		long startTime = System.currentTimeMillis();
		// Seconds are converted to milliseconds; a zero or negative interval means passes run back
		// to back with no pause.
		long sleepTime = interval > 0 ? interval * 1000 : 0;
		boolean isFinished = false;
		while (!isFinished) {
			browser = queSession.createBrowser(que);
			log.info("Start to browser message from queue " + que.getQueueName() + "....");

			Enumeration msgs = browser.getEnumeration();
			while (msgs.hasMoreElements()) {
				msg = (Message) msgs.nextElement();
				// Non-text and empty messages are skipped, but msg still holds them until the
				// reset below.
				if (msg == null || !(msg instanceof TextMessage))
					continue;
				String content = ((TextMessage) msg).getText();
				if (!StringUtils.hasText(content))
					continue;
				if (content.indexOf(key) >= 0) {
					isFinished = true;
					break;
				}
			}
			browser.close();
			// Clears a non-matching last message so that only a real match is returned.
			if (!isFinished)
				msg = null;

			// Elapsed time is counted in whole seconds and compared with duration.
			int exendedTime = (int) (System.currentTimeMillis() - startTime) / 1000;
			if (exendedTime >= duration)
				isFinished = true;
			else {
				if (sleepTime > 0)
					try {
						Thread.sleep(sleepTime);
					} catch (Throwable ee) {
						// An interrupted sleep ends polling after the current pass.
						isFinished = true;
					}
			}
		}
		log.info(msg == null ? "No messages found !" : "The message ("
				+ ((msg instanceof TextMessage) ? ((TextMessage) msg).getText() : "") + ") is received successfully!");
		return msg;
	}

	/**
	 * Finds a match with browse, then consumes that exact message with receiveNoWait and a
	 * selector on its id, correlation id and timestamp. Returns null when nothing matched or the
	 * message is no longer on the queue.
	 */
	public String browseAndReceive(Queue que, long duration, long interval, String key) throws JMSException {
		Message msg = browse(que, duration, interval, key);
		if (msg == null)
			return null;
		StringBuffer selectorExpression = new StringBuffer("");
		boolean hasClause = false;
		String messageId = msg.getJMSMessageID();
		if (StringUtils.hasText(messageId)) {
			if (hasClause)
				selectorExpression.append(" AND ");
			selectorExpression.append("JMSMessageID='" + escapeSelectorLiteral(messageId) + "'");
			hasClause = true;
		}
		String correlationId = msg.getJMSCorrelationID();
		if (StringUtils.hasText(correlationId)) {
			if (hasClause)
				selectorExpression.append(" AND ");
			selectorExpression.append("JMSCorrelationID='" + escapeSelectorLiteral(correlationId) + "'");
			hasClause = true;
		}
		long timestamp = msg.getJMSTimestamp();
		// A zero or negative timestamp adds no clause, leaving the selector to the id headers.
		if (timestamp > 0) {
			if (hasClause)
				selectorExpression.append(" AND ");
			selectorExpression.append("JMSTimestamp=" + timestamp);
			hasClause = true;
		}
		// If none of the three headers has a value, the selector is empty and the receiver may
		// take whichever message comes next.
		QueueReceiver receiver = queSession.createReceiver(que, selectorExpression.toString());
		log.info("Start to receive message from queue " + que.getQueueName() + "....");
		msg = receiver.receiveNoWait();
		receiver.close();
		log
				.info(msg == null ? "No messages found !" : "The message ("
						+ ((msg instanceof TextMessage) ? ((TextMessage) msg).getText() : "") + ") is received successfully!");
		if (msg == null)
			return null;
		// Non-text messages are returned as the message's own toString rather than its payload.
		if (msg instanceof TextMessage)
			return ((TextMessage) msg).getText();
		else
			return msg.toString();
	}

}
