package cafe.core.dao.criterion;

import java.util.Map;

/**
 * SQL Expression.
 *
 */
public interface SqlExpression {

    /**
     * Clear statement expression buffer and parameters.
     */
    public void clear();

    /**
     * Returns SQL expression String.
     *
     * @see java.lang.Object#toString()
     */
    String toString();

    /**
     * Returns SQL expression parameters.
     *
     * @return SQL expression parameters.
     */
    public Map<String, Object> getParameters();
}
