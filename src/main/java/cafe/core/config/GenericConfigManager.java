package cafe.core.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.ClassUtils;

/**
 * <code>GenericConfigManager</code> holds the system settings, read once from
 * <code>system-config.properties</code> on the classpath. Each key is a category, a dot and the
 * property name: <code>SYSTEM.code</code>, <code>COMMON.resource.boundle</code>.
 */
public class GenericConfigManager {

	private static Log log = LogFactory.getLog(GenericConfigManager.class);

	private static final String CONFIG_FILE_NAME = "system-config.properties";

	static final String CATEGORY_SYSTEM = "SYSTEM";

	static final String CATEGORY_COMMON = "COMMON";

	private static GenericConfigManager manager = new GenericConfigManager();

	private Properties properties = new Properties();

	/**
	 * A missing or unreadable settings file is logged and leaves the settings empty.
	 */
	private GenericConfigManager() {
		log.info("Start to load system settings (" + CONFIG_FILE_NAME + ")..");
		InputStream in = null;
		try {
			in = ClassUtils.getDefaultClassLoader().getResourceAsStream(CONFIG_FILE_NAME);
			if (in == null) {
				log.error("system settings file (" + CONFIG_FILE_NAME + ") is not found on the classpath !!");
				return;
			}
			properties.load(in);
		} catch (Exception e) {
			log.error("Loading system settings file (" + CONFIG_FILE_NAME + ") is failed !" + e, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ee) {
			}
		}
	}

	public static GenericConfigManager getInstance() {
		return manager;
	}

	String getProperty(String category, String propertyName) {
		return properties.getProperty(category + "." + propertyName);
	}

	/**
	 * Gives the COMMON property of this name.
	 */
	public String getProperty(String propertyName) {
		return getProperty(CATEGORY_COMMON, propertyName);
	}

	/**
	 * Gives the values of the category's properties whose names start with the prefix, in the
	 * order of their names; an empty array when there is none.
	 */
	public String[] getSimilarProperies(String category, String propertyNamePrefix) {
		String keyPrefix = category + "." + propertyNamePrefix;
		List<String> values = new ArrayList<String>();
		for (String key : new TreeSet<String>(properties.stringPropertyNames())) {
			if (key.startsWith(keyPrefix)) {
				values.add(properties.getProperty(key));
			}
		}
		return values.toArray(new String[values.size()]);
	}

	public String getSystemCode() {
		return getProperty(CATEGORY_SYSTEM, "code");
	}
}
