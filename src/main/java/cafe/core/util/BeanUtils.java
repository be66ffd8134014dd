package cafe.core.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Reflection helpers for beans. findMethod, findMethodWithMinimalParameters,
 * findDeclaredMethodWithMinimalParameters, instantiateClass and copyProperties come from Spring's
 * BeanUtils.
 * get/set work on the field itself, invokeGetter/invokeSetter go through the accessor methods.
 */
public class BeanUtils extends org.springframework.beans.BeanUtils {

	public static final Class STRING_CLASS = String.class;

	public static final Class INTEGER_CLASS = Integer.class;

	public static final Class SHORT_CLASS = Short.class;

	public static final Class LONG_CLASS = Long.class;

	public static final Class BIGDECIMAL_CLASS = BigDecimal.class;

	public static final Class BIGINTEGER_CLASS = BigInteger.class;

	public static final Class NUMBER_CLASS = Number.class;

	public static final Class DOUBLE_CLASS = Double.class;

	public static final Class FLOAT_CLASS = Float.class;

	public static final Class BOOLEAN_CLASS = Boolean.class;

	public static final Class CHARACTER_CLASS = Character.class;

	public static final Class BYTE_CLASS = Byte.class;

	public static final Class UTIL_DATE_CLASS = Date.class;

	public static final Class TIMESTAMP_CLASS = Timestamp.class;

	public static final Class TIME_CLASS = Time.class;

	/**
	 * Date texts toObject accepts: the compact and dashed forms the translators write, and the
	 * forms of Timestamp.toString() and Date.toString().
	 */
	private static final String[] DATE_PATTERNS = {"yyyyMMdd", "yyyyMMddHHmmss", "yyyy-MM-dd",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.S", "yyyy/MM/dd", "yyyy/MM/dd HH:mm:ss",
			"EEE MMM dd HH:mm:ss zzz yyyy"};

