/*
 * Base for DAO test cases: it overrides getConfigLocations to name one context file,
 * cafe-application-context.xml, and gives each subclass a logger keyed to its own runtime class.
 */
package cafe.services.common;

import cafe.core.utilities.AbstractTestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 抽象 JUnit 測試DAO的基礎類別，
 * <pre>
 * <b>AbstractDAOTestCase</b>
 *   |-<CONFIG_LOCATIONS>/cafe-application-context.xml</CONFIG_LOCATIONS>
 * </pre>
 */
public class AbstractDAOTestCase extends AbstractTestCase {

	protected Log logger = LogFactory.getLog(getClass());

	@Override
	protected String[] getConfigLocations() {
		String[] baseConfigs = {
				"/cafe-application-context.xml"
		};
		return baseConfigs;
	}

}
