/*
 * Declares an empty marker type for HTTP request parameter objects, with no methods.
 */
package cafe.core.util.http;

public interface IHttpRequestParameters {

}
