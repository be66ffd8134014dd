package cafe.core.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Message hold the information about message status, code, arguments and description using for persisting communication among modules in system.<br/>
 * The arguments fill the placeholders of the message text, e.g. for <code>Hello {0}: Nice to meet you {1}</code>:<br/>
 * <code>
 * Message msg = new Message(Message.STATUS.SUCCESS);<br/>
 * msg.setCode("SYS-MSG-TEST001");<br/>
 * msg.setArguments(new String[] {"Mr.", "Smith"});<br/>
 * </code>
 * 
 * <br/><br/>
 * A message code may also be kept per parameter name in paramAndCodeMap.<br/>
 * 
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 75084218778687300L;

	/** Status of message */
	public enum STATUS {
		/**
		 * getValue gives 1 for SUCCESS and 0 for FAILURE, the reverse of their ordinal() values 0
		 * and 1, so one cannot stand in for the other.
		 */
		SUCCESS(1), FAILURE(0);
		private int value;

		private STATUS(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	/** Status of message */
	private STATUS status = STATUS.SUCCESS;
	/** Message code */
	private String code;
	/** Arguments for the message */
	private String[] arguments;
	/** Description of the message */
	private String description;

	/** Parameter name and parameter code */
	private Map<String, String> paramAndCodeMap;

	/**
	 * Default constructor
	 * 
	 */
	public Message() {
	}

	/**
	 * Default constructor with status
	 * 
	 * @param status
	 *            Status information
	 */
	public Message(STATUS status) {
		// A null status is kept as is, and isSuccess then returns false.
		this.status = status;
	}

	/**
	 * Default constructor
	 * 
	 * @param status
	 *            Status information
	 * @param code
	 *            Message code
	 */
	public Message(STATUS status, String code) {
		this(status);
		this.code = code;
	}

	/**
	 * Default constructor
	 * 
	 * @param status
	 *            Status information
	 * @param code
	 *            Message code
	 * @param arguments
	 *            The arguments in message code, e.g. test message: Hello {0} The argument will replace {0}
	 */
	public Message(STATUS status, String code, String[] arguments) {
		// This and the String description constructor differ only in the third type, so a bare
		// null there needs a cast.
		this(status, code);
		this.arguments = arguments;
	}

	/**
	 * Default constructor
	 * 
	 * @param status
	 *            Status information
	 * @param code
	 *            Message code
	 * @param description
	 *            The description of the message
	 */
	public Message(STATUS status, String code, String description) {
		this(status, code);
		this.description = description;
	}

	/**
	 * Set all
	 * 
	 * @param status
	 *            Status information
	 * @param code
	 *            Message code
	 * @param arguments
	 *            Argument list
	 */
	public void set(STATUS status, String code, String[] arguments) {
		// Description and parameter codes are left untouched.
		this.status = status;
		this.code = code;
		this.arguments = arguments;
	}

	/**
	 * This method is used to get the status field.
	 * 
	 * @return The status field of the object
	 */
	public STATUS getStatus() {
		return status;
	}

	/**
	 * This method is used to set the status field.
	 * 
	 * @param status
	 *            The status to set
	 */
	public void setStatus(STATUS status) {
		this.status = status;
	}

	/**
	 * This method is used to get the code field.
	 * 
	 * @return The code field of the object
	 */
	public String getCode() {
		return code;
	}

	/**
	 * This method is used to set the code field.
	 * 
	 * @param code
	 *            The code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * This method is used to get the arguments field.
	 * 
	 * @return The arguments field of the object
	 */
	public String[] getArguments() {
		return arguments;
	}

	/**
	 * This method is used to set the arguments field.
	 * 
	 * @param arguments
	 *            The arguments to set
	 */
	public void setArguments(String[] arguments) {
		this.arguments = arguments;
	}

	/**
	 * This method is used to get the description field.
	 * 
	 * @return the description field of the object.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * This method is used to set the description field.
	 * 
	 * @param description
	 *            The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Set code of a parameter name
	 * 
	 * @param paramName
	 *            Parameter name
	 * @param code
	 *            Message code for this parameter
	 */
	public void addParamCode(String paramName, String code) {
		// Blank names or codes are dropped silently, and a repeated name replaces its earlier
		// code. The map is created on the first accepted pair.
		if (!StringUtils.hasText(paramName) || !StringUtils.hasText(code)) {
			return;
		}
		if (this.paramAndCodeMap == null) {
			this.paramAndCodeMap = new HashMap<String, String>();
		}
		this.paramAndCodeMap.put(paramName, code);
	}

	/**
	 * get code of a parameter name
	 * 
	 * @param paramName
	 *            Parameter name
	 * @return Message code for this parameter
	 */
	public String getParamCode(String paramName) {
		// Null both when no pair was ever added and when the name has none.
		if (CollectionUtils.isEmpty(this.paramAndCodeMap)) {
			return null;
		}
		return this.paramAndCodeMap.get(paramName);
	}

	/**
	 * get set of parameter name
	 * 
	 * @return Set of parameter name
	 */
	public Set<String> getParamNameSet() {
		// Null until the first accepted addParamCode. After that it is the map's live key view, so
		// removing a name here removes its code; order follows HashMap, not insertion.
		return this.paramAndCodeMap == null ? null : this.paramAndCodeMap
				.keySet();
	}

	public String getArgumentList() {
		// Arguments {"Mr.", "Smith"} give "Mr.,Smith", and a null or empty array gives an empty
		// string.
		return StringUtils.arrayToCommaDelimitedString(arguments);
	}

	public boolean isSuccess() {
		return this.status == STATUS.SUCCESS;
	}

	public boolean isDataNotFound() {
		// A null code yields false rather than an exception.
		return this.code != null && this.code.equals(CoreMessageCode.DATA_NOT_FOUND);
	}
	
}
