package cafe.core.util.jms.mq;

import cafe.core.util.jms.JMSP;
import cafe.core.util.jms.QcfFactory;

import com.ibm.mq.jms.JMSC;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;

import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;

public class MQQcfFactory extends QcfFactory {
	public static final String MQQCFF_CHANNEL = "qcf.channel";
	public static final String MQQCFF_HOST_NAME = "qcf.host.name";
	public static final String MQQCFF_PORT = "qcf.port";
	public static final String MQQCFF_TEMPORARY_MODEL = "qcf.temporary.model";

	public static final String MQQCFF_TRANSPORT_TYPE = "qcf.transport.type";
	public static final String MQQCFF_QUE_TARGET_CLIENT = "queue.target.client";

	/**
	 * Read by create, as the connection CCSID with a default of 950 for non-bindings transport,
	 * and by toQueueURI, as the CCSID query parameter.
	 */
	public static final String MQQCFF_CCSID = "CCSID";
	public static final String MQQCFF_ENCODING = "encoding";

	@Override
	public QueueConnectionFactory create(Properties props) throws Throwable {
		MQQueueConnectionFactory qcf = new MQQueueConnectionFactory();

		// With null or empty props, the factory keeps whatever defaults MQQueueConnectionFactory
		// starts with.
		if (null == props || props.isEmpty()) {
			// set default
		} else {
			// set queue manager name
			String queMgrName = props.getProperty(MQQCFF_QUE_MGR_NAME);
			// Empty strings count as missing here, just as they do for the temporary model and the
			// channel below.
			if (null != queMgrName && 0 < queMgrName.length()) {
				qcf.setQueueManager(queMgrName);
			}
			String temporaryModel = props.getProperty(MQQCFF_TEMPORARY_MODEL);
			if (null != temporaryModel && 0 < temporaryModel.length()) {
				qcf.setTemporaryModel(temporaryModel);
			}

			// set transport type
			int transportTp = JMSC.MQJMS_TP_BINDINGS_MQ;

			// A missing or non-numeric value makes parseInt throw, so transport type stays bindings;
			// the return after it then skips CCSID, channel, host and port.
			try {
				transportTp = Integer.parseInt(props.getProperty(MQQCFF_TRANSPORT_TYPE));
			} catch (Exception e) { }

			qcf.setTransportType(transportTp);

			// if transport type is bindings, skip channel setting
			if (JMSC.MQJMS_TP_BINDINGS_MQ == transportTp) return qcf;

			// set Character Set IDentifier
			int ccsid = 950;

			try {
				// Only reached for non-bindings transport; a missing or non-numeric CCSID keeps
				// 950.
				ccsid = Integer.parseInt(props.getProperty(MQQCFF_CCSID));
			} catch (Exception e) { }

			qcf.setCCSID(ccsid);

			// set channel, ex "SYSTEM.DEF.SVRCONN"
			String channel = props.getProperty(MQQCFF_CHANNEL);
			if (null != channel && 0 < channel.length()) {
				qcf.setChannel(channel);
			}

			// set host name, default is localhost
			String hostName = props.getProperty(MQQCFF_HOST_NAME);
			if (null == hostName || 0 == hostName.length()) {
				hostName = "localhost";
			}

			qcf.setHostName(hostName);

			// set port, default is 1414
			int port = 1414;

			try {
				port = Integer.parseInt(props.getProperty(MQQCFF_PORT));
			} catch (Exception e) {
				//if ParsePort throw exception, use default port assignment
			}

			qcf.setPort(port);
		}

		return qcf;
	}

