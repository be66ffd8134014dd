/*
 * Defines how name-value convertible objects separate their fields and split each name from its
 * value, with defaults "||" and "=".
 */
package cafe.core.util.convert;

/**
 * <pre>
 *  接口定义明细格式对象转换的转换方式，对象内字段之间的分隔符及字段名称与字段值之间的分隔符
 * </pre>
 */
public interface INameValueTypeConvertible extends Convertible {

    public String getDelimiter();

    public String getOperation();

    public static final String DEFAULT_DELIMITER = "||";
    public static final String DEFAULT_OPERATION = "=";
}
