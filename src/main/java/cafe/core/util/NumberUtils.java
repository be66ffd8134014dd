/*
 * Static helpers that convert percentages between a stored fraction and a displayed percent, round
 * a number to a scale, and check how many characters a number has before its decimal point.
 */
package cafe.core.util;

import java.math.BigDecimal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NumberUtils {
    private static final Log log = LogFactory.getLog(NumberUtils.class);

    //调用percentageSwitch使用
    public static enum PARSER_TYPE {
        TO_DB, TO_JSP
    };
        
    /**
     * TO_DB divides by 100 through MathUtils and turns zero into null, while TO_JSP multiplies by
     * 100. A null type gives the plain double, and any arithmetic failure is logged and gives
     * null.
     */
    public static Double percentageSwitch(Number number, PARSER_TYPE type) {
        if (number == null) {
            return null;
        }
        if (type == null) {
            return number.doubleValue();
        }
        try {
            if (type.equals(NumberUtils.PARSER_TYPE.TO_DB)) {
                // jsp --> db
                return number.doubleValue() == 0 ? null : MathUtils
                        .divide(number.doubleValue(), 100d);
            } else if (type.equals(NumberUtils.PARSER_TYPE.TO_JSP)) {
                //db --> jsp
                return MathUtils.multiply(number.doubleValue(), 100d);
            } else {
                return number.doubleValue();
            }
        } catch (Exception e) {
            log.error("target-->" + number);
            log.error("type-->" + type);
            log.error("NumberUtils.parserNumberWithPersent()-->" + e, e);
            return null;
        }
    }
        
    /**
     * 转换小数位数
     * 
     * @param number
     * @param scale 少位数
     * @return
     */
    public static Double scale(Number number, int scale) {
        Double value = null;
        try {
            // Any exception from rounding is swallowed, so the result is null.
            value = MathUtils.round(number, scale, null);
        } catch (Exception e) {
            // ignore
        }
        return value;
    }
        
    /**
     * 验证整数位数是否合理
     * 
     * @param number
     * @param position
     * @return
     */
    public static boolean isValidItegerPosition(Double number, int position) {
        if (number == null) {
            return true;
        }
        // valueOf goes through Double.toString and toPlainString drops exponent notation, so
        // 1.0E10 counts as 11 digits. For example, 12345.67 with position 4 gives "12345", which
        // has 5 characters, so the result is false. A minus sign is counted, so -123 with position
        // 3 is also false.
        BigDecimal decimal = BigDecimal.valueOf(number);
        String text = decimal.toPlainString();
        String[] parts = text.split("\\.");
        if (parts == null || parts.length == 0) {
            return true;
        }
        return parts[0].length() > position ? false : true;
    }
}
