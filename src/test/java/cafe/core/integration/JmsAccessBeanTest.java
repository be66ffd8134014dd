/*
 * Tests JmsAccessBean against one embedded, non-persistent ActiveMQ broker, started once for the
 * class on an ephemeral loopback port. Each test builds a bean a different way: from properties
 * naming a QcfFactory class, from JNDI properties, or from a connection factory and queue passed
 * in directly. Each of those tests closes its bean in finally. Messages are picked by correlation
 * ID, selector or body text. A last test builds an IBM MQ connection factory and queue from
 * properties without connecting.
 */
package cafe.core.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cafe.core.util.jms.JmsAccessBean;
import cafe.core.util.jms.QcfFactory;
import cafe.core.util.jms.mq.MQQcfFactory;

import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;

/**
 * JMS queues on an embedded ActiveMQ broker, reached through a QcfFactory and through JNDI.
 */
public class JmsAccessBeanTest {

	/**
	 * Shared by all tests; set in startBroker and stopped after the class.
	 */
	private static BrokerService broker;
	private static String url;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("test-jms");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 picks a free port. The publishable connect string, taken before start, is the URL
		// every test connects to.
		url = broker.addConnector("tcp://127.0.0.1:0").getPublishableConnectString();
		broker.start();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	public void putAndGetThroughFactory() throws Throwable {
		Properties props = new Properties();
		// The factory is given by class name, so the nested ActiveMqQcfFactory is declared public
		// and static.
		props.setProperty("qcf.factory", ActiveMqQcfFactory.class.getName());
		props.setProperty("qcf.url", url);
		props.setProperty("queue.name", "TEST.FACTORY");
		props.setProperty("receiver.wait.interval", "2000");
		JmsAccessBean bean = new JmsAccessBean(props);
		try {
			HashMap<String, Object> order = new HashMap<String, Object>();
			order.put("qty", Integer.valueOf(3));
			order.put("at", new Date(1704164645000L));
			bean.putText("C-1", "hello \u00fc");
			bean.putObject("C-2", order);
			bean.putObject("C-3", new byte[] { 1, 2, 3 });

			// Messages are read in a different order than they were put, so each read must pick
			// its message by correlation ID or selector, not by queue position.
			assertEquals(order, bean.getObject("C-2"));
			// A null correlation ID with an explicit selector: the message is found through the
			// LIKE pattern on JMSCorrelationID.
			assertEquals("hello \u00fc", bean.getText((String) null, 2000L, "JMSCorrelationID LIKE 'C-1%'"));
			// byte[] content arrives as a BytesMessage, read here into a 3-byte buffer.
			BytesMessage bytes = (BytesMessage) bean.receive("C-3");
			byte[] data = new byte[3];
			bytes.readBytes(data);
			assertArrayEquals(new byte[] { 1, 2, 3 }, data);

			bean.putText("C-4", "ref=K42;amount=10");
			// browse looks for the given text in message bodies. Nothing holds K99, so the result
			// is null. K42 finds the C-4 message without removing it, since browseAndReceive then
			// still takes its text off the queue.
			assertNull(bean.browse(bean.getQueue(), 0, 0, "K99"));
			assertEquals("C-4", bean.browse(bean.getQueue(), 0, 0, "K42").getJMSCorrelationID());
			assertEquals("ref=K42;amount=10", bean.browseAndReceive(bean.getQueue(), 0, 0, "K42"));

			// Nothing was sent with C-5, so after waiting 300 ms the result is null.
			assertNull(bean.getText("C-5", 300L));
		} finally {
			bean.close();
		}
	}

