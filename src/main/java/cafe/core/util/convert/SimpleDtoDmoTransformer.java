package cafe.core.util.convert;

import cafe.core.bean.CompositeIdentifier;
import cafe.core.bean.ValueObject;
import cafe.core.util.BeanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DTO to DMO transformer and back. A DTO class is named after its DMO class plus the DTO suffix,
 * e.g. BaseParameterItemDefIdDTO and BaseParameterItemDefId.
 */
public class SimpleDtoDmoTransformer implements Transformer {

	private static Log log = LogFactory.getLog(SimpleDtoDmoTransformer.class);

	private static final String DTO_SUFFIX_PATTERN = "DTO";

	/**
	 * @return the suffix of the DTO class names
	 */
	public String getDtoSuffixPattern() {
		return DTO_SUFFIX_PATTERN;
	}

	/**
	 * Copies each non-static field of the DMO side of the pair from fromObject into toObject and
	 * returns toObject. It is DTO to DMO when the source's simple class name holds the DTO suffix,
	 * otherwise DMO to DTO. Values BeanUtils counts as primitive, and enums, are shared; value
	 * objects and composite ids are copied into the class of the same name with the suffix dropped
	 * or added, found in toObject's package; a List or Set becomes a new ArrayList or HashSet whose
	 * elements are converted the same way. Other values are set as null. Returns null when either
	 * argument is null or the DMO class has no fields.
	 * 
	 * @see Transformer#transform(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object transform(Object fromObject, Object toObject) throws ConvertException {
		if (fromObject == null || toObject == null) {
			log.debug("both values of fromObject and toObject can't be null!");
			return null;
		}

		boolean isDtoToDmo = fromObject.getClass().getSimpleName().lastIndexOf(getDtoSuffixPattern()) >= 0;
		String toPackageName = toObject.getClass().getPackage().getName();

		// The field list comes from the DMO class, so a field that exists only on the DTO is never
		// copied.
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

				fromAttrObj = null;
				try {
					fromAttrObj = BeanUtils.invokeGetter(fromObject, fieldName);
				} catch (Throwable ge) {
					log.debug("Can't get " + fieldName + "'s value !", ge);
				}

				if (fromAttrObj instanceof Collection) {
					if (fromAttrObj instanceof List) {
						toAttrObj = new ArrayList<Object>();
					} else if (fromAttrObj instanceof Set) {
						toAttrObj = new HashSet<Object>();
					} else {
						throw new ConvertException("Not supported collection type - " + fromAttrObj.getClass());
					}
					Iterator iterator = ((Collection) fromAttrObj).iterator();
					while (iterator.hasNext()) {
						((Collection) toAttrObj).add(toValue(iterator.next(), isDtoToDmo, toPackageName));
					}
				} else {
					toAttrObj = toValue(fromAttrObj, isDtoToDmo, toPackageName);
				}

				// A null value is also set, clearing the target field; a failed set is only logged.
				try {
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

	/**
	 * Converts one value for the other side: with suffix "DTO", an "OrderIdDTO" becomes an
	 * "OrderId" going DTO to DMO, and an "OrderId" becomes an "OrderIdDTO" going the other way.
	 */
	private Object toValue(Object fromValue, boolean isDtoToDmo, String toPackageName) throws Throwable {
		if (fromValue == null) {
			return null;
		}
		if (BeanUtils.isPrimitive(fromValue.getClass()) || fromValue instanceof Enum) {
			return fromValue;
		}
		if (fromValue instanceof ValueObject || fromValue instanceof CompositeIdentifier) {
			String fromName = fromValue.getClass().getSimpleName();
			int endIndex = fromName.indexOf(getDtoSuffixPattern());
			if (endIndex <= 0) {
				endIndex = fromName.length();
			}
			String toName = isDtoToDmo ? fromName.substring(0, endIndex) : fromName + getDtoSuffixPattern();
			Object toValue = BeanUtils.newInstance(Class.forName(toPackageName + "." + toName));
			this.transform(fromValue, toValue);
			return toValue;
		}
		return null;
	}

}
