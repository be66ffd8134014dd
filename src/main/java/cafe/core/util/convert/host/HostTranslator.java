/*
 * Converts between fixed-width flat message strings and objects implementing HostConvertible,
 * using a mapping field set that must be assigned through setMappingFieldSet before either
 * direction is used. marshal walks the mapping fields in order, reads each property through its
 * getter and formats it to the field's length with getFixString; for iteration fields it appends
 * each child's own toMessageString after handing the child the field's translator. unmarshal walks
 * the same fields, cutting consecutive slices from the input by each field's length and setting
 * the converted values. For iteration fields it creates child objects sized by their
 * getTotalFixLength and adds the consumed length to the parent's total fixed length.
 */
package cafe.core.util.convert.host;

import cafe.core.bean.mappingtable.FlatFileMappingField;
import cafe.core.bean.mappingtable.MappingFieldSet;
import cafe.core.util.BeanUtils;
import cafe.core.util.StringUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Translator;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HostTranslator implements Translator<String, HostConvertible> {

	private static Log log = LogFactory.getLog(HostTranslator.class);

	public HostTranslator() throws Exception {
	}

	/* resolves the field type, falling back to the getter's return type */
	private static Class getFieldType(Object obj, String fieldName) throws Exception{
		Class fieldType = null;

		// Lowercases only the first character, so "AcctNo" is looked up as field "acctNo".
		String objFieldName =
				fieldName.substring(0,1).toLowerCase()
				+ fieldName.substring(1);
		// A failed field lookup is ignored on purpose, so a property with no matching field falls
		// through to the getter lookup below.
		try {
			fieldType = BeanUtils.getFieldType(obj,objFieldName);
		} catch (Exception e) {
		}

		if (fieldType == null) {
			// The getter looked up is "get" followed by the capitalized name.
			String methodName = "get" + fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
			Method method = BeanUtils.findMethod(obj.getClass(),methodName,(Class[])null);
			fieldType = method.getReturnType();
		}
		return fieldType;
	}

	/**
	 * Formats a number to a fixed width, then for decimal fields with a sign moves every minus
	 * sign to the end: a formatted "-0001250" becomes "0001250-". Fields with precision 0 keep the
	 * sign where the formatter put it.
	 */
	public static String toFixString(int length, Number number, String format, int precision, boolean precisionIncludeDot, boolean hasSign){

		String str = StringUtils.toFixString(length, number, format, true, precision, precisionIncludeDot, Integer.valueOf(0));
		if(precision > 0 && hasSign){
			if(str.indexOf("-") >= 0){
				str = str.replace("-", "") + "-";
			}
		}
		return str;

	}

	/**
	 * Picks the formatting by declared type first and runtime value second. Strings are checked
	 * first, then numeric types, then dates; anything else is formatted as its string form.
	 */
	private String getFixString(FlatFileMappingField mappingField, Class fieldType, Object value) throws Exception{
		String strValue = StringUtils.EMPTY_SPACE;
		// A null, blank or literal "null" (any case) value is replaced by the field's default
		// converted to the field type. If that conversion throws, the original value is kept.
		if ((value == null || !StringUtils.hasText(value.toString()) || value.toString().equalsIgnoreCase("null")) && StringUtils.hasText(mappingField.getDefaultValue())) {
			try {
				value = BeanUtils.toObject(fieldType, mappingField.getDefaultValue());
			} catch (Exception ee) {
			}
		}
		if(value == null){
			// A value that is still null is written as a blank field of the mapped length, so the
			// record keeps its width.
			return StringUtils.toFixString(mappingField.getLength(),strValue);
		}else{
			if(fieldType == BeanUtils.STRING_CLASS || value instanceof String){
				strValue = StringUtils.toFixString(mappingField.getLength(),value.toString(), mappingField.hasLeftPad(),StringUtils.EMPTY_SPACE, mappingField.getFilledCharacter());

			}else if(fieldType == BeanUtils.INTEGER_CLASS
					|| fieldType == BeanUtils.SHORT_CLASS
					|| fieldType == BeanUtils.LONG_CLASS
					|| fieldType == BeanUtils.BIGDECIMAL_CLASS
					|| fieldType == BeanUtils.BIGINTEGER_CLASS
					|| fieldType == BeanUtils.NUMBER_CLASS
					|| fieldType == BeanUtils.DOUBLE_CLASS
					|| fieldType == BeanUtils.FLOAT_CLASS
					|| (value instanceof Number)){
				// Numbers go through the static toFixString above, so signed decimal fields get
				// their trailing sign.
				strValue
						= toFixString(mappingField.getLength()
								, (Number) value
								, mappingField.getFormat()
								, mappingField.getPrecision()
								, mappingField.hasPrecisionIncludeDot()
								, mappingField.hasSign());
			}else if(value instanceof Date){
				strValue
						= StringUtils.toFixString(mappingField.getLength()
								, (Date) value
								, mappingField.getFormat()
								, mappingField.hasLeftPad(), mappingField.getFilledCharacter());
			}else if(value instanceof Timestamp){
				strValue
						= StringUtils.toFixString(mappingField.getLength()
								, (Timestamp) value
								, mappingField.getFormat()
								, mappingField.hasLeftPad(), mappingField.getFilledCharacter());
			}else{
				strValue
						= StringUtils.toFixString(mappingField.getLength().intValue()
								, StringUtils.toString(value)
								, mappingField.hasLeftPad()
								, StringUtils.EMPTY_SPACE
								, mappingField.getFilledCharacter());
			}
		}
		return strValue;
	}
	/**
	 * Shared by both directions. In unmarshal it also supplies the target class when no target
	 * object is passed, and a child translator's set supplies the child class.
	 */
	protected MappingFieldSet<FlatFileMappingField> mappingFieldSet;
	public void setMappingFieldSet(MappingFieldSet<FlatFileMappingField> mappingFieldSet) {
		this.mappingFieldSet = mappingFieldSet;
	}
	public MappingFieldSet<FlatFileMappingField> getMappingFieldSet() {
		return mappingFieldSet;
	}

	/* Host Object to Message String translator */
	@Override
	public String marshal(Object object) throws ConvertException {

		if(object == null){
			return null;
		}

		// The type check comes before the mapping check, so a wrong object type is reported even
		// when no mappings are set.
		if(!(object instanceof HostConvertible)){
			throw new ConvertException("Incompatible Class Cast !");
		}

		if(mappingFieldSet == null || mappingFieldSet.isEmpty()) {
			throw new ConvertException("Mapping fields Set isn't defined yet !!");
		}

		HostConvertible convertedObj = (HostConvertible) object;


		log.info("Start to convert host object " + object.getClass().getName() +" to message string ......");
		try {

			FlatFileMappingField mappingField = null;

			StringBuffer result = new StringBuffer("");
			Object obj = null;
			Object childRecords = null;
			// The order of the mappings is the order of the fields in the output string.
			Iterator<FlatFileMappingField> mappingFields
					= mappingFieldSet.getMappings().iterator();
			while(mappingFields.hasNext()) {
				mappingField = mappingFields.next();

				if(mappingField.isIteration() == false){

					obj = BeanUtils.invokeGetter(object, mappingField.getTargetFieldName());

					// The type comes from the declared field or getter, not from the value, so the
					// branch chosen in getFixString does not depend on the runtime class of a
					// non-null value.
					Class dataType = getFieldType(object, mappingField.getTargetFieldName());
					result.append(getFixString(mappingField,dataType,obj));



				}else{

					// An iteration field must hold a Collection. A null or non-collection value
					// adds nothing to the output.
					childRecords = BeanUtils.invokeGetter(object, mappingField.getTargetFieldName());

					if(childRecords != null && childRecords instanceof Collection){

						Iterator iter = ((Collection) childRecords).iterator();
						Object childObj = null;
						int count = 0;
						while(iter.hasNext()){

							// A size of -1 means no limit; otherwise at most size children are
							// written. For example, size 3 with 5 children writes the first 3.
							// Fewer children than size give a shorter string, with no padding for
							// the missing ones.
							if(mappingField.getSize() == -1 || count < mappingField.getSize()){
								count ++;
								childObj = iter.next();
								// A null or non-HostConvertible child aborts the whole conversion.
								// Each child is given this field's translator first so that it
								// formats itself with the child mappings.
								if(childObj != null && childObj instanceof HostConvertible){
									((HostConvertible) childObj).setTranslator(mappingField.getTranslator());
									result.append(((HostConvertible)childObj).toMessageString());
								}else{
									throw new ConvertException("Incompatible Class Cast !");
								}
							}else{
								break;
							}
						}

					}
				}
			}

			log.info("Converting host object " + object.getClass().getName() +" to message string is finished !!");

			return result.toString();

		} catch (Exception e) {
			log.error("Converting host object " + object.getClass().getName() +" to message string is failed !!", e);
			throw new ConvertException("The attributes of the host object "+object.getClass().getName()
					+ " are inconsistent with related items defined in mapping table !!");
		}


	}

	@SuppressWarnings("null")
	@Override
	/* message String to host object translator */
	public Object unmarshal(final HostConvertible target, final String inputString) throws ConvertException {

		Object targetObject = null;
		try {
			// Any failure here leaves the target null, including a missing mapping set while the
			// target class is needed, and the method then returns null.
			targetObject = target!=null?target:BeanUtils.newInstance(mappingFieldSet.getTarget());
		} catch (Exception e) {
			targetObject = null;
		}

		// A null target or blank input falls through to return null without an error.
		if(targetObject != null && StringUtils.hasText(inputString)){
			if(targetObject instanceof HostConvertible){
				if(mappingFieldSet != null && !mappingFieldSet.isEmpty()) {
					HostConvertible convertedObj = (HostConvertible) targetObject;


					log.info("Start to convert message string (" + inputString +") to host object " + convertedObj.getClass().getName() +".....");
					int iterationLine = 0;
					FlatFileMappingField mappingField = null;
					char[] words = inputString.toCharArray();
					String segmentString = StringUtils.EMPTY_SPACE;
					// Read cursor into the input. Before each new slice it advances by the length
					// of the previous slice, so fields are consumed back to back.
					int startIndex = 0;
					try {

						Iterator<FlatFileMappingField> mappingFields
								= mappingFieldSet.getMappings().iterator();
						while(mappingFields.hasNext()) {
							mappingField = mappingFields.next();
							iterationLine = 0;
							if(mappingField.isIteration() == false){

								// For example, a field of length 5 following one that began at
								// index 3 with length 4 is cut from index 7.
								startIndex += segmentString.length();
								segmentString
										= StringUtils.substring(words, startIndex, mappingField.getLength());

								Class fieldType = getFieldType(targetObject,mappingField.getTargetFieldName());
								// The raw segment, padding included, is converted to the field
								// type. An implied decimal point (precisionIncludeDot N) is put
								// back, e.g. 000000375 with precision 2 reads 3.75.
								Object objValue = BeanUtils.toObject(fieldType,segmentString);
								if(objValue instanceof Number && mappingField.getPrecision() > 0 && !mappingField.hasPrecisionIncludeDot()){
									objValue = BeanUtils.toObject(fieldType, new BigDecimal(objValue.toString()).movePointLeft(mappingField.getPrecision()).toPlainString());
								}

								BeanUtils.invokeSetter(targetObject, mappingField.getTargetFieldName(), objValue);


							}else{
								// An iteration field needs a child translator that has a mapping
								// set with a target class. The exception is raised inside the try,
								// so the caller only sees the generic message below.
								if(mappingField.getTranslator() == null
										|| mappingField.getTranslator().getMappingFieldSet() == null
										|| mappingField.getTranslator().getMappingFieldSet().getTarget() == null){

									throw new ConvertException("Convert iteration segment string at "+ iterationLine
											+" is failed due to the mapping field["
											+mappingField.getTargetFieldName()
											+ "]'s target class definition is lost!");

								}

								//+++++++++++++++++++++++
								//For Recursive
								//+++++++++++++++++++++++
								List<HostConvertible> childRecords = new ArrayList<HostConvertible>();
								Class childClass = mappingField.getTranslator().getMappingFieldSet().getTarget();
								HostConvertible childObj = null;
								int totalChildLength = 0;
								int count = 0;
								int childLength = 0;
								boolean isEndOfString = false;
								// The loop stops when count reaches size. With size -1 count never
								// matches, so children are read until the input runs out.
								while(count != mappingField.getSize()){
									count++;
									childObj = (HostConvertible) BeanUtils.newInstance(childClass);
									childObj.setTranslator(mappingField.getTranslator());

									// The cursor moves past the previous slice, which is either
									// the last parent field or the previous child. After the loop,
									// the next plain field therefore starts right after the last
									// child.
									startIndex += segmentString.length();
									// When the input is used up, the child created in this pass is
									// dropped and reading of this iteration ends.
									if(startIndex >= words.length){
										count = mappingField.getSize();
										isEndOfString = true;
										break;
									}

									// The slice length is read from the freshly created child, so
									// a child class must report its full fixed length before it
									// parses anything.
									childLength = childObj.getTotalFixLength();
									segmentString
											= StringUtils.substring(words, startIndex, childLength);

									childObj.toObject(segmentString);

									totalChildLength += childLength;

									if(!isEndOfString){
										childRecords.add(childObj);
									}
								}

								// Adds the lengths of all parsed children to the parent's fixed
								// length. For example, three children of length 20 add 60.
								convertedObj.setTotalFixLength(convertedObj.getTotalFixLength() + totalChildLength);

								BeanUtils.invokeSetter(convertedObj, mappingField.getTargetFieldName(), childRecords);

							}
						}

						log.info("Converting message to host object is finished !!");

						return convertedObj;

					} catch (Exception e) {

						if(mappingField.isIteration()){
							log.error("Error sub iteration segment string at "+ iterationLine);
						}
						// Reports a 1-based position (startIndex + 1) and the slice being read
						// when the failure happened.
						log.error("Converting message string(" + segmentString + ") at " +(startIndex+1)+" to host object is failed !!");

						throw new ConvertException("The message string is inconsistent with related items defined in mapping table !!");
					}


				}else{
					throw new ConvertException("Mapping fields Set isn't defined yet !!");
				}
			}else{
				throw new ConvertException("Incompatible Class Cast !");
			}
		}
		return null;
	}

}
