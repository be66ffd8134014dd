/*
 * String keys for a Properties-based JMS configuration, plus two numeric constants. MQQcfFactory
 * reads the queue name, expiry, priority and delivery-mode keys when it builds a queue URI, and
 * QcfFactory uses the queue-name key. The four java.naming keys have the same values as the
 * standard JNDI environment names defined in javax.naming.Context.
 */
package cafe.core.util.jms;

/**
 * jms property
 *
 */
public interface JMSP {
    public static final String PN_JMS_EXPIRY = "expiry";
    public static final String PN_JMS_PRIORITY = "priority";
    /**
     * MQQcfFactory.toQueueURI reads an integer under this key but writes it into the URI under the
     * parameter name persistence, not deliver.mode.
     */
    public static final String PN_JMS_DELIVER_MODE = "deliver.mode";
    public static final String PN_JMS_QUE_NAME = "queue.name";
    public static final String PN_JMS_WAIT_INTERVAL = "receiver.wait.interval";
    public static final String PN_JMS_REPLY_TO = "message.reply.to";

    public static final String PN_JMS_QCF_NAME = "qcf.name";
    public static final String PN_JMS_QCF_FACTORY_NAME = "qcf.factory";
    public static final String PN_JMS_SESSION_ACKNOWLEDGE_MODE="session.acknowledge.mode";
    public static final String PN_JMS_SESSION_TRANSACTED="session.transacted";
    public static final long PV_JMS_WI_UNLIMITED = -1;
    public static final long PV_JMS_WI_NO_WAIT = 0;

	/**
	 * create connection properties
	 */
	// connect to jndi context connection
	public static final String PN_JMS_INITIAL_CONTEXT_FACTORY = "java.naming.factory.initial";
	public static final String PN_JMS_PROVIDER_URL = "java.naming.provider.url";
	public static final String PN_JMS_SECURITY_PRINCIPAL = "java.naming.security.principal";
	public static final String PN_JMS_SECURITY_CREDENTIALS = "java.naming.security.credentials";
}
