/*
 * Times an intercepted method call and writes a framed report through a commons-logging logger.
 * watchMethod is shaped as around advice: it runs the target through proceed, times it with a
 * Spring StopWatch, and sends every line through toLogger. toLogger picks the log level from the
 * logMode string. prefixName supplies the bracketed tag that starts the summary line. Both strings
 * come from their setters and are read on each call.
 */
package cafe.core.log;

import java.util.Arrays;

import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.util.StopWatch;

public class LogInterceptor {
    public org.apache.commons.logging.Log logger = LogFactory.getLog(LogInterceptor.class);
    private String prefixName;
    private String logMode;
    
    /**
     * The code strings equal the constant names, but toLogger compares against toString(), which
     * is the constant name, and never calls getCode().
     */
    public static enum LOG_MODE {
    	INFO("INFO"),DEBUG("DEBUG"),ERROR("ERROR");
    	String code;
    	LOG_MODE(String code){
    		this.code = code;
    	}
    	
    	public String getCode() { 
    		return code; 
    	} 
    }
    
    /**
     * Compares logMode to the exact, case-sensitive constant names. Any other value falls through
     * to info, for example "debug" or a null mode.
     */
    public void toLogger(String logStatement) {
    	if (LOG_MODE.INFO.toString().equals(this.logMode)) {
    		logger.info(logStatement);
    	}
    	else if (LOG_MODE.DEBUG.toString().equals(this.logMode)) {
    		logger.debug(logStatement);
    	}
    	else if (LOG_MODE.ERROR.toString().equals(this.logMode)) {
    		logger.error(logStatement);
    	}
    	else {
    		logger.info(logStatement);
    	}
    }

    /**
     * Around advice that logs the target's class, method, arguments and elapsed time. Any
     * Throwable, from the target or from logging, is logged and thrown on to the caller.
     */
    public Object watchMethod(ProceedingJoinPoint joinpoint) throws Throwable {
        try {
        	toLogger("***************************************************************************************");
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();
            toLogger("[Start method]-->");
            // If the target throws, the timing summary is skipped and control goes straight to the
            // catch block, which logs only t.toString().
            Object object = joinpoint.proceed();
            toLogger("[Stop method]-->");
            stopWatch.stop();
            StringBuffer logMessage = new StringBuffer();
            logMessage.append("["+prefixName+"]-->");
            // The class name and the method name are appended with no separator, so class a.B and
            // method run print as a.Brun.
            logMessage.append(joinpoint.getTarget().getClass().getName());
            logMessage.append(joinpoint.getSignature().getName());
            logMessage.append("(");
            logMessage.append(Arrays.toString(joinpoint.getArgs()));
            logMessage.append(")");
            logMessage.append(" execution time: ");
            // The elapsed time is written twice: as whole milliseconds and as fractional seconds
            // from the same StopWatch run.
            logMessage.append(stopWatch.getTotalTimeMillis());
            logMessage.append(" ms, or ");
            logMessage.append(stopWatch.getTotalTimeSeconds());
            logMessage.append(" s.");
            toLogger(logMessage.toString());
            toLogger("***************************************************************************************");
            return object;
        } catch (Throwable t) {
        	toLogger("watchMethod-->");
        	toLogger(t.toString());
        	toLogger("***************************************************************************************");
        	// The original Throwable is rethrown unchanged, so callers see the same exception the
        	// target or the logging raised.
        	throw t;
        }
    }

	public String getPrefixName() {
		return prefixName;
	}

	public void setPrefixName(String prefixName) {
		this.prefixName = prefixName;
	}

	public String getLogMode() {
		return logMode;
	}

	public void setLogMode(String logMode) {
		this.logMode = logMode;
	}
}
