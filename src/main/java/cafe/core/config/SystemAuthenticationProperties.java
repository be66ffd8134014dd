/*
 * Loads a properties file in which each value holds two colon-separated encoded parts, decodes
 * them into an adminId and adminPassword pair, and stores that pair through the inherited
 * setProperties. The pair is keyed by the still-encoded first part, not by the property name.
 * getUserId and getPassword read the pair back by that same key, so they only see entries that
 * load has stored.
 */
package cafe.core.config;

import cafe.core.exception.ConfigException;
import cafe.core.util.Base64Util;
import cafe.core.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>SystemAuthenticationProperties</code> define system authentication
 * properties which client systems are authentical the service in the system
 * 
 */
public class SystemAuthenticationProperties extends ConfigProperties {
	
	private static Log log = LogFactory.getLog(SystemAuthenticationProperties.class);

	public SystemAuthenticationProperties() {

	}

	public SystemAuthenticationProperties(File propertiesFile)
			throws ConfigException {
		super(propertiesFile);
	}

	public SystemAuthenticationProperties(String propertiesFileName)
			throws ConfigException {
		super(propertiesFileName);
	}

	public void load(File propertiesFile) throws ConfigException {
		setPropertiesFile(propertiesFile);
		log.info("Start to load system authentication properties file ("
				+ propertiesFile.getAbsolutePath() + ")..");
		try {
			Properties props = new Properties();
			props.load(new BufferedInputStream(new FileInputStream(
					propertiesFile)));
			// An empty file adds no entries and still counts as a successful load.
			if (!props.isEmpty()) {
				Enumeration keys = props.propertyNames();
				String propertyName = null;
				String value = null;
				while (keys.hasMoreElements()) {
					propertyName = (String) keys.nextElement();
					value = props.getProperty(propertyName);
					// value format: <encoded id>:<encoded password>
					String[] attributes = StringUtils.toArray(value, ":");
					Properties itemProps = new Properties();
					// If StringUtils.toArray gives null or other than two parts, the entry is
					// skipped without error. For example, a value "a:b:c" yields three parts and
					// stores nothing.
					if (attributes != null && attributes.length == 2) {
						itemProps.setProperty("adminId", Base64Util.decrypt(attributes[0]));
						itemProps.setProperty("adminPassword", Base64Util.decrypt(attributes[1]));
						// Callers of getUserId and getPassword must pass this encoded first part,
						// because the property name itself is never stored.
						setProperties(attributes[0], itemProps);
					}
				}
			}
		} catch (FileNotFoundException fnfe) {
			log.error("system authentication properties file is not found !!");
			throw new ConfigException(
					"system authentication properties file is not found !!"
							+ fnfe.getMessage());
		} catch (Exception e) {
			// Any other failure, including a decoding error, becomes a ConfigException with a
			// fixed message; the cause reaches only the log.
			log.error("Loading system authentication properties file is failed !" + e);
			throw new ConfigException(
					"Definition error in system authentication properties file !!");
		}
		log.info("Loading system authentication properties file ("
				+ propertiesFile.getAbsolutePath() + ") is finished !");
	}

	/**
	 * Returns the decoded id stored under systemId, or whatever getProperty gives for an unknown
	 * key.
	 */
	public String getUserId(String systemId) {
		return getProperty(systemId, "adminId");
	}

	public String getPassword(String systemId) {
		return getProperty(systemId, "adminPassword");
	}
	
	/**
	 * Prints an "id=" line whose value is two encoded sample strings joined by a colon, the value
	 * format load splits; any exception is swallowed and nothing is printed.
	 */
	public static void main(String[] argv){
		try {
			String id = Base64Util.encrypt("CAFE_EXAMPLE");
			String password = Base64Util.encrypt("cafe_example");
			System.out.println("id=" + id+":"+password);
		} catch (Exception e) {
		}
	}
}
