/*
 * Appends a path to a base URL, adding a leading slash to the path when it lacks one.
 */
package cafe.core.util.http;

import org.springframework.util.StringUtils;

public class HttpClientUtils {

    public static String addPath(String url, String path) {
	if (!StringUtils.hasText(url)) {
	    return path;
	}
	if (!StringUtils.hasText(path)) {
	    return url;
	}
	path = path.startsWith("/") ? path : "/" + path;
	url = url.concat(path);
	return url;
    }

}
