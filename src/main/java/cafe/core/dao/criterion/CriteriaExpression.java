package cafe.core.dao.criterion;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * Expression of Criteria.
 *
 */
public class CriteriaExpression implements SqlExpression {

    /**
     * Token annotation.
     */
    public static final String TOKEN = "WHERE";

    /**
     * Holds only the predicate text; the WHERE keyword in TOKEN is never written here.
     */
    private StringBuffer expression = null;

    /**
     * The logical operator is written only once a clause exists, so the first one is dropped.
     * append(OR, "a=1") then append(OR, "b=2") gives "a=1 OR b=2".
     */
    private boolean hasClause = false;

    private Map<String, Object> parameters = null;

    /**
     * Default constructor.
     */
    public CriteriaExpression() {
        initiate();
    }

    /**
     * Constructor of direct expression.
     *
     * @param expression
     */
    public CriteriaExpression(String expression) {
        this(Condition.AND, expression);
    }

    /**
     * Constructor of direct expression.
     *
     * @param logicalOperator
     * @param expression
     */
    public CriteriaExpression(int logicalOperator, String expression) {
        initiate();

        this.append(logicalOperator, expression);
    }

    /**
     * Constructor of SQL expression.
     *
     * @param expression
     */
    public CriteriaExpression(SqlExpression expression) {
        this(Condition.AND, expression);
    }

