/*
 * Contract for turning a credential of type T into HTTP headers that carry its authorization.
 */
package cafe.core.util.http;

import org.springframework.http.HttpHeaders;

public interface IAuthorizationHeaderCreator<T> {

    public HttpHeaders create(T credential) throws Exception;

}
