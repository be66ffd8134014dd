package cafe.core.bean.mappingtable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 * A set of mapping field.
 *
 */
public class MappingFieldSet<T extends MappingField> implements Serializable {

	private static final long serialVersionUID = 6882900571111225220L;
	private Class target;
	/**
	 * Stays null until the first addMappingField or setMappings. Every query treats null and empty
	 * the same way. MappingField defines no equals or hashCode, so entries are distinct instances,
	 * and two fields sharing a target name can both be held.
	 */
	private Set<T> mappings;

	public MappingFieldSet() {

	}

	public MappingFieldSet(Class target) {
		this.target = target;
	}

	/**
	 * A class name that cannot be loaded propagates as ClassNotFoundException.
	 */
	public MappingFieldSet(String target) throws Exception {
		this.target = Class.forName(target);
	}

	public void setTarget(Class target) {
		this.target = target;
	}

	public Class getTarget() {
		return target;
	}

	public Set<T> getMappings() {
		return mappings;
	}

	public void setMappings(Set<T> mappings) {
		this.mappings = mappings;
	}

	public void addMappingField(T mappingField) {
		if (mappingField == null) {
			return;
		}
		if (mappings == null) {
			mappings = new LinkedHashSet<T>();
		}
		mappings.add(mappingField);
	}

	/**
	 * Get the mapping field which target field name is same as the given name
	 */
	public T getMappingField(String targetFieldName) {
		// This is a linear scan. With duplicate target names, the first one added is returned.
		// A null argument never matches.
		if (CollectionUtils.isEmpty(mappings)) {
			return null;
		}

		T mappingField = null;
		Iterator<T> fields = mappings.iterator();
		while (fields.hasNext()) {
			mappingField = fields.next();
			if (mappingField.getTargetFieldName() == null) {
				continue;
			}

			if (mappingField.getTargetFieldName().equals(targetFieldName)) {
				return mappingField;
			}
		}
		return null;
	}

	/**
	 * Get the mapping field which source field name is same as the given name
	 */
	public T getMappingFieldBySource(String sourceFieldName) {
		if (CollectionUtils.isEmpty(mappings)) {
			return null;
		}

		T mappingField = null;
		Iterator<T> fields = mappings.iterator();
		while (fields.hasNext()) {
			mappingField = fields.next();
			// Because getSourceFieldName falls back to the target name, a field with no source
			// name is found here by its target name.
			if (mappingField.getSourceFieldName() == null) {
				continue;
			}

			if (mappingField.getSourceFieldName().equals(sourceFieldName)) {
				return mappingField;
			}
		}
		return null;
	}

	/**
	 * Get the target field names of all mapping fields
	 * 
	 */
	public Set<String> getTargetFieldNames() {
		// Returns null, not an empty set, when there are no mappings, so callers must check.
		// Fields without a target name put null into the result.
		if (CollectionUtils.isEmpty(mappings)) {
			return null;
		}

		Set<String> keySet = new HashSet<String>();
		Iterator<T> fields = mappings.iterator();
		T mappingField = null;
		while (fields.hasNext()) {
			mappingField = fields.next();
			keySet.add(mappingField.getTargetFieldName());
		}
		return keySet;
	}

	public boolean isEmpty() {
		return CollectionUtils.isEmpty(mappings);
	}

	/**
	 * Matches on target field names only; use containsSource for source names.
	 */
	public boolean containsKey(String targetFieldName) {
		return getMappingField(targetFieldName) != null;
	}

	public boolean containsSource(String sourceFieldName) {
		return getMappingFieldBySource(sourceFieldName) != null;
	}

}
