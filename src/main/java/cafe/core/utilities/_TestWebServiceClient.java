/*
 * Sends a fixed XML request to a local web service through an injected WebServiceClient and prints
 * the reply; nothing is asserted, so the test fails only when the call throws.
 */
package cafe.core.utilities;

import cafe.core.util.ws.WebServiceClient;
import cafe.services.common.AbstractDAOTestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class _TestWebServiceClient extends AbstractDAOTestCase {
	private WebServiceClient testWebServiceClient;
	private static final Log log = LogFactory
	.getLog(_TestWebServiceClient.class);
	
	public _TestWebServiceClient() {
		// Autowiring by name means the context bean must be named testWebServiceClient to reach
		// the setter.
		setAutowireMode(AUTOWIRE_BY_NAME);
	}
	
	public void testsendAndReceive() throws Exception {
		try {
			String xml="<?xml version=\"1.0\"?>" +
					" <ns:requestResponse xmlns:ns=\"http://ws.apache.org/axis2\"><ns:userName>testuser</ns:userName><ns:passWord>12345</ns:passWord>"
				+ "</ns:requestResponse>";
			// Sets the target URI before sending, so a service must be listening on localhost port
			// 8080.
			testWebServiceClient.setDefaultUri("http://localhost:8080/axis2/services/MyTest");
			String returnxml=testWebServiceClient.sendAndReceive("check", xml);
			System.out.println("return result = " + returnxml);
		} catch (Throwable e) {
			log.error("_TestWebServiceClient.authenticate() is failed:" + e);
			throw e;
		}
	}

	public void setTestWebServiceClient(WebServiceClient testWebServiceClient) {
		this.testWebServiceClient = testWebServiceClient;
	}
}