	@Override
	public String toQueueURI(Properties props) {
		StringBuffer sb = new StringBuffer();

		String queMgrName = null == props ? null : props.getProperty(QcfFactory.MQQCFF_QUE_MGR_NAME);
		String queueName = null == props ? null : props.getProperty(JMSP.PN_JMS_QUE_NAME);

		if (null == queueName || 0 > queueName.indexOf("queue://")) {
			sb.append("queue://");
			sb.append(null == queMgrName ? "" : queMgrName);
			sb.append("/");
		}

		sb.append(null == queueName ? "" : queueName);

		if (null == props || props.isEmpty()) return sb.toString();

		if (null == queueName) {
			queueName = "";
		}

		// Tracks whether a query parameter is already present, so the next one is joined with &
		// instead of ?. Each block below sets it either when it appends a parameter or when the
		// name already carries that parameter.
		boolean isExistExtendProps = false;

		// This is a plain, case-sensitive substring search over the whole queue name. If the name
		// already mentions the parameter, the parameter is not appended again.
		if (0 <= queueName.indexOf(JMSP.PN_JMS_EXPIRY)) {
			isExistExtendProps = true;
		} else {
			// set expiry
			try {
				// Long.parseLong throws NumberFormatException on null as well, so a missing expiry
				// is skipped just like a malformed one.
				long expiry = Long.parseLong(props.getProperty(JMSP.PN_JMS_EXPIRY));
				sb.append((isExistExtendProps ? "&" : "?") + JMSP.PN_JMS_EXPIRY);
				sb.append("=");
				sb.append(expiry);
				isExistExtendProps = true;
			} catch (NumberFormatException nfe) { }
		}

		if (0 <= queueName.indexOf(JMSP.PN_JMS_PRIORITY)) {
			isExistExtendProps = true;
		} else {
			// set priority
			try {
				int priority = Integer.parseInt(props.getProperty(JMSP.PN_JMS_PRIORITY));
				sb.append((isExistExtendProps ? "&" : "?") + JMSP.PN_JMS_PRIORITY);
				sb.append("=");
				sb.append(priority);
				isExistExtendProps = true;
			} catch (Exception e) { }
		}

		// set persistence
		if (0 <= queueName.indexOf("persistence")) {
			isExistExtendProps = true;
		} else {
			try {
				// The delivery-mode key is written under the parameter name persistence.
				int persistence = Integer.parseInt(props.getProperty(JMSP.PN_JMS_DELIVER_MODE));
				sb.append((isExistExtendProps ? "&" : "?") + "persistence");
				sb.append("=");
				sb.append(persistence);
				isExistExtendProps = true;
			} catch (Exception e) { }
		}

		// set CCSID
		if (0 <= queueName.indexOf("CCSID")) {
			isExistExtendProps = true;
		} else {
			try {
				// Uses the same CCSID key as create, so a single Properties object sets both the
				// connection CCSID and the queue CCSID.
				int ccsid = Integer.parseInt(props.getProperty(MQQcfFactory.MQQCFF_CCSID));
				sb.append((isExistExtendProps ? "&" : "?") + "CCSID");
				sb.append("=");
				sb.append(ccsid);
				isExistExtendProps = true;
			} catch (Exception e) { }
		}

		// set target client
		if (0 <= queueName.indexOf("targetClient")) {
			isExistExtendProps = true;
		} else {
			try {
				int targetClient = Integer.parseInt(props.getProperty(MQQCFF_QUE_TARGET_CLIENT));
				sb.append((isExistExtendProps ? "&" : "?") + "targetClient");
				sb.append("=");
				sb.append(targetClient);
				isExistExtendProps = true;
			} catch (Exception e) { }
		}

		// set Encoding
		if (0 <= queueName.indexOf("encoding")) {
			isExistExtendProps = true;
		} else {
			try {
				int encoding = Integer.parseInt(props.getProperty(MQQCFF_ENCODING));
				sb.append((isExistExtendProps ? "&" : "?") + "encoding");
				sb.append("=");
				sb.append(encoding);
				isExistExtendProps = true;
			} catch (Exception e) { }
		}

		return sb.toString();
	}

	@Override
	public Queue getQueue(String queueURI) throws JMSException {
		// The URI, including the query parameters added by toQueueURI, is passed to MQQueue
		// unchanged for it to parse.
		return new MQQueue(queueURI);
	}

}
