/*
 * Converts a plain-text image mapping definition file into JavaScript object literal text. Each
 * section header becomes a quoted key holding an object, and each name=value line becomes an entry
 * built with new followed by a configurable function name. The file is located through a
 * configuration property, falling back to a default name and then to the class path. The output is
 * cached in static fields keyed by the file and its modification time, so repeat calls reparse
 * only after the file changes or another file is given.
 */
package cafe.core.util.image;

import cafe.core.config.SystemConfigManager;
import cafe.core.exception.ConfigException;
import cafe.core.util.StringUtils;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.net.URL;

public class ImageContraposition {

	private static CafeLog log = CafeLogFactory.getLog("COMMON", ImageContraposition.class);
	
	public static final String COMMON_PROPS_IMAGE_MAPPING_DEFINITION_FILE_NAME = "image.mapping.definition.file.name";
	public static final String COMMON_PROPS_JSON_CONTRAPOSITION_FUNCTION_NAME = "json.contraposition.function.name";
	
	private static final String DEFAULT_IMAGE_MAPPING_DEFINITION_FILE_NAME = "image_mapping.definition";

	private static final String MAPPING_SET_ITEM_START_TAG = "{";
	
	private static final String MAPPING_SET_ITEM_END_TAG = "}";
	
	private static final String DEFAULT_JSON_CONTRAPOSITION_FUNCTION_NAME = "contraposition";

	/**
	 * Zero means nothing has been loaded for the current file, which forces the next call to parse
	 * it.
	 */
	private static long imageMappingDefinitionFileLastModified = 0;

	/**
	 * Last file loaded; calls with a null or missing file reuse it.
	 */
	private static File imageMappingDefinitionFile;
	
	/**
	 * Cached output, returned while the file's modification time is unchanged; null before the
	 * first successful load.
	 */
	private static String imageMappingDefinition;
	
	public static String loadImageMappingDefinition() throws ConfigException {
		return loadImageMappingDefinition(COMMON_PROPS_IMAGE_MAPPING_DEFINITION_FILE_NAME);
	}

	/**
	 * This property's value is the file path, tried on disk first and then on the context class
	 * path; the default file name when the property is blank.
	 */
	public static String loadImageMappingDefinition(String propertyName) throws ConfigException {
		String fileName = SystemConfigManager.getProperty(propertyName);
		if (!StringUtils.hasText(fileName)) {
			fileName = DEFAULT_IMAGE_MAPPING_DEFINITION_FILE_NAME;
		}
		File file = new File(fileName);
		if (!file.exists()) {
			try {
				// If the name is neither an existing path nor a class path resource, getResource
				// returns null and url.getFile() throws, which surfaces as ConfigException.
				URL url = Thread.currentThread().getContextClassLoader().getResource(fileName);
				file = new File(url.getFile());
			} catch (Exception e) {
				log.error("Config Properties file is not found !!");
				throw new ConfigException("Config Properties file is not found !!" + e.getMessage());
			}
		}
		return loadImageMappingDefinition(file);
	}

