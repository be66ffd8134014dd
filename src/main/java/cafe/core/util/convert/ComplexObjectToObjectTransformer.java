/*
 * Copies values from a source object into a target bean, guided by a mapping field set. For each
 * target field, the set gives a source path, a default value, a mandatory flag and fixed-length
 * formatting rules. transform walks the target field names and reads each source value through
 * getFieldValue, which handles dotted paths, map keys and indexed collections. It then substitutes
 * a default for an empty value, pads or formats String targets, and calls the setter. When no
 * mapping field set or no target field names exist, the whole copy is handed to
 * SimpleObjectToObjectTransformer. The mapping field set is instance state from the constructor or
 * setter, so it must be in place before transform runs.
 */
package cafe.core.util.convert;

import cafe.core.bean.mappingtable.FlatFileMappingField;
import cafe.core.bean.mappingtable.MappingFieldSet;
import cafe.core.util.BeanUtils;
import cafe.core.util.StringUtils;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

/**
 * Object to bean transfomer
 * source object =====map/bean===> target object
 *
 */
public class ComplexObjectToObjectTransformer implements Transformer {
	private static Log log = LogFactory.getLog(ComplexObjectToObjectTransformer.class);
    /**
     * May stay null; transform then needs a non-null toObject and falls back to the simple
     * field-by-field copy.
     */
    private MappingFieldSet<FlatFileMappingField> mappingFieldSet;
    
    public ComplexObjectToObjectTransformer() {
        super();
    }

    /**
     * Takes the raw MappingFieldSet type, so the element type is not checked here.
     */
    public ComplexObjectToObjectTransformer(MappingFieldSet mappingFieldSet) {
        super();
        this.mappingFieldSet = mappingFieldSet;
    }

    /**
     * @see Transformer#transform(java.lang.Object, java.lang.Object)
     */
    @Override
    public Object transform(Object fromObject, Object toObject) throws ConvertException {
        // With no custom defaults, only the defaults held in each mapping field apply.
        return transform(fromObject, toObject, null);
    }


