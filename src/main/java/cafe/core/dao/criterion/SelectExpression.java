package cafe.core.dao.criterion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.type.Type;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Expression of Criteria.
 *
 */
public class SelectExpression implements SqlExpression {

    private final static Log log = LogFactory.getLog(SelectExpression.class);

    /**
     * Items starting with this token, in any case, are treated as sub-selects.
     */
    public static final String TOKEN = "SELECT";

    private boolean distinct = false;

    private StringBuffer expression = null;

    /**
     * A comma is written only between items.
     */
    private boolean hasClause = false;

    private Map<String, Object> parameters = null;
    /**
     * Only non-blank aliases are recorded, and getScalars relies on them.
     */
    private List<String> aliases = null;

    /**
     * Default constructor.
     */
    @SuppressWarnings("unchecked")
    public SelectExpression() {
        initiate();
    }

    /**
     * Constructor of direct expression.
     *
     * @param expression
     */
    @SuppressWarnings("unchecked")
    public SelectExpression(String expression) {
        this(false, expression);
    }

    /**
     * Constructor of direct expression.
     *
     * @param isDistinct
     * @param expression
     */
    @SuppressWarnings("unchecked")
    public SelectExpression(boolean isDistinct, String expression) {
        // The flag must be set before initiate, which reads it to write DISTINCT; (true, "a.id")
        // gives "DISTINCT a.id".
        distinct = isDistinct;
        initiate();

        hasClause = StringUtils.hasText(expression);
        if (hasClause) {
            this.expression.append(" ");
            this.expression.append(expression);
        }
    }

    @SuppressWarnings("unchecked")
    private void initiate() {
        if (expression == null) {
            expression = new StringBuffer("");
        }

        // DISTINCT is written only into an empty buffer. The parameter map and alias list are
        // always replaced with new ones.
        if (!StringUtils.hasText(this.toString())) {
            this.expression.append(this.distinct ? "DISTINCT" : "");
        }

        parameters = new HashMap<String, Object>();
        aliases = new ArrayList<String>();
    }

    /**
     * Returns predicate of "distinct" expression.
     *
     * @return predicate of "distinct" expression.
     */
    public boolean isDistinct() {
		return distinct;
	}

    /**
     * Sets predicate of "distinct" expression.
     *
     * @param distinct predicate of distinct expression.
     */
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
		if (this.distinct) {
			// The case-insensitive prefix check avoids a second DISTINCT. Setting false only
			// changes the flag and leaves existing text as it is.
			if (StringUtils.startsWithIgnoreCase(this.toString(), "DISTINCT")) {
				return;
			}
			this.expression.insert(0, "DISTINCT ");
		}
	}

	/**
	 * Appends a select item without alias.
	 */
	public SelectExpression append(String expression) {
		return this.append(expression, null);
	}

	/**
	 * Appends a SQL expression as select item with the given alias.
	 */
	public SelectExpression append(SqlExpression expression, String alias) {
		if (expression != null) {
			this.append(expression.toString(), alias);
			parameters.putAll(expression.getParameters());
		}
		return this;
	}

    /**
     * Appends a select item with the given alias; sub-selects are wrapped in brackets.
     */
    @SuppressWarnings("unchecked")
    public SelectExpression append(String expression, String alias) {
        if (StringUtils.hasText(expression)) {
        	this.expression.append(hasClause ? "," : "");
        	this.expression.append(" ");
        	boolean needBracket = false;
        	// A sub-select is bracketed, e.g. "select max(x) from t" becomes "(select max(x) from
        	// t)".
        	if (StringUtils.startsWithIgnoreCase(expression, TOKEN)) {
        		this.expression.append("(");
        		needBracket = true;
        	}
            this.expression.append(expression);
            if (needBracket) {
        		this.expression.append(")");
        	}

            if (StringUtils.hasText(alias)) {
                this.expression.append(" as ");
                // An alias containing '.' is written in braces, e.g. "a.b" becomes "as {a.b}".
                boolean isCompositeProperty = alias.indexOf(".") >= 0;
                if (isCompositeProperty) {
                	this.expression.append("{");
                }
                this.expression.append(alias);
                if (isCompositeProperty) {
                	this.expression.append("}");
                }
                this.aliases.add(alias);
            }

            hasClause = true;
        }

        return this;
    }

    /**
     * {@inheritDoc}
     *
     * @see SqlExpression#clear()
     */
    @SuppressWarnings("unchecked")
    public void clear() {
    	distinct = false;

        expression.delete(0, expression.length());

        hasClause = false;
        aliases.clear();
        parameters.clear();
    }

    /**
     * Appends a SQL expression as select item without alias.
     */
    public SqlExpression append(SqlExpression expression) {
        // An empty alias behaves like no alias.
        return this.append(expression, "");
    }

    /**
     * Add column to select expression.
     *
     * @param columnName String column name (can be property path)
     * @param alias for this field, if any. may be null
     * @return this object to support fluent api.
     */
    public SelectExpression addColumn(String columnName, String alias) {
        return this.append(columnName, alias);
    }

    /**
     * Add columns to select expression.
     *
     * @param columns String array of column names.
     * @param aliases array of aliases to match columns array
     */
    public SelectExpression addColumns(String[] columns, String[] aliases)
            throws Exception {

        // Lengths are checked only when both arrays are given; with null aliases every column is
        // added without an alias.
        if (columns != null && aliases != null) {
            if (columns.length != aliases.length) {
                throw new IllegalArgumentException("Length of columnNames "
                        + "array must match length of aliasNames array");
            }
        }

        if (columns != null && columns.length > 0) {
            for (int i = 0; i < columns.length; i++) {
                this.addColumn(columns[i], aliases == null ? null : aliases[i]);
            }
        }

        return this;
    }

    /**
     * {@inheritDoc}
     *
     * @see SqlExpression#toString()
     */
    public String toString() {
        return expression.toString();
    }

    /**
     * {@inheritDoc}
     *
     * @see SqlExpression#getParameters()
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }

    /**
     * Returns scalar types of the alias bean class for the selected aliases,
     * or for all its properties when no alias is given and the select is empty or uses "*".
     */
    @SuppressWarnings("unchecked")
    public Map<String, Type> getScalars(Class aliasBeanClass) {
        if (aliasBeanClass == null) {
            return null;
        }

        Map<String, Type> scalars = null;
        // With no aliases, scalars come from all bean properties only when the select is blank or
        // contains '*' anywhere; otherwise null is returned.
        if (CollectionUtils.isEmpty(aliases)) {
            if (expression != null && (!StringUtils.hasText(expression) || expression.indexOf("*") >= 0)) {
                scalars = SqlUtils.getScalars(aliasBeanClass, null);
            }
        } else {
            scalars = SqlUtils.getScalars(aliasBeanClass, aliases);
        }
        return scalars;
    }
}
