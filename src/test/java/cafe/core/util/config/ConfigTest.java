/*
 * Checks configuration reading. The singleton GenericConfigManager and the static
 * SystemConfigManager return settings from the system configuration found on the classpath.
 * SystemAuthenticationProperties reads a properties file whose value is a Base64-encoded user id
 * and password joined by a colon, and fails when the file is absent.
 */
package cafe.core.util.config;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cafe.core.config.GenericConfigManager;
import cafe.core.config.SystemAuthenticationProperties;
import cafe.core.config.SystemConfigManager;
import cafe.core.exception.ConfigException;
import cafe.core.util.Base64Util;

public class ConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsComeFromTheSystemConfigOnTheClasspath() {
		assertEquals("CAFE", GenericConfigManager.getInstance().getSystemCode());
		// getSimilarProperies takes a section and a key and returns every matching value as an
		// array; here there is exactly one resource bundle base name.
		assertArrayEquals(new String[] { "cafe.core.resources.messages" },
				GenericConfigManager.getInstance().getSimilarProperies("COMMON", "resource.boundle"));
		assertEquals(Locale.ENGLISH, SystemConfigManager.getLocale());
		assertEquals("CAFE", SystemConfigManager.getSystemName());
		assertEquals("rule-config.xml", SystemConfigManager.getProperty("rule.config.file"));
	}

	@Test
	public void authenticationEntriesAreDecodedUnderTheEncodedId() throws Exception {
		String id = Base64Util.encrypt("CLIENT_A");
		File file = tmp.newFile("auth.properties");
		FileWriter writer = new FileWriter(file);
		// The lookups below use the encoded id, the part before the colon, not the property key
		// clientA. The non-ASCII password checks that encoding and decoding keep such characters.
		writer.write("clientA=" + id + ":" + Base64Util.encrypt("pässwörd") + "\n");
		// Closing flushes the writer, so the constructor reads the whole line.
		writer.close();
		SystemAuthenticationProperties props = new SystemAuthenticationProperties(file);
		assertEquals("CLIENT_A", props.getUserId(id));
		assertEquals("pässwörd", props.getPassword(id));
	}

	@Test(expected = ConfigException.class)
	public void missingAuthenticationFileFails() throws Exception {
		// The file is never created, so the constructor itself must throw ConfigException.
		new SystemAuthenticationProperties(new File(tmp.getRoot(), "none.properties"));
	}
}