	/**
	 * Non-synthetic fields declared by the class and all its superclasses, the class's own first.
	 * A null class gives an empty array.
	 */
	public static Field[] getAllFields(Class clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
			Field[] declaredFields = current.getDeclaredFields();
			for (int i = 0; i < declaredFields.length; i++) {
				if (!declaredFields[i].isSynthetic()) {
					fields.add(declaredFields[i]);
				}
			}
		}
		return fields.toArray(new Field[fields.size()]);
	}

	/**
	 * Declared type of the named field, searched from the class up its superclasses; null when no
	 * such field exists.
	 */
	public static Class getFieldType(Class clazz, String fieldName) {
		Field field = ReflectionUtils.findField(clazz, fieldName);
		return field == null ? null : field.getType();
	}

	/**
	 * Declared type of the named field of the bean's class; null when no such field exists.
	 */
	public static Class getFieldType(Object bean, String fieldName) {
		return getFieldType(bean.getClass(), fieldName);
	}

	/**
	 * Reads the field directly, whatever its visibility and whether or not it has a getter.
	 */
	public static Object get(Object bean, String fieldName) throws Exception {
		Field field = getField(bean, fieldName);
		return field.get(bean);
	}

	/**
	 * Writes the value straight into the target's field; note the value comes first. A null value
	 * is written too.
	 */
	public static void set(Object value, String fieldName, Object target) throws Exception {
		Field field = getField(target, fieldName);
		field.set(target, value);
	}

	private static Field getField(Object bean, String fieldName) throws NoSuchFieldException {
		Field field = ReflectionUtils.findField(bean.getClass(), fieldName);
		if (field == null) {
			throw new NoSuchFieldException(bean.getClass().getName() + "." + fieldName);
		}
		ReflectionUtils.makeAccessible(field);
		return field;
	}

	/**
	 * Copies every non-static, non-final field value of source, nulls included, into the field of
	 * the same name and type of target. Fields target lacks are skipped; a null source or target
	 * copies nothing.
	 */
	public static void copy(Object source, Object target) {
		if (source == null || target == null) {
			return;
		}
		Field[] fields = getAllFields(source.getClass());
		for (int i = 0; i < fields.length; i++) {
			int modifiers = fields[i].getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
				continue;
			}
			Field targetField = fields[i].getDeclaringClass().isInstance(target) ? fields[i]
					: ReflectionUtils.findField(target.getClass(), fields[i].getName(), fields[i].getType());
			if (targetField == null || Modifier.isStatic(targetField.getModifiers())
					|| Modifier.isFinal(targetField.getModifiers())) {
				continue;
			}
			ReflectionUtils.makeAccessible(fields[i]);
			ReflectionUtils.makeAccessible(targetField);
			ReflectionUtils.setField(targetField, target, ReflectionUtils.getField(fields[i], source));
		}
	}

	/**
	 * Calls getXxx() (or isXxx()) for field name xxx. A Map gives the value of that key instead.
	 */
	public static Object invokeGetter(Object bean, String fieldName) throws Exception {
		if (bean instanceof Map) {
			return ((Map) bean).get(fieldName);
		}
		String propertyName = capitalize(fieldName);
		Method getter = ReflectionUtils.findMethod(bean.getClass(), "get" + propertyName);
		if (getter == null) {
			getter = ReflectionUtils.findMethod(bean.getClass(), "is" + propertyName);
		}
		if (getter == null) {
			throw new NoSuchMethodException(bean.getClass().getName() + ".get" + propertyName + "()");
		}
		ReflectionUtils.makeAccessible(getter);
		return getter.invoke(bean);
	}

	/**
	 * Calls setXxx(value) for field name xxx, preferring the overload that accepts the value. The
	 * value is passed as it is, with no conversion.
	 */
	public static void invokeSetter(Object bean, String fieldName, Object value) throws Exception {
		String methodName = "set" + capitalize(fieldName);
		Method setter = null;
		Method[] methods = ReflectionUtils.getAllDeclaredMethods(bean.getClass());
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == 1) {
				if (ClassUtils.isAssignableValue(methods[i].getParameterTypes()[0], value)) {
					setter = methods[i];
					break;
				}
				if (setter == null) {
					setter = methods[i];
				}
			}
		}
		if (setter == null) {
			throw new NoSuchMethodException(bean.getClass().getName() + "." + methodName + "(..)");
		}
		ReflectionUtils.makeAccessible(setter);
		setter.invoke(bean, value);
	}

	/**
	 * Calls the target's method of that name whose parameters accept args. A failure inside the
	 * method comes out as the InvocationTargetException.
	 */
	public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
		Object[] arguments = args == null ? new Object[0] : args;
		Method[] methods = ReflectionUtils.getAllDeclaredMethods(target.getClass());
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName) && isApplicable(methods[i].getParameterTypes(), arguments)) {
				ReflectionUtils.makeAccessible(methods[i]);
				return methods[i].invoke(target, arguments);
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + methodName + "(..)");
	}

	private static boolean isApplicable(Class[] paramTypes, Object[] args) {
		if (paramTypes.length != args.length) {
			return false;
		}
		for (int i = 0; i < args.length; i++) {
			if (!ClassUtils.isAssignableValue(paramTypes[i], args[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * New instance through the class's no-argument constructor, which may be non-public.
	 */
	public static <T> T newInstance(Class<T> clazz) throws Exception {
		return instantiateClass(clazz);
	}

	/**
	 * New instance of the class of that name.
	 */
	public static Object newInstance(String className) throws Exception {
		return newInstance(ClassUtils.forName(className, ClassUtils.getDefaultClassLoader()));
	}

	/**
	 * New instance through the given constructor and arguments.
	 */
	public static <T> T newInstance(Constructor<T> constructor, Object[] args) throws Exception {
		return instantiateClass(constructor, args);
	}

	/**
	 * Primitive-like types, kept as single values: primitives and their wrappers, String, Number
	 * and its subclasses, java.util.Date and its subclasses, and byte[]. Null is not one.
	 */
	public static boolean isPrimitive(Class clazz) {
		return clazz != null
				&& (clazz.isPrimitive() || ClassUtils.isPrimitiveWrapper(clazz) || clazz == STRING_CLASS
						|| NUMBER_CLASS.isAssignableFrom(clazz) || UTIL_DATE_CLASS.isAssignableFrom(clazz)
						|| clazz == byte[].class);
	}

	/**
	 * Converts text to an instance of type (a primitive type gives its wrapper). String-compatible
	 * types and a null type take the text unchanged, padding included. For other types the text
	 * is trimmed and blank text gives null; numbers may carry a trailing sign ("12.50-"), booleans
	 * follow LogicalUtils.getBoolean, dates are read in the DATE_PATTERNS forms, byte[] takes the
	 * text's bytes and enums their constant name.
	 */
	@SuppressWarnings("unchecked")
	public static Object toObject(Class type, String value) throws Exception {
		if (type == null || type.isAssignableFrom(STRING_CLASS)) {
			return value;
		}
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		if (type == byte[].class) {
			return value.getBytes();
		}
		Class wrapperType = ClassUtils.resolvePrimitiveIfNecessary(type);
		String text = value.trim();
		if (wrapperType == CHARACTER_CLASS) {
			return Character.valueOf(text.charAt(0));
		} else if (wrapperType == BOOLEAN_CLASS) {
			return LogicalUtils.getBoolean(text);
		} else if (NUMBER_CLASS.isAssignableFrom(wrapperType)) {
			char last = text.charAt(text.length() - 1);
			if (text.length() > 1 && (last == '-' || last == '+')) {
				text = last + text.substring(0, text.length() - 1).trim();
			}
			return org.springframework.util.NumberUtils.parseNumber(text, wrapperType);
		} else if (UTIL_DATE_CLASS.isAssignableFrom(wrapperType)) {
			Date date = toDate(text);
			return wrapperType == UTIL_DATE_CLASS ? date
					: wrapperType.getConstructor(Long.TYPE).newInstance(Long.valueOf(date.getTime()));
		} else if (wrapperType.isEnum()) {
			return Enum.valueOf(wrapperType, text);
		}
		throw new IllegalArgumentException("Can't convert \"" + value + "\" to " + type.getName());
	}

	private static Date toDate(String text) throws ParseException {
		for (int i = 0; i < DATE_PATTERNS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i], Locale.US);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		throw new ParseException("Unparseable date: \"" + text + "\"", 0);
	}

	private static String capitalize(String fieldName) {
		return Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
	}
}