	/**
	 * Converts the mapping definition file into JavaScript object literal text,
	 * reloading it when another file is given or the file has been modified since the last load.
	 */
	public static synchronized String loadImageMappingDefinition(File file) throws ConfigException {
		// A null or nonexistent file leaves the previously loaded file in place, so its cached or
		// reloaded definition is returned.
		if (file != null && file.exists()) {
			if (!file.equals(imageMappingDefinitionFile)) {
				// Resetting to zero makes a switch to another file reload it even if that file's
				// modification time is older.
				imageMappingDefinitionFileLastModified = 0;
			}
			imageMappingDefinitionFile = file;
		}

		if (imageMappingDefinitionFile != null) {
			long newLastModified = imageMappingDefinitionFile.lastModified();
			log.debug("the image mapping definition file last modified time is " + newLastModified);
			// Example: after a load at time 1000, a call that sees 1000 returns the cache, while
			// one that sees 1500 stores 1500 and reparses. The time is stored before parsing, so
			// after a failed parse, a call that sees the same time returns the earlier cached
			// text.
			if (newLastModified <= imageMappingDefinitionFileLastModified) {
				return imageMappingDefinition;
			} else {
				imageMappingDefinitionFileLastModified = newLastModified;
			}

			log.info("Start to load image mapping definition file (" + imageMappingDefinitionFile.getAbsolutePath() + ")..");
			LineNumberReader reader = null;
						
			try {
				reader = new LineNumberReader(new BufferedReader(new FileReader(imageMappingDefinitionFile)));
				String line = null;
				boolean hasStartTag = false;
				boolean hasEndTag = false;
				StringBuffer content = new StringBuffer("");
				String functionName = getContrapositionJsFunctionName();
				boolean isFirst = true;
				while ((line = reader.readLine()) != null) {
					// All whitespace is removed, not only at the ends, so "a b = 1" becomes "ab=1"
					// and no key or value keeps a space.
					line = StringUtils.trimAllWhitespace(line);
					// A line ending in a colon opens a section, so "icons:" becomes 'icons' : {.
					if (line.endsWith(":")) {
						// Each section after the first closes the previous one with "}," before
						// opening its own.
						if (hasStartTag) {
							hasEndTag = true;
						}
						if (hasEndTag) {
							content.append(MAPPING_SET_ITEM_END_TAG);
							content.append(",\n");
						}
						// Only the text before the first colon is kept, so "a:b:" yields the key
						// a.
						int index = line.indexOf(":");
						line = quoteFieldName(line.substring(0, index)) + " "
								+ ":" + " " + MAPPING_SET_ITEM_START_TAG;
						content.append(line + "\n");
						hasStartTag  = true;
						hasEndTag = false;
						// Resetting isFirst keeps the first entry of each section from getting a
						// leading comma.
						isFirst = true;
						continue;
					}
					// Only lines that StringUtils.toArray splits into exactly two parts become
					// entries; all other lines are dropped without error.
					String[] nameValuePair = StringUtils.toArray(line, "=");
					if (nameValuePair != null && nameValuePair.length == 2) {
						content.append("\t");
						// Commas go before every entry but the first in a section, giving for
						// example \t'x' :new contraposition(1) and then \t,'y' :new
						// contraposition(2).
						if (!isFirst) {
							content.append(",");
						}
						nameValuePair[0] = quoteFieldName(nameValuePair[0]) + " " + ":" ;
						// The value is inserted verbatim as constructor arguments, so it must
						// already be valid JavaScript.
						nameValuePair[1] = "new " + functionName + "("
								+ nameValuePair[1]
								+ ")";
						content.append(nameValuePair[0] + nameValuePair[1] + "\n");
						isFirst = false;
					}
				}
				
				// hasEndTag is reset after every header, so this closes the last open brace
				// whenever anything was written.
				if (!hasEndTag && content.length() > 0) {
					content.append(MAPPING_SET_ITEM_END_TAG + "\n");
				}
				
				// The cache is replaced only after the whole file has been read without error.
				imageMappingDefinition = content.toString();
			} catch (FileNotFoundException fnfe) {
				log.error("image mapping definition file is not found !!");
				throw new ConfigException("image mapping definition file is not found !!" + fnfe.getMessage());
			} catch (Exception e) {
				log.error("Loading image mapping definition file is failed !" + e);
				throw new ConfigException("Definition error in image mapping definition file !!");
			} finally {
				// Close failures are swallowed so they cannot replace the result or the original
				// exception.
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception ee) {
				}
			}
			log.info("Loading image mapping definition file (" + imageMappingDefinitionFile.getAbsolutePath() + ") is finished !");
		}

		return imageMappingDefinition;
	}
	
	/**
	 * Read on every reload, so a changed property takes effect only when the file itself is next
	 * parsed.
	 */
	public static String getContrapositionJsFunctionName() {
		String functionName = SystemConfigManager.getProperty(COMMON_PROPS_JSON_CONTRAPOSITION_FUNCTION_NAME);
		if (!StringUtils.hasText(functionName)) {
			functionName = DEFAULT_JSON_CONTRAPOSITION_FUNCTION_NAME;
		}
		return functionName ;
	}
	
	/**
	 * A value containing a single quote anywhere is left unchanged, so "logo" becomes 'logo';
	 * blank input yields an empty key.
	 */
	private static String quoteFieldName(String value) {
		if (!StringUtils.hasText(value)) {
			return "";
		}
		int index = value.indexOf("'");
		if (index < 0) {
			value = "'" + value + "'";
		}
		return value;
	}
}
