/*
 * Round-trip tests for SimpleNameValueStringTranslator, which maps between a LogonUser and
 * comma-separated name=value text; each test logs a failure and then rethrows it so JUnit still
 * reports it.
 */
package cafe.core.utilities;

import cafe.core.bean.identity.LogonUser;
import cafe.core.util.StringUtils;
import cafe.core.util.convert.ws.SimpleNameValueStringTranslator;
import cafe.services.common.AbstractDAOTestCase;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class _TestSimpleNameValueStringTranslator extends
		AbstractDAOTestCase {
	private static final Log log = LogFactory
			.getLog(_TestSimpleNameValueStringTranslator.class);

	private SimpleNameValueStringTranslator simpleNameValueStringTranslator;
    
	public void testMarshell() throws Exception {
		try {
			LogonUser user = new LogonUser();
			user.setId("A123456789");
			user.setName("Alex Sample");
			
			String result = simpleNameValueStringTranslator.marshal(user);
			assertNotNull(result);
			// Splits the marshalled text on commas into a map keyed by field name; with id
			// A123456789 set above, the check expects the entry id -> A123456789.
			Map<String,String> map = StringUtils.toMap(result, ",");
			assertTrue(map.containsKey("id") && map.get("id").equals("A123456789") );
		} catch (Exception e) {
			log.error("_TestSimpleNameValueStringTranslator.testMarshell() is failed:" + e);
			// Rethrown so the failure still reaches JUnit after logging.
			throw e;
			
		}
	}
	public void testUnmarshell() throws Exception {
		try {
			// Uses the shape marshal is expected to produce: name=value pairs joined by commas
			// with no space after each comma.
			String inputString =  "id=A123456789,name=Alex Sample";
			// unmarshal takes the target class and returns a plain Object, hence the cast.
			LogonUser targetObject = (LogonUser)simpleNameValueStringTranslator.unmarshal(LogonUser.class, inputString);
			assertEquals("A123456789",targetObject.getId());
		} catch (Exception e) {
			log.error("_TestSimpleNameValueStringTranslator.testUnmarshell() is failed:" + e);
			throw e;
			
		}
	}
	public void setSimpleNameValueStringTranslator(
			SimpleNameValueStringTranslator simpleNameValueStringTranslator) {
		this.simpleNameValueStringTranslator = simpleNameValueStringTranslator;
	}

}
