/*
 * File-access subtype of CommonException whose constructors each forward to the parent constructor
 * with the same parameters, including the cause-only forms. A cause that implements
 * ICommonException therefore passes its Message through, and any other cause is mapped by
 * toErrorCode. The no-argument constructor gets the parent's default FAILURE message.
 */
package cafe.core.exception;

import cafe.core.bean.Message;

public class FileAccessException extends CommonException {

	public FileAccessException() {
	}

	public FileAccessException(Message message) {
		super(message);
	}

	public FileAccessException(String errorCode, String msg, Throwable cause) {
		super(errorCode, msg, cause);
	}

	public FileAccessException(String errorCode, String msg) {
		super(errorCode, msg);
	}

	public FileAccessException(String errorCode, String[] args, Throwable cause) {
		super(errorCode, args, cause);
	}

	public FileAccessException(String errorCode, String[] args) {
		super(errorCode, args);
	}

	public FileAccessException(String errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public FileAccessException(String errorCode) {
		super(errorCode);
	}

	public FileAccessException(Throwable cause, String[] args) {
		super(cause, args);
	}

	public FileAccessException(Throwable cause) {
		super(cause);
	}

}
