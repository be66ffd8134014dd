/*
 * Supplies JUnit with a named suite through the static suite() method; tests would be added by
 * suiteSetParameter, which leaves the suite empty.
 */
package cafe.core.utilities;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TestCase_Main extends TestCase {
	protected Log logger = LogFactory.getLog(getClass());

	public static Test suite() {
		TestSuite suite = new TestSuite("cafe-core Test Cases");
		suiteSetParameter(suite);
		return suite;
	}

	@SuppressWarnings("unused")
	public static void suiteSetParameter(TestSuite suite) {

	}
}
