package cafe.core.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import cafe.core.util.BeanUtils;

/**
 * Base class of the composite keys. Two keys are equal when they are of the same class and all their
 * instance fields are equal, as Hibernate requires of a composite id.
 */
public abstract class CompositeIdentifier implements Serializable {

	private static final long serialVersionUID = -1969556549771417302L;

	public CompositeIdentifier() {
		super();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}
		return Arrays.equals(this.getFieldValues(), ((CompositeIdentifier) obj).getFieldValues());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.getFieldValues());
	}

	private Object[] getFieldValues() {
		Field[] fields = BeanUtils.getAllFields(this.getClass());
		Object[] values = new Object[fields.length];
		try {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
					field.setAccessible(true);
					values[i] = field.get(this);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}
}
