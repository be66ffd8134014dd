/*
 * Maps Java field types to Hibernate basic types and builds an alias-name-to-type map that
 * describes scalar result columns for a bean class. getScalars either walks every non-static field
 * of the class or resolves the given alias names, following dotted names one level into a nested
 * field. For DataTransferObject beans, the private getFieldType replaces the declared type of
 * identifier fields with the identifier's concrete class.
 */
package cafe.core.dao.criterion;

import cafe.core.bean.CompositeIdentifier;
import cafe.core.bean.dto.DataTransferObject;
import cafe.core.util.BeanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class SqlUtils {
    private static final Log log = LogFactory.getLog(SqlUtils.class);

    /**
     * Matches by class identity, covering both primitive and wrapper forms. A null input returns
     * null, and any type not listed falls back to STRING.
     */
    public static Type toHibernateDataType(Class fieldType) throws Exception {
        if (fieldType == null) {
            return null;
        } else if (fieldType == BeanUtils.STRING_CLASS) {
            return StandardBasicTypes.STRING;
        } else if (fieldType == Integer.TYPE || fieldType == BeanUtils.INTEGER_CLASS) {
            return StandardBasicTypes.INTEGER;
        } else if (fieldType == Short.TYPE || fieldType == BeanUtils.SHORT_CLASS) {
            return StandardBasicTypes.SHORT;
        } else if (fieldType == Long.TYPE || fieldType == BeanUtils.LONG_CLASS) {
            return StandardBasicTypes.LONG;
        } else if (fieldType == BeanUtils.BIGDECIMAL_CLASS) {
            return StandardBasicTypes.BIG_DECIMAL;
        } else if (fieldType == BeanUtils.BIGINTEGER_CLASS) {
            return StandardBasicTypes.BIG_INTEGER;
        } else if (fieldType == BeanUtils.NUMBER_CLASS) {
            // The general number type is mapped to DOUBLE, the same as double.
            return StandardBasicTypes.DOUBLE;
        } else if (fieldType == Double.TYPE || fieldType == BeanUtils.DOUBLE_CLASS) {
            return StandardBasicTypes.DOUBLE;
        } else if (fieldType == Float.TYPE || fieldType == BeanUtils.FLOAT_CLASS) {
            return StandardBasicTypes.FLOAT;
        } else if (fieldType == Boolean.TYPE|| fieldType == BeanUtils.BOOLEAN_CLASS) {
            return StandardBasicTypes.BOOLEAN;
        } else if (fieldType == Character.TYPE || fieldType == BeanUtils.CHARACTER_CLASS) {
            return StandardBasicTypes.CHARACTER;
        } else if (fieldType == Byte.TYPE || fieldType == BeanUtils.BYTE_CLASS) {
            return StandardBasicTypes.BYTE;
        } else if (fieldType == BeanUtils.UTIL_DATE_CLASS) {
            return StandardBasicTypes.DATE;
        } else if (fieldType == BeanUtils.TIMESTAMP_CLASS) {
            return StandardBasicTypes.TIMESTAMP;
        } else if (fieldType == BeanUtils.TIME_CLASS) {
            return StandardBasicTypes.TIME;
        } else {
            return StandardBasicTypes.STRING;
        }

    }

    /**
     * Returns null only for a null class. If any lookup throws, filling stops, the exception is
     * logged at debug level, and the entries collected so far are returned.
     */
    public static Map<String, Type> getScalars(Class aliasBeanClass, List<String> selectFieldAliasNames) {
        if (aliasBeanClass == null) {
            return null;
        }
        Map<String, Type> scalars = new HashMap<String, Type>();
        try {
            // An instance is needed because getFieldType reads identifier values from the object
            // itself.
            Object aliasBean = BeanUtils.newInstance(aliasBeanClass);
            if (CollectionUtils.isEmpty(selectFieldAliasNames)) {//all properties of aliasBeanClass
                Field[] fields = BeanUtils.getAllFields(aliasBeanClass);
                for (int i = 0; i < fields.length; i ++) {
                    if (Modifier.isStatic(fields[i].getModifiers())) {
                        continue;
                    }
                    Class fieldType = fields[i].getType();
                    // Any field type that BeanUtils.isPrimitive rejects is declared as STRING.
                    if (!BeanUtils.isPrimitive(fieldType)) {
                        fieldType = BeanUtils.STRING_CLASS;
                    }
                    scalars.put(fields[i].getName(),
                            toHibernateDataType(fieldType));
                }
            } else {
                Iterator<String> iters = selectFieldAliasNames.iterator();
                while (iters.hasNext()) {
                    String aliasName = iters.next();
                    String[] compositeFieldNames = StringUtils.delimitedListToStringArray(aliasName, ".");
                    // Only names with three or more segments count as composite, e.g. "x.id.code"
                    // resolves field "id" on the bean and then "code" inside that type, ignoring
                    // the first segment. A two-segment name is looked up whole.
                    boolean isCompositeProperty = compositeFieldNames.length > 2;
                    Class fieldType = null;
                    if (isCompositeProperty) {
                        fieldType = getFieldType(aliasBean, compositeFieldNames[1]);
                        // The nested type skips the isPrimitive fallback and goes straight to
                        // toHibernateDataType, which turns unknown types into STRING.
                        fieldType = BeanUtils.getFieldType(fieldType, compositeFieldNames[2]);
                    } else {
                        fieldType = getFieldType(aliasBean, aliasName);
                        if (!BeanUtils.isPrimitive(fieldType)) {
                            fieldType = BeanUtils.STRING_CLASS;
                        }
                    }
                    scalars.put(aliasName, toHibernateDataType(fieldType));
                }
            }
        } catch (Exception e) {
            log.debug("Can't get the scalars:" + e, e);
        }
        return scalars;
    }

    /**
     * For DataTransferObject beans, a field named "id", or any field whose type is a
     * CompositeIdentifier, resolves to the runtime class of the bean's current id. If the id is
     * null, the declared identifier class is used, and the declared field type is used when both
     * are null.
     */
    private static Class getFieldType(Object bean, String fieldName) throws Exception {
        Class fieldType = BeanUtils.getFieldType(bean, fieldName);
        if (!(bean instanceof DataTransferObject)) {
            return fieldType;
        }
        if (fieldName.equals("id") ||
            CompositeIdentifier.class.isAssignableFrom(fieldType)) {
            if (((DataTransferObject)bean).getId() != null) {
                return ((DataTransferObject)bean).getId().getClass();
            } else {
                if (((DataTransferObject)bean).getIdentifierClass() != null) {
                    return ((DataTransferObject)bean).getIdentifierClass();
                }
            }
        }
        return fieldType;
    }
}
