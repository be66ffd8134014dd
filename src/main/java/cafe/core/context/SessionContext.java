package cafe.core.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import cafe.core.bean.Message;
import cafe.core.bean.identity.LogonUser;

/**
 * The context of one named service call: which service and action to run, for which logon user,
 * with which request parameter, and what came back (response result and return message).
 * It is passed by value through the remote service facade, so it is Serializable.
 * @param <T> Type of the request parameter
 * @param <R> Type of the response result
 * @param <M> Type of the return message
 */
public class SessionContext<T, R, M extends Message> implements Serializable {

	private static final long serialVersionUID = -3036709214329146513L;

	private String serviceId;

	private String actionId;

	private LogonUser logonUser;

	private T requestParameter;

	private R responseResult;

	private M returnMessage;

	private Map<String, Object> attributes = new HashMap<String, Object>();

	public SessionContext() {
		super();
	}

	public SessionContext(String serviceId, String actionId, T requestParameter) {
		this();
		this.serviceId = serviceId;
		this.actionId = actionId;
		this.requestParameter = requestParameter;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public LogonUser getLogonUser() {
		return logonUser;
	}

	public void setLogonUser(LogonUser logonUser) {
		this.logonUser = logonUser;
	}

	public T getRequestParameter() {
		return requestParameter;
	}

	public void setRequestParameter(T requestParameter) {
		this.requestParameter = requestParameter;
	}

	public R getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(R responseResult) {
		this.responseResult = responseResult;
	}

	public M getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(M returnMessage) {
		this.returnMessage = returnMessage;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
