package cafe.core.web.controller;

import cafe.core.bean.dto.DataTransferObject;
import cafe.core.exception.CommonException;
import cafe.core.web.locator.IServiceLocatorProxy;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * <strong>功能简述:</strong>
 * </p>
 * 
 * <pre>
 * 定义了控制器的一些简单基础的操作
 * </pre>
 *
 * @param <T>
 */
public interface IAtomicController<T extends DataTransferObject> {

	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 获取默认的serviceId
	 * </pre>
	 *
	 * @return serviceId
	 */
	public String getServiceId();


	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 获取服务定位器代理
	 * </pre>
	 *
	 * @return 服务定位器代理
	 */
	public IServiceLocatorProxy getServiceLocator();


	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 获取前台页面的actionId
	 * </pre>
	 *
	 * @param request HTTP请求
	 * @return actionId
	 */
	public String getActionId(HttpServletRequest request);


	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 校验请求参数
	 * </pre>
	 *
	 * @param param
	 * @return 参数是否有效
	 * @throws CommonException
	 */
	public boolean validate(T param) throws CommonException;


	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 获取actionId对应的功能类型
	 * </pre>
	 *
	 * @param actionId
	 * @return 功能类型
	 */
	public String getFunctionType(String actionId);


	/**
	 *
	 * <p><strong>功能简述:</strong></p>
	 * <pre>
	 * 获取用例编号
	 * </pre>
	 *
	 * @return useCaseNo
	 */
	public String getUseCaseNo();

}
