/*
 * Wraps an Apache Commons Logging Log and formats messages with an optional module name, owning
 * class, method name, business key and elapsed time before handing them on. Every constructor here
 * calls init with the name common, and moduleName and clazz, set there, are prefixed to each
 * formatted message. The Object-message debug, info and error overloads route through the
 * formatting path with no method name, while trace, warn and fatal pass the text to the Log as it
 * is. Overloads without a time or a throwable pass 0 or null, and getMessage drops those parts.
 */
package cafe.core.util.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * common log
 * 
 */
public class CafeCommonLog implements CafeLog  {

	private static final String DEFAULT_NAME = "common";

	private Log log;

	/** log name */
	protected String name;
	/** 模組名稱 */
	private String moduleName;
	/** 所屬class */
	private Class clazz;

	public CafeCommonLog() {
		this(null);
	}

	public CafeCommonLog(Class clazz) {
		this(null, clazz);
	}

	public CafeCommonLog(String moduleName, Class clazz) {
		init(DEFAULT_NAME, moduleName, clazz);
	}

	/**
	 * initial log
	 * 
	 * @param name
	 */
	protected void init(String name, String moduleName, Class clazz) {
		// If name has no text, the fallback is the package of the runtime class, e.g.
		// cafe.core.util.log for this class. The constructors here always pass common, so only a
		// subclass calling init directly reaches that fallback.
		String className = getClass().getName();

		int endIndex = className.lastIndexOf(".");

		name = StringUtils.hasText(name) ? name : className.substring(0, endIndex);

		this.log = LogFactory.getLog(name);

		this.moduleName = moduleName;

		this.clazz = clazz;
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	public boolean isErrorEnabled() {
		return log.isErrorEnabled();
	}

	public boolean isFatalEnabled() {
		return log.isFatalEnabled();
	}

	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	public boolean isTraceEnabled() {
		return log.isTraceEnabled();
	}

	public boolean isWarnEnabled() {
		return log.isWarnEnabled();
	}

	public void debug(Object message) {
		debug(message, null);
	}

	public void debug(Object message, Throwable t) {
		// A null message stays null, and getMessage then leaves out the text part.
		String msg = message == null ? null : message.toString();
		debug(null, msg, t);
	}

	public void info(Object message) {
		info(message, null);
	}

	public void info(Object message, Throwable t) {
		String msg = message == null ? null : message.toString();
		info(null, msg, t);
	}

	public void error(Object message) {
		error(message, null);
	}

	public void error(Object message, Throwable t) {
		String msg = message == null ? null : message.toString();
		error(null, msg, t);
	}

	public void trace(Object message) {
		trace(message, null);
	}

	public void trace(Object message, Throwable t) {
		String msg = message == null ? null : message.toString();
		if (t != null) {
			log.trace(msg, t);
		} else {
			log.trace(msg, t);
		}
	}

	public void warn(Object message) {
		warn(message, null);
	}

	public void warn(Object message, Throwable t) {
		String msg = message == null ? null : message.toString();
		if (t != null) {
			log.warn(msg, t);
		} else {
			log.warn(msg, t);
		}
	}

	public void fatal(Object message) {
		fatal(message, null);
	}

	public void fatal(Object message, Throwable t) {
		String msg = message == null ? null : message.toString();
		if (t != null) {
			log.fatal(msg, t);
		} else {
			log.fatal(msg, t);
		}
	}

	public void info(String methodName, String message) {
		// The cast is required: with a bare null, the call would match both the Throwable overload
		// and the three-String businessKey overload, and would not compile.
		info(methodName, message, (Throwable) null);
	}

	public void debug(String methodName, String message) {
		debug(methodName, message, (Throwable) null);
	}

	public void error(String methodName, String message) {
		error(methodName, message, (Throwable) null);
	}

	public void info(String methodName, String message, Throwable throwable) {
		// 0 means no elapsed time, because getMessage prints the time only when it is above 0.
		info(methodName, message, 0, throwable);
	}

	public void debug(String methodName, String message, Throwable throwable) {
		debug(methodName, message, 0, throwable);
	}

	public void error(String methodName, String message, Throwable throwable) {
		error(methodName, message, 0, throwable);
	}

	public void info(String methodName, String message, long takingTime) {
		info(methodName, message, takingTime, null);
	}

	public void debug(String methodName, String message, long takingTime) {
		debug(methodName, message, takingTime, null);
	}

	public void error(String methodName, String message, long takingTime) {
		error(methodName, message, takingTime, null);
	}

	public void info(String methodName,
			String message,
			long takingTime, Throwable throwable) {
		// The Log is called without a throwable when none is given, rather than with a null one.
		String msg = this.getMessage(methodName, message, takingTime);
		if (throwable != null) {
			log.info(msg, throwable);
		} else {
			log.info(msg);
		}
	}

	public void debug(String methodName,
			String message,
			long takingTime,
			Throwable throwable) {
		String msg = this.getMessage(methodName, message, takingTime);
		if (throwable != null) {
			log.debug(msg, throwable);
		} else {
			log.debug(msg);
		}
	}

	public void error(String methodName,
			String message,
			long takingTime,
			Throwable throwable) {
		String msg = this.getMessage(methodName, message, takingTime);
		if (throwable != null) {
			log.error(msg, throwable);
		} else {
			log.error(msg);
		}
	}

	/**
	 * Example: module ORD, clazz com.x.Foo, method save, message done and time 120 give [ORD]
	 * [com.x.Foo.save()]-done , (120) ms.
	 */
	private String getMessage(String methodName, String message, long takingTime) {
		StringBuffer msg = new StringBuffer();

		// append module
		if (StringUtils.hasText(moduleName)) {
			msg.append("[").append(moduleName).append("]");
		}

		// append class name, method name
		if (clazz != null || StringUtils.hasText(methodName)) {
			msg.append(" ").append("[");
			if (clazz != null) {
				msg.append(clazz.getName());
			}

			if (StringUtils.hasText(methodName)) {
				if (clazz != null) {
					msg.append(".");
				}
				msg.append(methodName + "()");
			}
			msg.append("]");
		}
		// append message
		if (StringUtils.hasText(message)) {
			msg.append("-").append(message);
		}
		// append takingTime
		if (takingTime > 0) {
			msg.append(" , (")
			   .append(takingTime)
			   .append(") ms.");
		}

		return msg.toString();
	}

	/**
	 * 作為debug
	 */
	public void debug(String methodName, String businessKey, String message) {
		// Passing null selects the Throwable overload, which supplies 0 as the time.
		this.debug(methodName, businessKey, message, null);
	}

	public void debug(String methodName, String businessKey, String message,
			long takingTime) {
		this.debug(methodName, businessKey, message, takingTime, null);
	}

	public void debug(String methodName, String businessKey, String message,
			long takingTime, Throwable throwable) {
		// Business key and message are combined first, e.g. key A1 and text ok give [A1]-ok. That
		// string then becomes the message of the four-argument overload, so the final text reads
		// like [mod] [Class.method()]-[A1]-ok.
		String msg = this.getMessage(businessKey, message);
		this.debug(methodName, msg, takingTime, throwable);
	}

	public void debug(String methodName, String businessKey, String message,
			Throwable throwable) {
		this.debug(methodName, businessKey, message, 0, throwable);
	}

	/**
	 * 作為error
	 */
	public void error(String methodName, String businessKey, String message) {
		this.error(methodName, businessKey, message, null);
	}

	public void error(String methodName, String businessKey, String message,
			long takingTime) {
		this.error(methodName, businessKey, message, takingTime, null);
	}

	public void error(String methodName, String businessKey, String message,
			long takingTime, Throwable throwable) {
		// Composed the same way as the debug variant, then logged at error level.
		String msg = this.getMessage(businessKey, message);
		this.error(methodName, msg, takingTime, throwable);
	}

	public void error(String methodName, String businessKey, String message,
			Throwable throwable) {
		this.error(methodName, businessKey, message, 0, throwable);
	}

	/**
	 * 作為info
	 */
	public void info(String methodName, String businessKey, String message) {
		this.info(methodName, businessKey, message, null);
	}

	public void info(String methodName, String businessKey, String message,
			long takingTime) {
		this.info(methodName, businessKey, message, takingTime, null);
	}

	public void info(String methodName, String businessKey, String message,
			long takingTime, Throwable throwable) {
		// Composed the same way as the debug variant, then logged at info level.
		String msg = this.getMessage(businessKey, message);
		this.info(methodName, msg, takingTime, throwable);
	}

	public void info(String methodName, String businessKey, String message,
			Throwable throwable) {
		this.info(methodName, businessKey, message, 0, throwable);
	}

	/**
	 * If neither part has text, the result is empty, and the outer getMessage then adds no text
	 * part at all.
	 */
	private String getMessage(String businessKey, String message) {
		StringBuffer msg = new StringBuffer();

		if (StringUtils.hasText(businessKey)) {
			msg.append("[").append(businessKey).append("]");
		}

		if (StringUtils.hasText(message)) {
			msg.append("-").append(message);
		}

		return msg.toString();
	}
}
