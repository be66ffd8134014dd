/*
 * Copies field values from one bean to another by reading each through its getter and writing it
 * by name, choosing the direction from whether the source class name contains the DTO suffix.
 * Fields are listed from the DMO side, so that class decides which names are copied.
 * Primitive-like and enum values pass through unchanged, ValueObject and CompositeIdentifier
 * values are rebuilt as new instances through the inherited transform, and values of any other
 * type reach the setter as null.
 */
package cafe.core.util.convert;

import cafe.core.bean.CompositeIdentifier;
import cafe.core.bean.ValueObject;
import cafe.core.util.BeanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * From/To object shouldn't have Collection Type Attribute
 */
public class SimpleDtoDmoTransformerUnCollection extends SimpleDtoDmoTransformer {

    private static Log log = LogFactory.getLog(SimpleDtoDmoTransformerUnCollection.class);

    /**
     * Returns null, leaving toObject untouched, when either argument is null or the DMO class has
     * no fields; otherwise returns toObject itself.
     */
    public <T> T transformUnCollection(Object fromObject, T toObject) throws ConvertException {
        if (fromObject == null || toObject == null) {
            log.debug("both values of fromObject and toObject can't be null!");
            return null;
        }

        String fromObjName = fromObject.getClass().getSimpleName();
        // This tests whether the suffix occurs anywhere in the simple name, not only at the end.
        boolean isDtoToDmo = fromObjName.lastIndexOf(getDtoSuffixPattern()) >= 0;

        String toPackageName = toObject.getClass().getPackage().getName();

        // Only fields of the DMO class are visited, so properties that exist only on the DTO are
        // skipped.
        Class dmoClass = isDtoToDmo ? toObject.getClass() : fromObject.getClass();
        Field fields[] = BeanUtils.getAllFields(dmoClass);
        if (fields == null || fields.length == 0) {
            return null;
        }

        String fieldName = null;
        Object fromAttrObj = null;
        Object toAttrObj = null;

        try {
            for (int i = 0; i < fields.length; i++) {
                if (Modifier.isStatic(fields[i].getModifiers())) {
                    continue;
                }
                fieldName = fields[i].getName();

                try {
                    fromAttrObj = null;
                    // A failing getter is only logged, so the value stays null and the field is
                    // still written below.
                    fromAttrObj = BeanUtils.invokeGetter(fromObject, fieldName);
                } catch (Throwable ge) {
                    log.debug("Can't get " + fieldName + "'s value !", ge);
                }

                toAttrObj = null;
                if (fromAttrObj != null) {
                    if (BeanUtils.isPrimitive(fromAttrObj.getClass()) || fromAttrObj instanceof Enum) {
                        toAttrObj = fromAttrObj;

                        // Transfer from/to objects' self primitive attribute value
                    } else if (fromAttrObj instanceof ValueObject || fromAttrObj instanceof CompositeIdentifier) {
                        Class toAttrObjClass = fields[i].getType();

                        if (fromAttrObj instanceof CompositeIdentifier) {
                            String fromAttrObjName = fromAttrObj.getClass().getSimpleName();
                            int endIndex = fromAttrObjName.indexOf(getDtoSuffixPattern());
                            // -1 (not found) and 0 (suffix at the start) both keep the whole name.
                            if (endIndex <= 0) {
                                endIndex = fromAttrObjName.length();
                            }

                            // With a suffix of Dto, OrderKeyDto becomes OrderKey toward the DMO
                            // and OrderKey becomes OrderKeyDto toward the DTO, looked up in
                            // toObject's package.
                            String toAttrObjName = isDtoToDmo ? (fromAttrObjName.substring(0, endIndex))
                                    : (fromAttrObjName + getDtoSuffixPattern());
                            toAttrObjClass = Class.forName(toPackageName + "." + toAttrObjName);
                        }

                        toAttrObj = BeanUtils.newInstance(toAttrObjClass);
                        this.transform(fromAttrObj, toAttrObj);

                        // Transfer from/to objects' composite ValueObject, CompositeIdentifier attribute value, and one to one
                        // relationship
                    }
                }

                try {
                    // A failing setter is only logged, so the remaining fields are still copied.
                    BeanUtils.set(toAttrObj, fieldName, toObject);
                } catch (Exception se) {
                    log.debug("failed:" + se, se);
                }
            }

            return toObject;
        } catch (Throwable e) {
            log.error(e, e);
            throw new ConvertException(e);
        }

    }

}