    /**
     * Returns the filled target, which is toObject or a new instance of the mapping's target
     * class; customDefaultValues is keyed by target field name and overrides the mapping's own
     * default.
     */
    public Object transform(Object fromObject, Object toObject, Map<String, String> customDefaultValues)
            throws ConvertException {
        // Declared outside the try so the catch can name the field and value being processed when
        // a failure is wrapped.
        FlatFileMappingField mappingField = null;
        Object value = null;
        try {
            if (fromObject == null) {
                throw new ConvertException("source object can't be null!");
            }
            if (toObject == null && (mappingFieldSet == null || mappingFieldSet.getTarget() == null)) {
                throw new ConvertException("target object can't be null!");

            } else {
                // A missing toObject is created from the mapping's target class; the guard above
                // ensures that class exists in this case.
                Object target = toObject == null ? BeanUtils.newInstance(mappingFieldSet.getTarget()) : toObject;
                // 所有的目标对象的字段
                Set<String> targetFieldsNames = mappingFieldSet != null ? mappingFieldSet.getTargetFieldNames() : null;
                // Simple copy path: its result is null when the target class has no fields, rather
                // than the target.
                if (CollectionUtils.isEmpty(targetFieldsNames)) {
                    SimpleObjectToObjectTransformer transformer = new SimpleObjectToObjectTransformer();
                    return transformer.transform(fromObject, target);
                }
                Iterator<String> iters = targetFieldsNames.iterator();
                String targetFieldName = null;
                while (iters.hasNext()) {
                    targetFieldName = iters.next();
                    value = null;
                    // 根据目标字段名，获取对应的映射字段定义信息
                    mappingField = mappingFieldSet.getMappingField(targetFieldName);
                    // Target names without a mapping definition are skipped, and the target keeps
                    // its current value for them.
                    if (mappingField == null) {
                        continue;
                    }
                    // A blank source name gives null here, so the value stays null and only the
                    // default and mandatory rules below decide what is set.
                    String[] sourceField = StringUtils.hasText(mappingField.getSourceFieldName()) ? StringUtils.toArray(
                            mappingField.getSourceFieldName(), ".") : null;
                    String sourceFieldName = null;
                    // A path such as "Order.amount" applies only when the source's simple class
                    // name matches "Order", ignoring case; the full path is passed on and
                    // getFieldValue skips that first segment.
                    if (sourceField != null && sourceField.length > 1) {
                        // 如果字段映射的源和对象类名称不一致，则不需要进行赋值了. 如果源对象是一个Map,因为其没有类名字可参考，将不提供该方式设置
                        String sourceClassName = fromObject.getClass().getSimpleName();
                        if (!sourceClassName.equalsIgnoreCase(sourceField[0])) {
                            continue;
                        } else {
                            try {
                                value = getFieldValue(fromObject, mappingField.getSourceFieldName());
                            } catch (Exception e) {
                                // do nothing
                                continue;
                            }
                        }

                    } else if (sourceField != null && sourceField.length == 1) {
                        // A single segment is read as a plain property of the source object.
                        sourceFieldName = sourceField[0];
                        try {
                            value = getFieldValue(fromObject, sourceFieldName);
                        } catch (Exception e) {
                            // do nothing
                            continue;
                        }
                    }
                    // Resolved before defaults are applied, so a default string can be converted
                    // to the target field's type.
                    Class targetFieldType = getFieldType(target, targetFieldName);

                    /*
                     * Get the default value
                     */
                    if (value == null || !StringUtils.hasText(value.toString()) || value.toString().equalsIgnoreCase("null")) {
                        // A value counts as empty when it is null, blank, or the text "null" in
                        // any case.
                        String defaultValue = null;
                        if (!CollectionUtils.isEmpty(customDefaultValues)
                                && customDefaultValues.containsKey(mappingField.getTargetFieldName())) {
                            defaultValue = customDefaultValues.get(mappingField.getTargetFieldName());
                        }
                        // A blank custom default falls back to the mapping's default.
                        if (!StringUtils.hasText(defaultValue) && StringUtils.hasText(mappingField.getDefaultValue())) {
                            defaultValue = mappingField.getDefaultValue();
                        }

                        if (StringUtils.hasText(defaultValue)) {
                            try {
                                // A failed conversion is ignored and leaves the value as it was.
                                value = BeanUtils.toObject(targetFieldType, defaultValue);
                            } catch (Exception ee) {
                            }
                        }
                        // Only a null value trips the mandatory check; a blank or "null" string
                        // that found no default passes through.
                        if (value == null && mappingField.hasMandatory()) {
                            throw new ConvertException("FWK-MSG-COM-E0026", new String[] { mappingField.getDescription()
                                    + "[" + mappingField.getSourceFieldName() + "]"
                            });
                        }
                    }
                    // 如果目标字段为String，需要检查其长度等信息
                    if (targetFieldType == BeanUtils.STRING_CLASS) {
                        // With no positive length configured, the value is only converted to a
                        // string, with no padding.
                        if (mappingField.getLength() == null || mappingField.getLength().intValue() <= 0) {
                            value = StringUtils.toString(value);
                        } else {
                            // Strings and null are fitted to the length using the mapping's pad
                            // side and filled character.
                            if (value == null || value.getClass() == BeanUtils.STRING_CLASS) {
                                value = StringUtils.toFixString(mappingField.getLength(), value == null ? null : value
                                        .toString(), mappingField.hasLeftPad(), "", mappingField.getFilledCharacter());
                            } else {
                                if (value instanceof Date) {
                                    value = StringUtils.toFixString(mappingField.getLength().intValue(),
                                            (Date) value, mappingField.getFormat(),
                                            mappingField.hasLeftPad(), mappingField
                                                    .getFilledCharacter());
                                } else if (value instanceof Timestamp) {
                                    value = StringUtils.toFixString(mappingField.getLength().intValue(),
                                            (Timestamp) value, mappingField.getFormat(),
                                            mappingField.hasLeftPad(), mappingField
                                                    .getFilledCharacter());
                                } else if (value instanceof Number) {
                                    // Numbers go through this class's toFixString, which adds
                                    // precision and optional sign handling.
                                    value = toFixString(mappingField.getLength(), (Number) value, mappingField
                                            .getFormat(), mappingField.getPrecision(), mappingField
                                            .hasPrecisionIncludeDot(), mappingField.hasSign());
                                } else {
                                    // Any other type is stringified first and then fitted like a
                                    // string.
                                    value = StringUtils.toFixString(mappingField.getLength().intValue(),
                                            StringUtils.toString(value), mappingField.hasLeftPad(),
                                            "", mappingField.getFilledCharacter());
                                }
                            }
                        }
                    }
                    // Non-String target types receive the read or default-converted value as is.
                    BeanUtils.invokeSetter(target, targetFieldName, value);
                }
                return target;
            }
        } catch (Throwable e) {
            // ConvertExceptions, such as the mandatory-field error, pass through unchanged; any
            // other failure becomes E0027 with "description[source]" and the current value as
            // arguments.
            if (e instanceof ConvertException) {
                throw (ConvertException) e;
            } else {
                throw new ConvertException(
                        "FWK-MSG-COM-E0027",
                        new String[] {
                                mappingField != null ? mappingField.getDescription() + "["
                                        + mappingField.getSourceFieldName() + "]" : "", value != null ? value.toString() : ""
                });
            }
        }
    }

    /**
     * Asks BeanUtils for the declared field type first; if that fails or gives null, it uses the
     * return type of the getter, e.g. "amount" maps to getAmount.
     */
    private static Class getFieldType(Object obj, String fieldName) throws Exception {
        Class fieldType = null;
        try {
            fieldType = BeanUtils.getFieldType(obj, fieldName);
        } catch (Exception e) {

        }
        if (fieldType == null) {
            String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            Method method = BeanUtils.findMethod(obj.getClass(), methodName, (Class[]) null);
            fieldType = method.getReturnType();
        }
        return fieldType;
    }

