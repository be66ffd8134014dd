/*
 * Copies a source object into a target by walking every non-static field of the target's class and
 * reading the same-named property from the source through its getter. Nested beans and the
 * elements of Lists and Sets are copied recursively into new instances, while primitive-like
 * values, enums and arrays are shared. Any failure aborts the copy with a ConvertException.
 */
package cafe.core.util.convert;

import cafe.core.util.BeanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Object to object transfomer
 * source object =====map/bean===> target object
 *
 */
public class SimpleObjectToObjectTransformer implements Transformer {
    private static Log log = LogFactory.getLog(SimpleObjectToObjectTransformer.class);

    /**
     * @see Transformer#transform(java.lang.Object, java.lang.Object)
     */
    @Override
    public Object transform(Object fromObject, Object toObject) throws ConvertException {

        // Null on either side returns null instead of throwing.
        if (fromObject == null || toObject == null) {
            log.debug("both values of fromObject and toObject can't be null!");
            return null;
        }

        // 获取所有的字段,取得目标对象的字段
        Field[] fields = BeanUtils.getAllFields(toObject.getClass());
        // A target class with no fields yields null, not the target.
        if (fields == null || fields.length == 0) {
            return null;
        } else {
            String fieldName = null;
            Object fromAttrObj = null;
            Object toAttrObj = null;
            try {
                for (int i = 0; i < fields.length; i++) {
                    if (!Modifier.isStatic(fields[i].getModifiers())) {
                        fieldName = fields[i].getName();
                        fromAttrObj = null;
                        try {
                            // A missing or failing getter is ignored, so null is then written to
                            // the target field.
                            fromAttrObj = BeanUtils.invokeGetter(fromObject, fieldName);
                        } catch (Throwable ge) {
                            log.debug("Can't get " + fieldName + "'s value !", ge);
                        }
                        toAttrObj = null;
                        // 基本类型和枚举直接赋值，其他对象及集合元素递归复制
                        if (fromAttrObj != null) {
                            // Values BeanUtils counts as primitive, enums and arrays are shared by
                            // reference, and a Map's entries go into a new HashMap. Every other
                            // value is copied recursively into a new instance of its own class.
                            if (BeanUtils.isPrimitive(fromAttrObj.getClass()) || fromAttrObj instanceof Enum || fromAttrObj.getClass().isArray()) {
                                toAttrObj = fromAttrObj;
                            } else if (fromAttrObj instanceof Map) {
                                // The new map holds the same key and value references; entries are
                                // not copied deeply.
                                toAttrObj = new HashMap<Object, Object>((Map) fromAttrObj);
                            } else if (fromAttrObj instanceof Collection) {
                                if (fromAttrObj instanceof List) {
                                    toAttrObj = new ArrayList<Object>();
                                } else if (fromAttrObj instanceof Set) {
                                    toAttrObj = new HashSet<Object>();
                                } else {
                                    // Collections that are neither List nor Set stop the whole
                                    // copy.
                                    throw new ConvertException(
                                            "Not supported collection type - " + fromAttrObj.getClass());
                                }
                                Iterator iterator = ((Collection) fromAttrObj).iterator();
                                Object obj = null;
                                Object toObj = null;
                                while (iterator.hasNext()) {
                                    obj = iterator.next();
                                    // Null, primitive-like and enum elements are shared like
                                    // such fields; other elements are copied recursively.
                                    if (obj == null || BeanUtils.isPrimitive(obj.getClass()) || obj instanceof Enum) {
                                        toObj = obj;
                                    } else {
                                        // Each such element needs a class BeanUtils can
                                        // instantiate; the new copy is added even if the recursive
                                        // call finds no fields to fill.
                                        toObj = BeanUtils.newInstance(obj.getClass());
                                        transform(obj, toObj);
                                    }
                                    ((Collection) toAttrObj).add(toObj);
                                }
                            } else {
                                toAttrObj = BeanUtils.newInstance(fromAttrObj.getClass());
                                transform(fromAttrObj, toAttrObj);
                            }
                        }
                        try {
                            // Writes even a null value, overwriting the target's field; a failed
                            // write is logged and the loop continues with the next field.
                            BeanUtils.set(toAttrObj, fieldName, toObject);
                        } catch (Exception se) {
                            log.debug("failed:" + se, se);
                        }
                    }
                }
                return toObject;
            } catch (Throwable e) {
                // Every failure, including the unsupported-collection ConvertException, is wrapped
                // again in a new ConvertException.
                log.error(e, e);
                throw new ConvertException(e);
            }
        }
    }

}
