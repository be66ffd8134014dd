/*
 * Base for Spring context tests: subclasses give the config locations, and beans are injected into
 * properties by matching name.
 */
package cafe.core.utilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.test.AbstractDependencyInjectionSpringContextTests;

public abstract class AbstractTestCase extends
		AbstractDependencyInjectionSpringContextTests {
	protected Log log = LogFactory.getLog(getClass());
	protected abstract String[] getConfigLocations();
	public AbstractTestCase() {
        setAutowireMode(AUTOWIRE_BY_NAME);
    }
	
	/**
	 * Passes once setUp has loaded the context.
	 */
	public void testInit(){
		
	}

}
