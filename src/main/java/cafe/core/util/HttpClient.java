/*
 * Downloads a URI with a GET request and returns the whole response body as bytes. It gives null
 * for a null URI, for a response without an entity, or on any failure; each call creates its own
 * client and shuts its connection manager down in the finally block.
 */
package cafe.core.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClient {
	
	/**
	 * Text of the last printed exception, shared by all instances, so the same failure repeated in
	 * a row is printed only once.
	 */
	static String msg;
	
    /*
     * Fetches the given URI and returns the response body, or null when it could not be read.
     */
    public byte[] getUrlMessage(String uri) throws Exception {
        if (uri == null)
            return null;  
        HttpResponse response;
        org.apache.http.client.HttpClient httpclient = null;
        InputStream in = null;
        byte[] data = null;
        
        try {
			httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(uri);
			response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
			    in = entity.getContent();
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
			    int count ;                
			    byte[] tmp = new byte[2048];
			    while ((count = in.read(tmp)) != -1) {                
			        out.write(tmp, 0, count);
			    }             
			    // Assigned only after the stream is fully read, so a failure partway through the
			    // body returns null rather than partial data.
			    data = out.toByteArray();
			}
		} catch (Exception e) {
			if(!e.toString().equals(msg)) {
				msg = e.toString();
				System.out.println(""+msg);
			}
		} finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }                      
            if (httpclient != null)
                httpclient.getConnectionManager().shutdown();
        }      
        return data;
    }
}