    /*
     * Obtain object value by field path
     */
    public static Object getFieldValue(Object fromObject, String fieldName) throws Exception {
        // Path rules: "name" reads that property. For "X.name", the first segment is skipped. For
        // "X.map.key", the third segment is a map key. For "X.items[2].prop", the element at index
        // 2 is read, then its prop. Longer paths recurse level by level.
        try {
            if (fromObject == null) {
                return null;
            }
            String[] sourceField = StringUtils.hasText(fieldName) ? StringUtils.toArray(fieldName, ".") : null;
            // An empty or null path yields null instead of an error.
            if (sourceField == null || sourceField.length < 1) {
                return null;
            }
            Object value = null;
            String sourceFieldName = sourceField[0];
            // 对象取值
            if (sourceField.length == 1) {
                value = BeanUtils.invokeGetter(fromObject, sourceFieldName);
                return value;
            } else {
                // The second segment names the property; an "[n]" suffix is cut off, so "items[2]"
                // reads the items getter.
                sourceFieldName = sourceField[1];
                int tagStartIndex = sourceFieldName.indexOf("[");
                if (tagStartIndex >= 0) {
                    sourceFieldName = sourceFieldName.substring(0, tagStartIndex);
                }
                value = BeanUtils.invokeGetter(fromObject, sourceFieldName);
                if (value != null && sourceField.length > 2) {
                    if (sourceField.length >= 3) {
                        if (value instanceof Map) {
                            // A Map value takes the third segment as its key, and any later
                            // segments are not followed.
                            return ((Map) value).get(sourceField[2]);

                        } else if (value instanceof Collection) {
                            int tagEndIndex = sourceField[1].indexOf("]");
                            // The index comes from between the brackets of the second segment,
                            // e.g. "items[2]" gives tagStart 5, tagEnd 7 and substring(6,7) = "2";
                            // a collection segment therefore needs an "[n]" suffix.
                            int index = Integer.parseInt(sourceField[1].substring(tagStartIndex + 1, tagEndIndex));
                            // An index past the end yields null rather than an exception.
                            if (((Collection) value).size() <= index) {
                                return null;
                            }
                            List listValue = null;
                            if (value instanceof List) {
                                listValue = (List) value;
                            } else if (value instanceof Set) {
                                // A Set is copied into a list, so the index follows the Set's
                                // iteration order.
                                listValue = new ArrayList<Object>((Collection) value);
                            }
                            value = listValue.get(index);
                            if (value == null) {
                                return null;
                            } else {
                                if (sourceField.length == 3) {
                                    // With exactly three segments, the third is read as a property
                                    // of the chosen element.
                                    return BeanUtils.invokeGetter(value, sourceField[2]);
                                } else {
                                    // For "Order.items[0].product.name", the cut keeps
                                    // ".product.name", and the prefix gives "Item.product.name"
                                    // when the element's class is Item; the recursion then skips
                                    // "Item" just as it skipped "Order".
                                    fieldName = fieldName.substring(fieldName.indexOf(".", fieldName
                                            .indexOf(sourceFieldName)));
                                    fieldName = value.getClass().getSimpleName() + fieldName;
                                    return getFieldValue(value, fieldName);
                                }
                            }
                        }
                    }
                    // For any other intermediate value, the first segment is dropped, and the
                    // property just read takes its place as the skipped prefix, e.g.
                    // "Item.product.name" becomes "product.name" on the product value.
                    fieldName = fieldName.substring(fieldName.indexOf(".") + 1);
                    value = getFieldValue(value, fieldName);
                }
                return value;

            }
        } catch (Exception e) {
            // Logged and rethrown; transform catches this and skips the field.
            log.error("get the value of " + fieldName + " from " + fromObject.getClass().getName() + " is failed:" + e, e);
            throw e;
        }
    }


    public void setMappingFieldSet(MappingFieldSet<FlatFileMappingField> mappingFieldSet) {
        this.mappingFieldSet = mappingFieldSet;
    }


    /**
     * Formats a number as a fixed-length string; when hasSign is set, one position
     * is reserved for a trailing '+' or '-' sign.
     */
    public static String toFixString(int length, Number number, String format, int precision,
            boolean precisionIncludeDot, boolean hasSign) {
        // With hasSign, the number is formatted into length - 1 positions. Any '-' is moved to the
        // end and its place padded with '0', otherwise '+' is appended.
        int totlLength = hasSign ? length - 1 : length;
        String result = StringUtils.toFixString(totlLength, number, format, true, precision, precisionIncludeDot,
                Integer.valueOf(0));
        if (hasSign) {
            if (result.indexOf("-") >= 0) {
                // A formatted "-0125" becomes "00125-", keeping the width and putting the sign
                // last.
                result = result.replace("-", "0") + "-";
            } else {
                result = result.concat("+");
            }
        }
        return result;
    }
}
