/*
 * Abstract base for providers that build a JMS QueueConnectionFactory from Properties and turn
 * queue settings into a provider-specific queue URI. Subclasses supply create,
 * toQueueURI(Properties) and getQueue(String). The two concrete helpers here only pack their
 * arguments into Properties and chain those abstract calls.
 */
package cafe.core.util.jms;

import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;

/**
 * QueueConnectionFactory factory interface
 *
 */
public abstract class QcfFactory {
	
	/**
	 * Declared on the base class because toQueueURI(String, String) writes it; MQQcfFactory reads
	 * it in both create and toQueueURI.
	 */
	public static final String MQQCFF_QUE_MGR_NAME = "qcf.queue.manager.name";

	public abstract QueueConnectionFactory create(Properties props) throws Throwable;
	
	/**
	 * 生成目標佇列位址, 格式為 "queue://queMgrName/queName"
	 * @param queMgrName
	 * @param queName
	 * @return 目標佇列URI
	 */
	public String toQueueURI(String queMgrName, String queName) {
		Properties props = new Properties();
		// Null arguments are left out, because Properties.setProperty throws on a null value; the
		// subclass then sees the key as absent.
		if (null != queMgrName) { props.setProperty(MQQCFF_QUE_MGR_NAME, queMgrName); }
		if (null != queName) { props.setProperty(JMSP.PN_JMS_QUE_NAME, queName); }
		return toQueueURI(props);
	}
	
	public abstract String toQueueURI(Properties props);
	
	public abstract Queue getQueue(String queueURI) throws JMSException;
	
	public Queue getQueue(Properties props) throws JMSException {
		// Queue settings reach the provider only through the URI, so any key that the subclass's
		// toQueueURI ignores has no effect on the returned Queue.
		return getQueue(toQueueURI(props));
	}
}
