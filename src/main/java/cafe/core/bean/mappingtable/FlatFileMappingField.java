/*
 * Describes how one field is laid out in a fixed-width flat file, on top of the name, type,
 * default and format that MappingField keeps. The four flag settings (mandatory, left pad,
 * precision includes dot, sign) are stored as CoreConstants YES or NO strings. Their setters
 * accept YES, NO or a boolean word, and the has methods read the string back as a boolean. Length,
 * precision, fill character, iteration settings and the translator are plain values for whatever
 * reads or writes the file.
 */
package cafe.core.bean.mappingtable;

import cafe.core.util.CoreConstants;
import cafe.core.util.StringUtils;
import cafe.core.util.convert.host.HostTranslator;

/**
 * A specific mapping rule for flat file I/O
 */
public class FlatFileMappingField extends MappingField {

	private static final long serialVersionUID = -7869169483162718754L;

	public static final String FIELD_LENGTH = "length";
	public static final String FIELD_MANDATORY = "mandatory";
	public static final String FIELD_LEFT_PAD = "leftPad";
	public static final String FIELD_PRECISION = "precision";
	public static final String FIELD_PRECISION_INCLUDE_DOT = "precisionIncludeDot";
	public static final String FIELD_FILLED_CHARACTER = "filledCharacter";
	public static final String FIELD_HAS_SIGN = "hasSign";
	public static final String FIELD_ITERATION = "iteration";
	public static final String FIELD_SIZE = "size";

	private Integer length;
	/**
	 * Flags start as NO, so a new field is optional, not left padded, unsigned, and its precision
	 * excludes the dot.
	 */
	private String mandatory = CoreConstants.NO;
	private String leftPad = CoreConstants.NO;
	private Integer precision = 0;
	private String precisionIncludeDot = CoreConstants.NO;
	/**
	 * The fill character defaults to a single space, held as a one-character String.
	 */
	private String filledCharacter = String.valueOf(StringUtils.SPACE);
	private String hasSign = CoreConstants.NO;

	public static final int INFINITY = -1;
	private boolean iteration = false;
	private int size; // iteration的大小:0~n是有限循环, -1为无限循环知道文件末尾(infinity).
	private HostTranslator translator;

	public FlatFileMappingField() {

	}

	public FlatFileMappingField(String fieldName, Class dataType, String defaultValue, String format) {
		// The first argument becomes the target field name in MappingField, and every flat-file
		// setting keeps its default.
		super(fieldName, dataType, defaultValue, format);
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public void setMandatory(String mandatory) {
		// Null or blank input is ignored, so the previous value, NO at first, stays.
		if (StringUtils.hasText(mandatory)) {
			if (mandatory.equals(CoreConstants.YES) || mandatory.equals(CoreConstants.NO)) {
				this.mandatory = mandatory;
				return;
			}
			try {
				// Text that is neither YES nor NO is read with Boolean.parseBoolean, which gives
				// true only for "true" in any letter case. So "TRUE" stores YES and any other
				// text, such as "maybe", stores NO.
				boolean value = Boolean.parseBoolean(mandatory);
				this.mandatory = value ? CoreConstants.YES : CoreConstants.NO;
			} catch (Exception ex) {
				;
			}
		}
	}

	public boolean hasMandatory() {
		// Only an exact match with YES counts, so null, blank or any other text reads as false.
		if (!StringUtils.hasText(mandatory)) {
			return false;
		} else {
			return mandatory.equals(CoreConstants.YES);
		}
	}

	public Integer getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		// Assigns any int, including negatives, with no check.
		this.precision = precision;
	}

	public void setPrecision(Integer precision) {
		// A null Integer is ignored and the current precision, 0 by default, is kept.
		if (precision != null) {
			this.precision = precision;
		}
	}

	public void setPrecision(String precision) {
		// Blank text is skipped, and text that Integer.parseInt rejects leaves the old value. For
		// example, "2" sets 2, while "2.5" or "two" changes nothing.
		if (StringUtils.hasText(precision)) {
			try {
				this.precision = Integer.parseInt(precision);
			} catch (Exception ex) {
				;// Nothing to do
			}
		}
	}

	public boolean hasPrecisionIncludeDot() {
		if (!StringUtils.hasText(precisionIncludeDot)) {
			return false;
		} else {
			return precisionIncludeDot.equals(CoreConstants.YES);
		}
	}

	public void setPrecisionIncludeDot(String precisionIncludeDot) {
		// Parses the same way as setMandatory: YES or NO is kept as given, a boolean word is
		// mapped, and blank input is ignored.
		if (StringUtils.hasText(precisionIncludeDot)) {
			if (precisionIncludeDot.equals(CoreConstants.YES) || precisionIncludeDot.equals(CoreConstants.NO)) {
				this.precisionIncludeDot = precisionIncludeDot;
				return;
			}
			try {
				boolean value = Boolean.parseBoolean(precisionIncludeDot);
				this.precisionIncludeDot = value ? CoreConstants.YES : CoreConstants.NO;
			} catch (Exception ex) {
				;// Nothing to do
			}
		}
	}

	public String getFilledCharacter() {
		return filledCharacter;
	}

	public void setFilledCharacter(String filledCharacter) {
		// Unlike the flag setters, this stores the value unchecked, so null or a multi-character
		// string is kept as given.
		this.filledCharacter = filledCharacter;
	}

	public boolean hasSign() {
		if (!StringUtils.hasText(hasSign)) {
			return false;
		} else {
			return hasSign.equals(CoreConstants.YES);
		}
	}

	public void setHasSign(String hasSign) {
		// Parses the same way as setMandatory, so "true" stores YES and "false" stores NO.
		if (StringUtils.hasText(hasSign)) {
			if (hasSign.equals(CoreConstants.YES) || hasSign.equals(CoreConstants.NO)) {
				this.hasSign = hasSign;
				return;
			}
			try {
				boolean value = Boolean.parseBoolean(hasSign);
				this.hasSign = value ? CoreConstants.YES : CoreConstants.NO;
			} catch (Exception ex) {
				;
			}
		}
	}

	public boolean hasLeftPad() {
		if (!StringUtils.hasText(leftPad)) {
			return false;
		} else {
			return leftPad.equals(CoreConstants.YES);
		}
	}

	public void setLeftPad(String leftPad) {
		// Parses the same way as setMandatory; blank input keeps the current NO or YES.
		if (StringUtils.hasText(leftPad)) {
			if (leftPad.equals(CoreConstants.YES) || leftPad.equals(CoreConstants.NO)) {
				this.leftPad = leftPad;
				return;
			}
			try {
				boolean value = Boolean.parseBoolean(leftPad);
				this.leftPad = value ? CoreConstants.YES : CoreConstants.NO;
			} catch (Exception ex) {
				;
			}
		}
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @return the iteration
	 */
	public boolean isIteration() {
		return iteration;
	}

	/**
	 * @param iteration the iteration to set
	 */
	public void setIteration(boolean iteration) {
		this.iteration = iteration;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return the translator
	 */
	public HostTranslator getTranslator() {
		return translator;
	}

	/**
	 * @param translator the translator to set
	 */
	public void setTranslator(HostTranslator translator) {
		this.translator = translator;
	}

}
