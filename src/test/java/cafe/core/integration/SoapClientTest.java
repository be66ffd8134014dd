/*
 * Starts one HTTP server on the loopback address for the whole class and drives two clients
 * against it: the SAAJ-based SOAPClient and the Spring WS WebServiceClient with a JiBX marshaller.
 * For an authorized request the server writes back the same body and Content-Type, so each reply
 * equals what was sent. It also stores the SOAPAction header in a static field, which the tests
 * read right after their own call. Requests without the expected Authorization header get 401,
 * which the negative cases rely on.
 */
package cafe.core.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.util.Date;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.StreamUtils;
import org.springframework.ws.transport.http.HttpComponentsMessageSender;

import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.xml.JibxXmlTranslator;
import cafe.core.util.ws.SOAPClient;
import cafe.core.util.ws.WebServiceClient;
import cafe.core.utilities._TestWebServiceClient;

import com.sun.net.httpserver.HttpServer;

/**
 * SOAP 1.1 calls to an endpoint on 127.0.0.1 that wants Basic credentials and echoes the
 * envelope.
 */
public class SoapClientTest {

	/**
	 * Holds non-ASCII characters, so the echo checks that text keeps its characters through
	 * encoding on the way out and back.
	 */
	private static final String PAYLOAD = "<ns:ping xmlns:ns=\"urn:test\"><city>Z\u00fcrich \u6771\u4eac</city><qty>3</qty></ns:ping>";
	private static final UsernamePasswordCredentials USER = new UsernamePasswordCredentials("user", "secret");
	private static HttpServer server;
	private static String url;
	private static String soapAction;

	@BeforeClass
	public static void startEndpoint() throws Exception {
		// Port 0 lets the system choose a free port; the real port is read back into url once the
		// server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] body = StreamUtils.copyToByteArray(exchange.getRequestBody());
			// Any request whose Authorization header is not exactly this value gets 401 with a
			// Basic challenge and no body (length -1).
			if (!"Basic dXNlcjpzZWNyZXQ=".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
				exchange.sendResponseHeaders(401, -1);
			} else {
				// Set only on authorized requests, so it holds the action of the last call that
				// got through.
				soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
				exchange.getResponseHeaders().add("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			// Runs in both branches; without it the exchange would stay open and the client would
			// keep waiting for the reply.
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@AfterClass
	public static void stopEndpoint() {
		server.stop(0);
	}

	@Test
	public void saajCall() throws Throwable {
		// The reply is the echoed envelope, so the city element must come back with the same
		// characters.
		SOAPMessage reply = new SOAPClient().send(url, "urn:ping", USER, PAYLOAD);
		// Checked with contains rather than equals because the header value may arrive wrapped in
		// quotes.
		assertTrue(soapAction, soapAction.contains("urn:ping"));
		assertEquals("Z\u00fcrich \u6771\u4eac", reply.getSOAPBody().getElementsByTagName("city").item(0).getTextContent());

		try {
			// Without credentials the server answers 401, and this send is expected to throw
			// SOAPException; reaching fail() means it did not.
			new SOAPClient().send(url, "urn:ping", null, PAYLOAD);
			fail();
		} catch (SOAPException e) {
		}
	}

	@Test
	public void springWsCall() throws Exception {
		WebServiceClient<Parcel> client = new WebServiceClient<Parcel>();
		client.setDefaultUri(url);
		client.setMessageSender(new HttpComponentsMessageSender());
		client.setCredentials(USER);
		JibxXmlTranslator jibx = new JibxXmlTranslator(Parcel.class);
		// The translator is initialised before it is set as marshaller and unmarshaller.
		jibx.afterPropertiesSet();
		client.setMarshaller(jibx);
		client.setUnmarshaller(jibx);
		client.afterPropertiesSet();

		// The String overload sends raw XML, and its result is the reply text.
		assertTrue(client.sendAndReceive("urn:ping", PAYLOAD).contains("Z\u00fcrich \u6771\u4eac"));

		Parcel parcel = new Parcel();
		parcel.setCode("\u00c5-1");
		parcel.setWeight(5);
		parcel.setSent(new Date(1704164645000L));
		// The object overload marshals the Parcel through JiBX and unmarshals the echoed XML into
		// a new Parcel, so code, weight and the millisecond date must all come back equal.
		Parcel copy = client.sendAndReceive("urn:parcel", parcel);
		assertEquals("urn:parcel", soapAction.replace("\"", ""));
		assertEquals("\u00c5-1", copy.getCode());
		assertEquals(5, copy.getWeight());
		assertEquals(parcel.getSent(), copy.getSent());

		try {
			// An unconfigured client is expected to throw ConvertException; the cast to Object
			// selects the object overload, not the String one.
			new WebServiceClient<Parcel>().sendAndReceive("urn:parcel", (Object) parcel);
			fail();
		} catch (ConvertException e) {
		}

		// the packaged JUnit 3 test fails, not passes, when its call fails
		try {
			new _TestWebServiceClient().testsendAndReceive();
			fail("testsendAndReceive passed without a client");
		} catch (NullPointerException e) {
		}
	}
}
