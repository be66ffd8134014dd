/*
 * Contract for a step that takes the request, response and a prepared ModelAndView and returns the
 * ModelAndView to continue with, or throws CommonException.
 */
package cafe.core.web.controller.posthandler;

import cafe.core.exception.CommonException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public interface IPostActionHandler {
	public ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, ModelAndView modelAndView) throws CommonException;
}
