/*
 * Smoke test for a FlatFileMappingField passed in through setHostMappingField. The test reads the
 * field and prints success without asserting anything, so it passes whether or not a value was
 * set.
 */
package cafe.core.utilities;

import cafe.core.bean.mappingtable.FlatFileMappingField;
import cafe.services.common.AbstractDAOTestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class _TestHostMappingSet extends AbstractDAOTestCase {
	private static final Log log = LogFactory.getLog(_TestHostMappingSet.class);
	private FlatFileMappingField hostMappingField;
	public void testHostMappingField() {
		try {
			@SuppressWarnings("unused")
			FlatFileMappingField f = this.hostMappingField ;
			System.out.println("success");
		} catch (Exception e) {
			// Logged only, not rethrown.
			log.error("testHostMappingField is failed:" + e);
		}
	}

	public void setHostMappingField(FlatFileMappingField hostMappingField) {
		this.hostMappingField = hostMappingField;
	}

}