	@Test
	public void putAndGetThroughJndi() throws Throwable {
		Properties props = new Properties();
		props.setProperty("java.naming.factory.initial", "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		props.setProperty("java.naming.provider.url", url);
		// JmsAccessBean caches JNDI lookups by name JVM-wide; other tests use QueueConnectionFactory
		props.setProperty("qcf.name", "ConnectionFactory");
		// The dynamicQueues/ prefix makes the ActiveMQ JNDI context create the queue on lookup.
		props.setProperty("queue.name", "dynamicQueues/TEST.JNDI");
		JmsAccessBean bean = new JmsAccessBean(props);
		try {
			bean.putText("J-1", "via jndi");
			assertEquals("via jndi", bean.getText("J-1", 2000L));
		} finally {
			bean.close();
		}
	}

	/** Connected through the factory-and-queue constructor, so no properties are set. */
	@Test
	public void putAndCommitThroughFactoryAndQueue() throws Throwable {
		// No properties are given, so the factory and queue come from the arguments alone.
		JmsAccessBean bean = new JmsAccessBean(new ActiveMQConnectionFactory(url), new ActiveMQQueue("TEST.DIRECT"));
		try {
			bean.putText("D-1", "direct");
			assertEquals("direct", bean.getText("D-1", 2000L));
			// the session is not transacted, so its commit fails
			try {
				bean.commit();
				fail("a failed commit was reported as done");
			} catch (JMSException expected) {
			}
		} finally {
			bean.close();
		}
	}

	/** Built offline: no queue manager is reached. */
	@Test
	public void mqFactoryAndQueueUri() throws Throwable {
		Properties props = new Properties();
		// Each MQ property is read into the connection factory and checked back through its
		// getters; the transport type and CCSID come back as ints.
		props.setProperty(QcfFactory.MQQCFF_QUE_MGR_NAME, "QM1");
		props.setProperty(MQQcfFactory.MQQCFF_TRANSPORT_TYPE, "1");
		props.setProperty(MQQcfFactory.MQQCFF_CHANNEL, "DEV.APP.SVRCONN");
		props.setProperty(MQQcfFactory.MQQCFF_HOST_NAME, "127.0.0.1");
		props.setProperty(MQQcfFactory.MQQCFF_PORT, "1415");
		props.setProperty(MQQcfFactory.MQQCFF_CCSID, "1208");
		MQQcfFactory factory = new MQQcfFactory();
		MQQueueConnectionFactory qcf = (MQQueueConnectionFactory) factory.create(props);
		assertEquals("QM1", qcf.getQueueManager());
		assertEquals(1, qcf.getTransportType());
		assertEquals("DEV.APP.SVRCONN", qcf.getChannel());
		assertEquals("127.0.0.1", qcf.getHostName());
		assertEquals(1415, qcf.getPort());
		assertEquals(1208, qcf.getCCSID());

		props.setProperty("queue.name", "Q1");
		props.setProperty("expiry", "100");
		props.setProperty("priority", "4");
		String uri = factory.toQueueURI(props);
		// The URI puts the queue manager and queue name in the path, then expiry and priority,
		// with the CCSID from the factory properties appended.
		assertEquals("queue://QM1/Q1?expiry=100&priority=4&CCSID=1208", uri);
		MQQueue queue = (MQQueue) factory.getQueue(uri);
		assertEquals("Q1", queue.getBaseQueueName());
		assertEquals("QM1", queue.getBaseQueueManagerName());
		// The priority given in the URI query reaches the MQQueue.
		assertEquals(4, queue.getPriority());
	}

	/** Stand-in QcfFactory for the embedded ActiveMQ broker (qcf.url). */
	public static class ActiveMqQcfFactory extends QcfFactory {
		/**
		 * Connects to the qcf.url property. The trusted packages let java.lang and java.util
		 * object messages, such as the HashMap, Integer and Date in putAndGetThroughFactory, be
		 * deserialized.
		 */
		public QueueConnectionFactory create(Properties props) {
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(props.getProperty("qcf.url"));
			factory.setTrustedPackages(Arrays.asList("java.lang", "java.util"));
			// no prefetch: receiveNoWait asks the broker, as a queue manager answers it
			factory.getPrefetchPolicy().setQueuePrefetch(0);
			return factory;
		}

		/**
		 * The queue URI is just the queue name, which getQueue turns back into an ActiveMQ queue.
		 */
		public String toQueueURI(Properties props) {
			return props.getProperty("queue.name");
		}

		public Queue getQueue(String queueURI) throws JMSException {
			return new ActiveMQQueue(queueURI);
		}
	}
}
