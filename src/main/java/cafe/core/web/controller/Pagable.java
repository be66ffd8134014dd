package cafe.core.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 *
 * <p><strong>功能简述:</strong></p>
 * <pre>
 * 分页显示的前一页和后一页操作
 * </pre>
 */
public interface Pagable {

	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 显示当前页的前一页结果
	 * </pre>
	 *
	 * @param request
	 * @param response
	 * @return 前一页的ModelAndView
	 */
	public ModelAndView prevPage(HttpServletRequest request
	                           , HttpServletResponse response) throws Exception;

	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 显示当前页的后一页结果
	 * </pre>
	 *
	 * @param request
	 * @param response
	 * @return 后一页的ModelAndView
	 */
	public ModelAndView nextPage(HttpServletRequest request
	                           , HttpServletResponse response) throws Exception;
}
