package cafe.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Spring's StringUtils (hasText, replace, trimWhitespace, ...) with the conversions used for
 * name/value strings and fixed-length records.
 */
public class StringUtils extends org.springframework.util.StringUtils {
	/**
	 * The fill character of fixed-length fields.
	 */
	public static final char SPACE = ' ';
	/**
	 * The empty string; it takes up no position.
	 */
	public static final String EMPTY_SPACE = "";

	private static final String DEFAULT_OPERATION = "=";
	private static final String DATE_PATTERN = "yyyyMMdd";
	private static final String TIMESTAMP_PATTERN = "yyyyMMddHHmmss";

	/**
	 * Splits at each occurrence of delimiter, taken as plain text, so "||" is one two-character
	 * delimiter. Empty parts are kept: "a,,b" gives [a, , b]. Null gives null, "" an empty array.
	 */
	public static String[] toArray(String str, String delimiter) {
		if (str == null) {
			return null;
		}
		return delimitedListToStringArray(str, delimiter);
	}

	/**
	 * Reads "n1=v1,n2=v2" with "=" between name and value.
	 */
	public static Map<String, String> toMap(String str, String delimiter) {
		return toMap(str, delimiter, DEFAULT_OPERATION);
	}

	/**
	 * Reads "n1[operation]v1[delimiter]n2[operation]v2..." into a map in input order. The value is
	 * everything after the first operation, so it may hold the operation text itself. Items with
	 * no name or no operation are skipped; a later item with the same name wins.
	 */
	public static Map<String, String> toMap(String str, String delimiter, String operation) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String[] items = toArray(str, delimiter);
		for (int i = 0; items != null && i < items.length; i++) {
			int index = items[i].indexOf(operation);
			if (index > 0) {
				map.put(items[i].substring(0, index), items[i].substring(index + operation.length()));
			}
		}
		return map;
	}

	/**
	 * The text form of a value: a Timestamp as "yyyyMMddHHmmss", any other Date as "yyyyMMdd"
	 * (the forms XmlTranslator writes), anything else by its own toString(). Null gives null.
	 */
	public static String toString(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Timestamp) {
			return DateTimeUtils.toString((Date) value, TIMESTAMP_PATTERN);
		}
		if (value instanceof Date) {
			return DateTimeUtils.toString((Date) value, DATE_PATTERN);
		}
		return value.toString();
	}

	/**
	 * Text for page output: null gives "".
	 */
	public static String toText(String str) {
		return str == null ? EMPTY_SPACE : str;
	}

	/**
	 * A date in the form of toString(Object); null gives "".
	 */
	public static String toText(Date date) {
		return date == null ? EMPTY_SPACE : toString(date);
	}

	/**
	 * The length characters from start, fewer when the array ends first ("" past its end).
	 */
	public static String substring(char[] chars, int start, int length) {
		int end = Math.min(start + length, chars.length);
		return start >= end ? EMPTY_SPACE : new String(chars, start, end - start);
	}

	/**
	 * Left-aligned text padded with spaces to length, or cut to it. Null fills the whole width
	 * with spaces.
	 */
	public static String toFixString(int length, String value) {
		return toFixString(length, value, false, EMPTY_SPACE, String.valueOf(SPACE));
	}

	/**
	 * Exactly length characters: a null value is replaced by defaultValue (null counts as ""),
	 * longer text is cut to its first length characters, and shorter text is filled with the first
	 * character of filledCharacter (a space when that is empty), in front of the text when leftPad
	 * is set and after it otherwise.
	 */
	public static String toFixString(int length, String value, boolean leftPad, String defaultValue,
			String filledCharacter) {
		String text = value != null ? value : (defaultValue != null ? defaultValue : EMPTY_SPACE);
		if (text.length() >= length) {
			return text.substring(0, Math.max(length, 0));
		}
		char fill = hasLength(filledCharacter) ? filledCharacter.charAt(0) : SPACE;
		StringBuilder sb = new StringBuilder(length);
		if (!leftPad) {
			sb.append(text);
		}
		for (int i = text.length(); i < length; i++) {
			sb.append(fill);
		}
		if (leftPad) {
			sb.append(text);
		}
		return sb.toString();
	}

	/**
	 * A date written with the SimpleDateFormat pattern format (without one, as toString(Object)
	 * writes it), then fitted to length as text.
	 */
	public static String toFixString(int length, Date value, String format, boolean leftPad,
			String filledCharacter) {
		String text = hasText(format) ? DateTimeUtils.toString(value, format) : toString(value);
		return toFixString(length, text, leftPad, EMPTY_SPACE, filledCharacter);
	}

	/**
	 * A number zero-padded to length digits, e.g. 7 with length 2 gives "07". Digits that do not
	 * fit are kept whole.
	 */
	public static String toFixString(int length, long value) {
		return toFixString(length, Long.valueOf(value), null, true, 0, false, null);
	}

	/**
	 * A number in length positions. Without a format it is rounded half up to precision decimals;
	 * a format is a DecimalFormat pattern used instead. With precisionIncludeDot the decimal point
	 * is written ("12.50"), otherwise it is implied ("1250"). A negative number starts with '-',
	 * which takes one of the positions: -12.5 with length 7 and precision 2 gives "-012.50".
	 * leftPad puts zeros between the sign and the digits, otherwise spaces follow the digits.
	 * Digits that do not fit are kept whole. A null value is replaced by defaultValue; with
	 * neither, the field is all spaces.
	 */
	public static String toFixString(int length, Number value, String format, boolean leftPad, int precision,
			boolean precisionIncludeDot, Integer defaultValue) {
		Number number = value != null ? value : defaultValue;
		if (number == null) {
			return toFixString(length, (String) null);
		}
		BigDecimal decimal = new BigDecimal(number.toString());
		String digits = null;
		if (hasText(format)) {
			DecimalFormat decimalFormat = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			digits = decimalFormat.format(decimal.abs());
		} else {
			decimal = decimal.setScale(precision, RoundingMode.HALF_UP);
			digits = decimal.abs().toPlainString();
		}
		if (!precisionIncludeDot) {
			digits = delete(digits, ".");
		}
		StringBuilder sb = new StringBuilder(decimal.signum() < 0 ? "-" : EMPTY_SPACE);
		int width = length - sb.length();
		if (leftPad) {
			for (int i = digits.length(); i < width; i++) {
				sb.append('0');
			}
		}
		sb.append(digits);
		for (int i = sb.length(); i < length; i++) {
			sb.append(SPACE);
		}
		return sb.toString();
	}
}
