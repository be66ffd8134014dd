package cafe.core.config;

import cafe.core.exception.ConfigException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <code>ConfigProperties</code> is the base of properties-file loaders. A subclass reads its
 * file in <code>load</code> and keeps each group of properties under a key.
 */
public abstract class ConfigProperties {

	private File propertiesFile;

	private Map<String, Properties> propertiesMap = new HashMap<String, Properties>();

	public ConfigProperties() {

	}

	public ConfigProperties(File propertiesFile) throws ConfigException {
		load(propertiesFile);
	}

	public ConfigProperties(String propertiesFileName) throws ConfigException {
		this(new File(propertiesFileName));
	}

	/**
	 * Reads the properties file and stores its groups with <code>setProperties</code>.
	 */
	public abstract void load(File propertiesFile) throws ConfigException;

	public void setPropertiesFile(File propertiesFile) {
		this.propertiesFile = propertiesFile;
	}

	public void setProperties(String key, Properties properties) {
		propertiesMap.put(key, properties);
	}

	/**
	 * Gives null when no group is stored under the key or the group lacks the property.
	 */
	public String getProperty(String key, String propertyName) {
		Properties properties = propertiesMap.get(key);
		return properties == null ? null : properties.getProperty(propertyName);
	}
}
