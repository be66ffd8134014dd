/*
 * Base for transactional Spring service tests: the context autowires test properties by name and
 * loads nine fixed files, followed by any that subclasses add through getExtentConfigs.
 */
package cafe.services.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.test.AbstractTransactionalDataSourceSpringContextTests;

public abstract class AbstractServiceTestCase extends
		AbstractTransactionalDataSourceSpringContextTests {

	protected Log logger = LogFactory.getLog(getClass());

	public AbstractServiceTestCase() {
		setAutowireMode(AUTOWIRE_BY_NAME);
		// With default rollback off, each test's transaction commits, so data a test writes stays
		// in the database.
		setDefaultRollback(false);
	}

	/**
	 * Spring配置文件路徑
	 */
	protected String[] getConfigLocations() {
		String[] baseConfigs = { "/ipms-cml-dao-application.xml",
				"/ipms-cml-service-application.xml",
				"/ipms-cml-td-config.xml",
				"/ipms-hibernate.xml",
				"/ipms-cml-ci-integration-local.xml",
				"/ipms-cml-ci-interface-local-Cyber-SIT.xml",
				"/ipms-im-dao-application.xml",
				"/ipms-im-service-application.xml",
				"/IPMSApplicationContext.xml"
		};

		String[] extentConfigs = getExtentConfigs();

		// The base files come first and the extra files follow; for example, two extra files give
		// a length of 11, at indexes 9 and 10.
		int length = baseConfigs.length + extentConfigs.length;
		String[] allConfigs = new String[length];
		for (int i = 0; i < baseConfigs.length; i++) {
			allConfigs[i] = baseConfigs[i];
		}
		for (int i = 0; i < extentConfigs.length; i++) {
			allConfigs[i + baseConfigs.length] = extentConfigs[i];
		}

		return allConfigs;
	}

	protected String[] getExtentConfigs() {
		String[] configs = {};
		return configs;
	}

	public void testInit() {
	}
}
