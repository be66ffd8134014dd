/*
 * Checked exception that carries a Message with FAILURE status and an error code, read through
 * getErrorMessage, getErrorCode and getArguments. The constructors build the Message from a code,
 * an optional text and optional arguments turned into argument names by i18NUtil, or take it from
 * a cause. toErrorCode maps any Throwable to a framework error code when the throwable carries no
 * code of its own.
 */
package cafe.core.exception;

import cafe.core.bean.Message;
import cafe.core.util.i18NUtil;

import org.springframework.util.StringUtils;

public class CommonException extends Exception implements ICommonException {

	private static final long serialVersionUID = -7160725711416880104L;

	Message message;
	
	public CommonException() {
		message = new Message(Message.STATUS.FAILURE, "");
	}
	
	public CommonException(Throwable cause) {
		this(cause, null);
	}
	
	/**
	 * A cause that implements ICommonException lends its own Message object, so setting arguments
	 * here also changes the cause's message. Any other cause gets a code from toErrorCode.
	 * Arguments are applied only when the array is non-empty.
	 */
	public CommonException(Throwable cause, String[] args) {
		super(cause);
		if (cause instanceof ICommonException) {
			Message msg = ((ICommonException) cause).getErrorMessage();
			if (msg != null) {
				this.message = msg;
				if (args != null && args.length > 0) {
					message.setArguments(i18NUtil.getMessageArgumentsName(this.message, args));
				}
			}
		} else {		
			String errorCode = CommonException.toErrorCode(cause);
			message = new Message(Message.STATUS.FAILURE, errorCode);
			if (args != null && args.length > 0) {
				message.setArguments(i18NUtil.getMessageArgumentsName(this.message, args));
			}
		}
	}
	
	public CommonException(String errorCode) {
		this.message = new Message(Message.STATUS.FAILURE, errorCode);
	}
	
	public CommonException(String errorCode, String[] args) {
		this.message = new Message(Message.STATUS.FAILURE, errorCode);
		if (args != null && args.length > 0) {
			message.setArguments(i18NUtil.getMessageArgumentsName(this.message, args));
		}
	}

	public CommonException(String errorCode, String msg) {
		super(msg);
		message = new Message(Message.STATUS.FAILURE, errorCode, msg);
	}
	
	/**
	 * Passes an empty text, so getMessage returns that empty text rather than one derived from the
	 * cause.
	 */
	public CommonException(String errorCode, Throwable cause) {
		this(errorCode, "", cause);
	}
	
	public CommonException(String errorCode, String msg, Throwable cause) {
		super(msg, cause);
		message = new Message(Message.STATUS.FAILURE, errorCode, msg);
	}

	public CommonException(String errorCode, String args[], Throwable cause) {
		super(cause);
		this.message = new Message(Message.STATUS.FAILURE, errorCode);
		if (args != null && args.length > 0) {
			message.setArguments(i18NUtil.getMessageArgumentsName(this.message, args));
		}
	}

	public CommonException(Message message) {
		super();
		this.message = message;
	}
	
	
	public String getErrorCode() {
		return message.getCode();
	}
	
	public Object[] getArguments() { 
		return message.getArguments();
	}
	
	/**
	 * Get the error message.
	 * 
	 * @return the error message
	 */
	public Message getErrorMessage() {
		return message;
	}
	
	public void setErrorMessage(Message message) {
		this.message = message;
	}
	
	/**
	 * Get the error message code according to the Exception type.
	 * 
	 * @param exception the exception instance.
	 * @return the error message code.
	 */
	public static String toErrorCode(Throwable exception) {

		// A code already held by the exception wins, and a blank code falls through to the type
		// checks below.
		if (exception instanceof ICommonException) {
			Message msg = ((ICommonException) exception).getErrorMessage();
			if (msg != null && StringUtils.hasText(msg.getCode())) {
				return msg.getCode();
			}
		}
		
		// The checks run in order and the first match wins, so subclasses must come before their
		// parents: FileNotFoundException before IOException, and DataIntegrityViolationException
		// before DataAccessException. For example, a FileNotFoundException yields
		// FWK-MSG-COM-E0005, not FWK-MSG-COM-E0004. An Error, which is not an Exception, reaches
		// the final default.
		if (exception instanceof javax.ejb.FinderException) {
			return "FWK-MSG-COM-E0006";
		} else if (exception instanceof javax.naming.NamingException) {
			return "FWK-MSG-COM-E0011";
		} else if (exception instanceof java.rmi.RemoteException) {
			return "FWK-MSG-COM-E0012";
		} else if (exception instanceof java.sql.SQLException) {
			return "FWK-MSG-DB-E0012";
		} else if (exception instanceof javax.ejb.EJBException) {
			return "FWK-MSG-COM-E0012";
		} else if (exception instanceof java.io.FileNotFoundException) {
			return "FWK-MSG-COM-E0005";
		} else if (exception instanceof java.io.IOException) {
			return "FWK-MSG-COM-E0004";
		} else if (exception instanceof org.springframework.dao.DataIntegrityViolationException) {
			return "FWK-MSG-DB-E0013";
		} else if (exception instanceof org.springframework.dao.DataAccessException) {
			return "FWK-MSG-DB-E0010";
		} else if (exception instanceof ClassNotFoundException) {
			return "FWK-MSG-COM-E0025";
		} else if (exception instanceof java.lang.Exception) {
			return "FWK-MSG-COM-E0007";
		}
		
		return "FWK-MSG-COM-E0002";
	}
}
