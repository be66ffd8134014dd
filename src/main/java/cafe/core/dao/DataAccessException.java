/*
 * ServiceException subtype used for data-layer failures. Every constructor only forwards its
 * arguments (message id, text, format arguments, Message or cause) to the matching superclass
 * constructor, so message resolution happens there.
 */
package cafe.core.dao;

import cafe.core.bean.Message;
import cafe.core.service.ServiceException;

public class DataAccessException extends ServiceException {
	private static final long serialVersionUID = -7160725711416880104L;

	public DataAccessException() {
		super();
	}

	public DataAccessException(Message message) {
		super(message);
	}

	public DataAccessException(Throwable cause, String[] args) {
		super(cause, args);
	}

	public DataAccessException(Throwable cause) {
		super(cause);
	}

	public DataAccessException(String messageId, String msg, Throwable cause) {
		super(messageId, msg, cause);
	}

	public DataAccessException(String messageId, String msg) {
		super(messageId, msg);
	}

	public DataAccessException(String messageId, String[] args, Throwable cause) {
		super(messageId, args, cause);
	}

	public DataAccessException(String messageId, String[] args) {
		super(messageId, args);
	}

	public DataAccessException(String messageId, Throwable cause) {
		super(messageId, cause);
	}

	public DataAccessException(String messageId) {
		super(messageId);
	}
}
