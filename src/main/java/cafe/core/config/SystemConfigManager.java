package cafe.core.config;

import java.util.Locale;

import org.springframework.util.StringUtils;

/**
 * <code>SystemConfigManager</code> gives static access to the settings that
 * <code>GenericConfigManager</code> holds.
 */
public class SystemConfigManager {

	/**
	 * The SYSTEM locale setting, such as <code>en</code> or <code>zh_TW</code>; the JVM's
	 * default locale when it is blank.
	 */
	public static Locale getLocale() {
		String locale = GenericConfigManager.getInstance().getProperty(GenericConfigManager.CATEGORY_SYSTEM, "locale");
		return StringUtils.hasText(locale) ? StringUtils.parseLocaleString(locale) : Locale.getDefault();
	}

	/**
	 * Gives the COMMON property of this name.
	 */
	public static String getProperty(String propertyName) {
		return GenericConfigManager.getInstance().getProperty(propertyName);
	}

	public static String getSystemName() {
		return GenericConfigManager.getInstance().getProperty(GenericConfigManager.CATEGORY_SYSTEM, "name");
	}
}
