/*
 * Configuration-failure subtype of CommonException that forwards each constructor to the matching
 * parent one. Unlike its parent, it has no constructors taking only a cause. The no-argument
 * constructor implicitly calls the parent's, which sets a FAILURE message.
 */
package cafe.core.exception;

import cafe.core.bean.Message;

public class ConfigException extends CommonException {

	private static final long serialVersionUID = 3989356261048242632L;

	public ConfigException() {

	}

	public ConfigException(String errorCode) {
		super(errorCode);
	}

	public ConfigException(String errorCode, String[] args) {
		super(errorCode, args);
	}

	public ConfigException(String errorCode, String msg) {
		super(errorCode, msg);
	}

	public ConfigException(String errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public ConfigException(String errorCode, String msg, Throwable cause) {
		super(errorCode, msg, cause);
	}

	public ConfigException(String errorCode, String[] args, Throwable cause) {
		super(errorCode, args, cause);
	}

	public ConfigException(Message message) {
		super(message);
	}

}
