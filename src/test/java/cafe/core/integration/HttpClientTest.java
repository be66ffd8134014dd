package cafe.core.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.Test;
import org.springframework.http.HttpHeaders;

import cafe.core.util.HttpClient;
import cafe.core.util.http.BasicAuthorizationHeaderCreator;
import cafe.core.util.http.HttpClientUtils;

import com.sun.net.httpserver.HttpServer;

/**
 * I8: HTTP GET from an endpoint on 127.0.0.1, and the Basic authorization header.
 */
public class HttpClientTest {

	@Test
	public void getUrlMessage() throws Exception {
		final byte[] body = "Gr\u00fc\u00dfe \u6771\u4eac".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/data", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files";
		try {
			assertEquals("Gr\u00fc\u00dfe \u6771\u4eac", new String(new HttpClient().getUrlMessage(HttpClientUtils.addPath(base, "data")), "UTF-8"));
		} finally {
			server.stop(0);
		}
		assertNull(new HttpClient().getUrlMessage(HttpClientUtils.addPath(base, "/data")));

		HttpHeaders headers = new BasicAuthorizationHeaderCreator().create(new UsernamePasswordCredentials("user", "p\u00e4ss:1"));
		assertEquals("Basic dXNlcjpww6Rzczox", headers.getFirst("Authorization"));
	}
}
