/*
 * Checks the logging helpers by capturing what reaches java.util.logging. A handler attached to a
 * named logger adds each record's message to a list, which the tests then inspect. One test logs
 * through CafeLogFactory directly. The other builds a Spring context in which an interceptor times
 * calls to the adder bean, then looks for the timing line.
 */
package cafe.core.util.log;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class LoggingTest {

	/**
	 * Type under which the test asks the Spring context for the bean adder; the timing line shows
	 * the interceptor wraps its calls.
	 */
	public interface Adder {
		int add(int a, int b);
		Integer divide(int a, int b);
	}

	public static class SimpleAdder implements Adder {
		public int add(int a, int b) { return a + b; }
		/**
		 * Integer division by zero throws ArithmeticException, which gives the advised bean a
		 * failing call.
		 */
		public Integer divide(int a, int b) { return a / b; }
	}

	/**
	 * Subclass used to check that the factory returns an instance of the log class it is given.
	 */
	public static class TaggedLog extends CafeCommonLog {
		public TaggedLog(String moduleName, Class clazz) { super(moduleName, clazz); }
	}

	private final List<String> lines = new ArrayList<String>();

	private Logger logger;

	/**
	 * Only the message text is kept, not level or parameters, so assertions compare the formatted
	 * strings.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) { lines.add(record.getMessage()); }
		public void flush() {}
		public void close() {}
	};

	/** Collects what commons-logging writes, through java.util.logging, to the named logger. */
	private void listen(String name) {
		logger = Logger.getLogger(name);
		logger.setLevel(Level.ALL);
		// Level ALL lets every record reach the handler whatever threshold the logger had.
		logger.addHandler(handler);
	}

	@After
	public void stopListening() {
		// Loggers are shared by name, so without removal this handler would stay attached after
		// the test.
		logger.removeHandler(handler);
	}

	@Test
	public void factoryLogsWithModuleClassMethodKeyAndTime() {
		listen("common");
		CafeLog log = CafeLogFactory.getLog("MS", LoggingTest.class);
		log.info("run", "K1", "done", 12L);
		// Layout: module in brackets, class plus method, key, text, then the elapsed time, e.g.
		// 12L gives "(12) ms.".
		assertEquals("[MS] [cafe.core.util.log.LoggingTest.run()]-[K1]-done , (12) ms.", lines.get(0));
		assertTrue(CafeLogFactory.getLog(TaggedLog.class, LoggingTest.class) instanceof TaggedLog);
	}

	@Test
	public void logInterceptorTimesAdvisedMethod() {
		listen("cafe.core.log.LogInterceptor");
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("log-interceptor-test-context.xml");
		try {
			// 2 + 3 through the advised bean: the interceptor must pass the return value through
			// unchanged.
			assertEquals(5, context.getBean("adder", Adder.class).add(2, 3));
			// the advised method's exception reaches the caller
			try {
				context.getBean("adder", Adder.class).divide(1, 0);
				fail();
			} catch (ArithmeticException e) {
			}
		} finally {
			context.close();
		}
		String timing = null;
		// Keeps the last captured message that contains the timing phrase.
		for (String line : lines)
			if (line.contains("execution time"))
				timing = line;
		assertNotNull(lines.toString(), timing);
		// The timing message begins with the tag [calc] and an arrow, then the target class name
		// joined to the method name and the argument list, e.g. add([2, 3]).
		assertTrue(timing, timing.startsWith("[calc]-->" + SimpleAdder.class.getName() + "add([2, 3])"));
	}
}
