/*
 * Builds an HTTP Basic Authorization header from a user name and password. The two are joined as
 * user:password, encoded with Base64Util under the chosen charset and prefixed with "Basic ". The
 * main method only calls create with literal credentials and discards both the result and any
 * error.
 */
package cafe.core.util.http;

import cafe.core.util.Base64Util;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.springframework.http.HttpHeaders;

public class BasicAuthorizationHeaderCreator implements IAuthorizationHeaderCreator<UsernamePasswordCredentials> {

    private static final String DEFAULT_ENCODING_UTF8 = "UTF-8";
    private String encoding = DEFAULT_ENCODING_UTF8;

    public BasicAuthorizationHeaderCreator() {
    }

    public BasicAuthorizationHeaderCreator(String encoding) {
	super();
	this.encoding = encoding;
    }

    @Override
    public HttpHeaders create(UsernamePasswordCredentials credential) throws Exception {
	// Null credentials give null rather than an empty header set.
	if (credential == null) {
	    return null;
	}
	HttpHeaders header = new HttpHeaders();
	// For user "u" and password "p" this is "u:p", which is then encoded and sent as "Basic "
	// followed by the encoded text.
	String auth = credential.getUserName() + ":" + credential.getPassword();
	String encodeAuth = Base64Util.encrypt(auth, encoding);
	String authHeader = "Basic " + encodeAuth;
	header.add("Authorization", authHeader);
	return header;
    }

    public static void main(String[] args) {
	try {
	    BasicAuthorizationHeaderCreator creator = new BasicAuthorizationHeaderCreator();
	    creator.create(new UsernamePasswordCredentials("USERNAME", "PASSWORD"));
	} catch (Exception e) {
	}
    }
}
