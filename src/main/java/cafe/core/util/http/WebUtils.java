package cafe.core.util.http;

import javax.servlet.http.HttpServletRequest;

/**
 * Web helpers on top of Spring's WebUtils.
 */
public class WebUtils extends org.springframework.web.util.WebUtils {

	/**
	 * The header that AJAX libraries such as jQuery send with every asynchronous request.
	 */
	public static final String AJAX_REQUEST_HEADER = "X-Requested-With";

	public static final String AJAX_REQUEST_HEADER_VALUE = "XMLHttpRequest";

	/**
	 * Tells whether the request was sent by an AJAX call, so that errors are answered with JSON
	 * instead of a page.
	 * 
	 * @param request
	 *            the HTTP request.
	 * @return true when the X-Requested-With header is XMLHttpRequest (any case).
	 */
	public static boolean isAjaxRequest(HttpServletRequest request) {
		return AJAX_REQUEST_HEADER_VALUE.equalsIgnoreCase(request.getHeader(AJAX_REQUEST_HEADER));
	}
}
