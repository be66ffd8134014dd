/*
 * Holds one mapping rule: a target field's name, description, data type, default value and format,
 * plus an optional source field name. It is a plain serializable bean. The only logic is in
 * getSourceFieldName, which falls back to the target name, so a rule with no separate source name
 * maps the field of the same name.
 */
package cafe.core.bean.mappingtable;

import java.io.Serializable;

import org.springframework.util.StringUtils;

/**
 * A mapping rule between source table field and target table field.<br>
 * The field name, description and format will refer to target table, the
 * source field name will refer to source table field name.
 *
 */
public class MappingField implements Serializable {

	private static final long serialVersionUID = -5737010770644957056L;

	public static final String FIELD_TARGET_FIELD_NAME = "targetFieldName";
	public static final String FIELD_DESCRIPTION = "description";
	public static final String FIELD_DATA_TYPE = "dataType";
	public static final String FIELD_DEFAULT_VALUE = "defaultValue";
	public static final String FIELD_FORMAT = "format";
	public static final String FIELD_SOURCE_FIELD_NAME = "sourceFieldName";

	private String targetFieldName;
	private String description;
	private Class dataType;
	private String defaultValue;
	private String format;
	private String sourceFieldName;

	public MappingField() {

	}

	public MappingField(String name, Class dataType, String defaultValue, String format) {
		// The name argument becomes the target field name. The description and source field name
		// stay null.
		this.targetFieldName = name;
		this.dataType = dataType;
		this.defaultValue = defaultValue;
		this.format = format;
	}

	public String getTargetFieldName() {
		return targetFieldName;
	}

	public void setTargetFieldName(String name) {
		this.targetFieldName = name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Class getDataType() {
		return dataType;
	}

	public void setDataType(Class dataType) {
		this.dataType = dataType;
	}

	public String getSourceFieldName() {
		// Spring's hasText treats null, empty and whitespace-only strings as absent. For example,
		// a source name of " " with target "amount" yields "amount", so a lookup by source matches
		// the target name when no source is set.
		return StringUtils.hasText(sourceFieldName) ? sourceFieldName : targetFieldName;
	}

	public void setSourceFieldName(String sourceFieldName) {
		// Stored as given. Setting null or blank brings back the fallback to the target name in
		// getSourceFieldName.
		this.sourceFieldName = sourceFieldName;
	}

}
