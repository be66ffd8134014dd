package cafe.core.util.convert.ws;

import cafe.core.util.convert.Convertible;

/**
 * Encode/Decode elements which are separated with ","
 */
public interface ConvertibleList extends Convertible {
	/**
	 * Separates list elements; collection fields of SimpleNameValueStringTranslator also use it.
	 */
	public static final String DELIMITER = ",";

	public void setElementClass(Class elementClass);
}
