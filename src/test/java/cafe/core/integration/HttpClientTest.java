package cafe.core.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.Test;
import org.springframework.http.HttpHeaders;

import cafe.core.util.HttpClient;
import cafe.core.util.http.BasicAuthorizationHeaderCreator;
import cafe.core.util.http.HttpClientUtils;

import com.sun.net.httpserver.HttpServer;

/**
 * HTTP GET from an endpoint on 127.0.0.1, and the Basic authorization header.
 */
public class HttpClientTest {

	@Test
	public void getUrlMessage() throws Exception {
		final byte[] body = "Gr\u00fc\u00dfe \u6771\u4eac".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/data", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files";
		try {
			// The body is compared after decoding it as UTF-8, so the bytes must pass through
			// getUrlMessage unchanged.
			assertEquals("Gr\u00fc\u00dfe \u6771\u4eac", new String(new HttpClient().getUrlMessage(HttpClientUtils.addPath(base, "data")), "UTF-8"));
		} finally {
			server.stop(0);
		}
		// Runs after the server has stopped, with a slash-led path segment; getUrlMessage is
		// expected to return null rather than throw.
		assertNull(new HttpClient().getUrlMessage(HttpClientUtils.addPath(base, "/data")));

		HttpHeaders headers = new BasicAuthorizationHeaderCreator().create(new UsernamePasswordCredentials("user", "p\u00e4ss:1"));
		// A Basic scheme header built from the credentials, whose password holds a non-ASCII
		// character and a colon.
		assertEquals("Basic dXNlcjpww6Rzczox", headers.getFirst("Authorization"));
	}

	/** The server sees the connection closed once getUrlMessage returns. */
	@Test
	public void getUrlMessageClosesItsConnection() throws Exception {
		// Backlog of 1 on loopback; the peer thread below accepts a single connection.
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		FutureTask<Integer> peer = new FutureTask<Integer>(() -> {
			try (Socket socket = listener.accept()) {
				socket.setSoTimeout(3000);
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
				// Skips the request line and headers, up to the blank line that ends them.
				while (!request.readLine().isEmpty()) {
				}
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes("ISO-8859-1"));
				// After the response is sent, read blocks until the client sends more or closes. A
				// result of -1 means the client closed; otherwise the 3-second timeout ends the
				// wait with an exception.
				return request.read();
			}
		});
		new Thread(peer).start();
		try {
			assertEquals("ok", new String(new HttpClient().getUrlMessage("http://127.0.0.1:" + listener.getLocalPort() + "/"), "ISO-8859-1"));
			// peer.get waits for the peer thread, so this holds only once the client side has
			// closed the connection.
			assertEquals(-1, peer.get().intValue());
		} finally {
			listener.close();
		}
	}
}