    /**
     * Constructor of SQL expression.
     *
     * @param logicalOperator
     * @param expression
     */
    public CriteriaExpression(int logicalOperator, SqlExpression expression) {
        initiate();

        this.append(logicalOperator, expression);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param expression1
     * @param operation
     * @param expression2
     */
    public CriteriaExpression(Condition expression1, int operation,
            Condition expression2) {
        this(Condition.AND, expression1, operation, expression2);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param logicalOperator
     * @param expression1
     * @param operation
     * @param expression2
     */
    public CriteriaExpression(int logicalOperator, Condition expression1,
            int operation, Condition expression2) {
        initiate();

        this.append(logicalOperator, expression1, operation, expression2);
    }

    /**
     * Constructor of simple predicate condition with parameters name/value pair.
     *
     * @param column
     * @param operation
     * @param params
     */
    public CriteriaExpression(String column, int operation, Map<String, Object> params) {
        this(Condition.AND, column, operation, params);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param column
     * @param operation
     * @param values
     */
    public CriteriaExpression(String column, int operation,
            Collection<String> values) {
        this(Condition.AND, column, operation, values);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param logicalOperator
     * @param column
     * @param operation
     * @param values
     */
    public CriteriaExpression(int logicalOperator, String column, int operation,
            Collection<String> values) {
        initiate();

        this.append(logicalOperator, column, operation, values);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param column
     * @param operation
     * @param values
     */
    public CriteriaExpression(String column, int operation, String[] values) {
        this(Condition.AND, column, operation, values);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param logicalOperator
     * @param column
     * @param operation
     * @param values
     */
    public CriteriaExpression(int logicalOperator, String column, int operation,
            String[] values) {
        initiate();

        this.append(logicalOperator, column, operation, values);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param logicalOperator
     * @param column
     * @param operation
     * @param params
     */
    public CriteriaExpression(int logicalOperator, String column, int operation, Map<String, Object> params) {
        initiate();

        this.append(logicalOperator, column, operation, params);
    }

    /**
     * Constructor of simple predicate condition with specified operator.
     *
     * @param column
     * @param operation
     * @param paramName
     * @param paramValue
     */
    public CriteriaExpression(String column, int operation, String paramName, Object paramValue) {
        this(Condition.AND, column, operation, paramName, paramValue);
    }
    /**
     * Constructor of simple predicate condition with specified operator.
     *
     * @param logicalOperator
     * @param column
     * @param operation
     * @param paramName
     * @param paramValue
     */
    public CriteriaExpression(int logicalOperator, String column, int operation,
            String paramName, Object paramValue) {
        initiate();

        this.append(logicalOperator, column, operation, paramName, paramValue);
    }

    /**
     * Constructor of Condition expression.
     *
     * @param condition Condition expression.
     */
    public CriteriaExpression(Condition condition) {
        this(Condition.AND, condition);
    }
    /**
     * Constructor of Condition expression.
     *
     * @param logicalOperator
     * @param condition Condition expression.
     */
    public CriteriaExpression(int logicalOperator, Condition condition) {
        initiate();

        this.append(logicalOperator, condition);
    }

    /**
     * Constructor of column condition with a nested SQL expression.
     *
     * @param logicalOperator
     * @param column
     * @param operation
     * @param expression
     */
    public CriteriaExpression(int logicalOperator, String column, int operation,
            SqlExpression expression) {
        initiate();

        this.append(logicalOperator, column, operation, expression);
    }
    /**
     * Constructor of column condition with a nested SQL expression.
     *
     * @param column
     * @param operation
     * @param expression
     */
    public CriteriaExpression(String column, int operation, SqlExpression expression) {
        this(Condition.AND, column, operation, expression);
    }

    /**
     * Constructor of direct expression with a named parameter value.
     *
     * @param expression
     * @param value
     */
    public CriteriaExpression(String expression, Object value) {
        this(Condition.AND, expression, value);
    }
    /**
     * Constructor of direct expression with a named parameter value.
     *
     * @param logicalOperator
     * @param expression
     * @param value
     */
    public CriteriaExpression(int logicalOperator, String expression, Object value) {
        initiate();
        this.append(logicalOperator, expression, value);
    }

    private void initiate() {
        // Reset so that the first appended clause never gets a leading operator.
        hasClause = false;
        if (expression == null) {
            expression = new StringBuffer("");
        }

        if (parameters == null) {
            parameters = new HashMap<String, Object>();
        }
    }

	public SqlExpression append(SqlExpression expression) {
		 return this.append(Condition.AND, expression);
	}

	/**
	 * A null expression or one with blank text is skipped; any other is bracketed.
	 */
	public CriteriaExpression append(int logicalOperator, SqlExpression expression) {
		if (expression != null && StringUtils.hasText(expression.toString())) {
			this.expression.append(hasClause ? Condition.getOperator(logicalOperator) : "");
			this.expression.append("(");
			this.expression.append(expression.toString());
			this.expression.append(")");
			parameters.putAll(expression.getParameters());

			hasClause = true;
		}
		return this;
	}

	public CriteriaExpression append(String expression) {
		return this.append(Condition.AND, expression);
	}
	/**
	 * Blank strings are skipped, and strings are not bracketed. "c=3" followed by AND "a=1 OR b=2"
	 * gives "c=3 AND a=1 OR b=2", which SQL reads as (c=3 AND a=1) OR b=2.
	 */
	public CriteriaExpression append(int logicalOperator, String expression) {
		if (StringUtils.hasText(expression)) {
			this.expression.append(hasClause ? Condition.getOperator(logicalOperator) : "");
			this.expression.append(expression);

			hasClause = true;
		}
		return this;
	}

	public CriteriaExpression append(Condition expression1, int operation, Condition expression2) {
		return this.append(Condition.AND, expression1, operation, expression2);
	}

	public CriteriaExpression append(int logicalOperator, Condition expression1, int operation, Condition expression2) {
		// operation joins the two conditions to each other; logicalOperator joins the result to
		// earlier clauses.
		Condition condition = new Condition(expression1, operation, expression2);

		return this.append(logicalOperator, condition);
	}

	public CriteriaExpression append(String column, int operation, Map<String, Object> params) {
		return this.append(Condition.AND, column, operation, params);
	}
	/**
	 * Parameters are merged before the text. When the Condition dropped its predicate for a null
	 * value, both are empty and nothing is added.
	 */
	public CriteriaExpression append(int logicalOperator, String column, int operation, Map<String, Object> params) {
		Condition condition = new Condition(column, operation, params);
		parameters.putAll(condition.getParameters());

		return this.append(logicalOperator, condition.toString());
	}

	public CriteriaExpression append(String column, int operation, Collection<String> values) {
		return this.append(Condition.AND, column, operation, values);
	}

	public CriteriaExpression append(int logicalOperator, String column, int operation, Collection<String> values) {
		Condition condition = new Condition(column, operation, values);
		parameters.putAll(condition.getParameters());

		return this.append(logicalOperator, condition.toString());
	}

	public CriteriaExpression append(String column, int operation, String[] values) {
		return this.append(Condition.AND, column, operation, values);
	}

	public CriteriaExpression append(int logicalOperator, String column, int operation, String[] values) {
		Condition condition = new Condition(column, operation, values);
		parameters.putAll(condition.getParameters());

		return this.append(logicalOperator, condition.toString());
	}

	public CriteriaExpression append(String column, int operation, String paramName, Object paramValue) {
		return this.append(Condition.AND, column, operation, paramName, paramValue);
	}
	public CriteriaExpression append(int logicalOperator, String column, int operation, String paramName, Object paramValue) {
		Condition condition = new Condition(column, operation, paramName, paramValue);
		parameters.putAll(condition.getParameters());
		return this.append(logicalOperator, condition.toString());
	}

	public CriteriaExpression append(Condition condition) {
		return this.append(Condition.AND, condition);
	}
	/**
	 * Condition text is added without brackets. The overload is chosen by static type, so a
	 * Condition passed as SqlExpression is bracketed and one passed as Condition is not.
	 */
	public CriteriaExpression append(int logicalOperator, Condition condition) {
		if (condition != null) {
			parameters.putAll(condition.getParameters());
			return this.append(logicalOperator, condition.toString());
		}
		return this;
	}

	public CriteriaExpression append(int logicalOperator, String column, int operation, SqlExpression expression) {
		// The Condition already brackets the nested expression, so no outer brackets are added.
		return this.append(logicalOperator, new Condition(column, operation, expression));
	}
	public CriteriaExpression append(String column, int operation, SqlExpression expression) {
		return this.append(Condition.AND, column, operation, expression);
	}

	/**
	 * Appends a direct expression whose named parameter (after ':') takes the given value.
	 *
	 * @param expression
	 * @param value
	 * @return
	 */
	public CriteriaExpression append(String expression, Object value) {
		return this.append(Condition.AND, expression, value);
	}

	/**
	 * Appends a direct expression whose named parameter (after ':') takes the given value.
	 *
	 * @param logicalOperator
	 * @param expression
	 * @param value
	 * @return
	 */
	public CriteriaExpression append(int logicalOperator, String expression, Object value) {
		// A null value drops the whole expression, which lets optional filters be appended
		// unconditionally.
		if (value != null) {
			this.expression.append(hasClause ? Condition.getOperator(logicalOperator) : "");
			this.expression.append(expression);

            if (expression != null) {
                int index = expression.indexOf(":");
                if (index >= 0) {
                    // The name runs verbatim to the end of the string, so the placeholder must
                    // come last: "a.code = :code" binds "code". Condition, by contrast, also trims
                    // and cuts at ')'.
                    String paramName = expression.substring(index + 1);
                    parameters.put(paramName, value);
                }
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
    public void clear() {
        expression.delete(0, expression.length());
        parameters.clear();
        // Reset so that the next clause again starts without an operator.
        hasClause = false;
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
        // Returns the live map; changes made through it affect this expression.
        return parameters;
    }
}
