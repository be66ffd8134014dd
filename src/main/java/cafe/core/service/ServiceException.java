/*
 * Unchecked exception carrying a Message with FAILURE status that holds the error code, optional
 * arguments and description. Constructors build that Message from an error code, from a cause, or
 * from a supplied Message. getErrorCode and getArguments read straight from it.
 */
package cafe.core.service;

import cafe.core.bean.Message;
import cafe.core.exception.CommonException;
import cafe.core.exception.ICommonException;
import cafe.core.util.i18NUtil;

import org.springframework.util.StringUtils;

public class ServiceException  extends RuntimeException implements ICommonException{
	private static final long serialVersionUID = -1266847851769238778L;
	protected Message message;
	/**
	 * Gives a FAILURE message with an empty code and no arguments.
	 */
	public ServiceException(){
		message = new Message(Message.STATUS.FAILURE, "");
	}
	public ServiceException(Throwable cause){
		this(cause, null);
	}
	/**
	 * A cause that is an ICommonException with a message reuses the Message it returns, and keeps
	 * whatever status that Message had; args are then added to that same object. Any other cause,
	 * including null, gets a code from CommonException.toErrorCode.
	 */
	public ServiceException(Throwable cause, String args[]) {
		super(cause);
		if(cause instanceof ICommonException && ((ICommonException) cause).getErrorMessage() != null) {
			Message msg = ((ICommonException) cause).getErrorMessage();
			if(msg != null){
				message = msg;
				if(args != null && args.length > 0){
					message.setArguments(i18NUtil.getMessageArgumentsName(message, args));
				}
			}
		}else{
			String errorCode = CommonException.toErrorCode(cause);
			message = new Message(Message.STATUS.FAILURE, errorCode);
			if(args != null && args.length > 0){
				message.setArguments(i18NUtil.getMessageArgumentsName(message, args));
			}
		}
	}
	public ServiceException(String errorCode){
		message = new Message(Message.STATUS.FAILURE, errorCode);
	}
	public ServiceException(String errorCode,String args[]){
		message = new Message(Message.STATUS.FAILURE, errorCode);
		if(args != null && args.length > 0){
			message.setArguments(i18NUtil.getMessageArgumentsName(message, args));
		}
	}
	/**
	 * msg becomes both the Throwable's own message and the Message's description.
	 */
	public ServiceException(String errorCode, String msg) {
		super(msg);
		message = new Message(Message.STATUS.FAILURE, errorCode, msg);
	}
	public ServiceException(String errorCode, Throwable cause){
		this(errorCode, "", cause);
	}
	/**
	 * A blank or null errorCode falls back to the code derived from the cause.
	 */
	public ServiceException(String errorCode, String msg, Throwable cause){
		super(msg, cause);
		if(!StringUtils.hasText(errorCode)){
			errorCode = CommonException.toErrorCode(cause);
		}
		message = new Message(Message.STATUS.FAILURE, errorCode, msg);
	}
	public ServiceException(String errorCode, String args[], Throwable cause){
		super(cause);
		if(!StringUtils.hasText(errorCode)){
			errorCode = CommonException.toErrorCode(cause);
		}
		message = new Message(Message.STATUS.FAILURE, errorCode);
		if(args != null && args.length > 0){
			message.setArguments(i18NUtil.getMessageArgumentsName(message, args));
		}
	}
	/**
	 * Sets FAILURE on the caller's own Message object. A null Message is stored as null, and
	 * getErrorCode and getArguments then throw NullPointerException.
	 */
	public ServiceException(Message message){
		if(message != null){
			message.setStatus(Message.STATUS.FAILURE);
		}
		this.message = message;
	}
	public String getErrorCode(){
		return message.getCode();
	}
	public Object[] getArguments(){
		return message.getArguments();
	}
	@Override
	public Message getErrorMessage() {
		return message;
	}
}
