/*
 * Rounds numeric bean properties in place, driven by a map from simple class name to a list of
 * RoundField settings that is set before use. For each setting of the object's class, execute
 * reads the property through BeanUtils, rounds it with MathUtils.round using that setting's scale
 * and default value, and writes the result back. A null object, an unset or empty map, or a class
 * with no entry leaves the object unchanged.
 */
package cafe.core.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

/**
 * <pre>
 * NumberRounder 
 *  introduce: 按类名（simple name）配置的字段进行四舍五入
 * </pre>
 * 
 */
public class NumberRounder {
    private static final Log log = LogFactory.getLog(NumberRounder.class);
    
    /**
     * Keyed by getSimpleName(), so classes with the same simple name in different packages share
     * one list.
     */
    private Map<String, List<RoundField>> calculationRoundFields;
    
    public void execute(Object obj) {
        if(obj == null) {
            return;
        }
        if(CollectionUtils.isEmpty(calculationRoundFields)) {
            return;
        }
        String className = obj.getClass().getSimpleName();
        log.debug("start to round number for " + className + "...");
        if(calculationRoundFields.containsKey(className)) {
            List<RoundField> fields = calculationRoundFields.get(className);
            Iterator iter = fields.iterator();
            RoundField tempRoundField = null;
            while(iter.hasNext()) {
                tempRoundField = (RoundField) iter.next();
                // Each field is handled on its own: if the getter, the rounding or the setter
                // throws, the failure is ignored and the loop moves on to the next setting.
                try {
                    Object value = BeanUtils.invokeGetter(obj, tempRoundField.getFieldName());
                    // Null and non-numeric values are left as they are.
                    if(value != null && value instanceof Number) {
                        Double doubleNumber = MathUtils.round((Number)value, tempRoundField.getScale(), tempRoundField.getDefaultValue());
                        log.debug("round number of field (" + tempRoundField.getFieldName() + " from " + value + " to " + doubleNumber);
                        // The value written back is always a Double, whatever numeric type the
                        // getter returned; if the setter rejects it, the failure is swallowed
                        // below and the field keeps its old value.
                        BeanUtils.invokeSetter(obj, tempRoundField.getFieldName(), doubleNumber);
                    }
                } catch(Exception e) {
                    //ignore
                }
            }
        }
        log.debug("Round number for " + className + " is finished!");
    }

    /**
     * @return Returns the calculationRoundFields.
     */
    public Map<String, List<RoundField>> getCalculationRoundFields() {
        return calculationRoundFields;
    }

    /**
     * @param calculationRoundFields
     *            The calculationRoundFields to set.
     */
    public void setCalculationRoundFields(
            Map<String, List<RoundField>> calculationRoundFields) {
        this.calculationRoundFields = calculationRoundFields;
    }

    /**
     * <pre>
     * RoundField 
     *  introduce: 单个字段的四舍五入配置
     * </pre>
     * 
     */
    public static class RoundField {
        /**
         * Property name used for both the getter call and the setter call.
         */
        private String fieldName;
        /**
         * Scale and default value are passed unchanged to MathUtils.round for this field.
         */
        private int scale;
        private Double defaultValue;
        /**
         * @return Returns the fieldName.
         */
        public String getFieldName() {
            return fieldName;
        }
        /**
         * @param fieldName The fieldName to set.
         */
        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
        /**
         * @return Returns the scale.
         */
        public int getScale() {
            return scale;
        }
        /**
         * @param scale The scale to set.
         */
        public void setScale(int scale) {
            this.scale = scale;
        }
        /**
         * @return Returns the defaultValue.
         */
        public Double getDefaultValue() {
            return defaultValue;
        }
        /**
         * @param defaultValue The defaultValue to set.
         */
        public void setDefaultValue(Double defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

}
