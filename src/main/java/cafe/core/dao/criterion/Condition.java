package cafe.core.dao.criterion;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Condition expression.
 *
 */
public class Condition implements SqlExpression {

	/**
	 * Operators and the logical AND/OR codes share one numbering, so any int operation parameter
	 * may carry either. OP_NONE renders as a single space.
	 */
	public static final int OP_NONE = -1;

	public static final int OP_EQ = 0;

	public static final int OP_NEQ = 1;

	public static final int OP_GT = 2;

	public static final int OP_GTE = 3;

	public static final int OP_LT = 4;

	public static final int OP_LTE = 5;

	public static final int OP_LIKE = 6;

	/**
	 * And.
	 */
	public static final int AND = 7;

	/**
	 * Or.
	 */
	public static final int OR = 8;

	public static final int OP_IN = 9;

	public static final int OP_NOT_IN = 10;

	public static final int OP_NOT_LIKE = 11;

	public static final int OP_CONTAINS = 12;

	public static final int OP_NOT_CONTAINS = 13;

	public static final int OP_BEGINS = 14;

	public static final int OP_NOT_BEGINS = 15;

	public static final int OP_ENDS = 16;

	public static final int OP_NOT_ENDS = 17;

	public static final int OP_IS_NULL = 21;
	public static final int OP_IS_NOT_NULL = 22;

	public static final int OP_BETWEEN = 30;

	public static final int OP_NOT_BETWEEN = 31;

	public static final int OP_EXISTS = 32;
	public static final int OP_NOT_EXISTS = 33;

	public static final int OP_UNION = 34;
	public static final int OP_UNION_ALL = 35;

	/**
	 * The text and the parameter map only grow; a later parameter with an existing name replaces
	 * the earlier value.
	 */
	private StringBuffer expression = null;

	private Map<String, Object> parameters = null;

	/**
	 * Default constructor.
	 */
	public Condition() {
		initiate();
	}

	/**
	 * Constructor of direct expression.
	 *
	 * @param expression
	 */
	public Condition(String expression) {
		initiate();

		this.expression.append(expression);
	}

	/**
	 * Constructor of simple predicate condition with specified operator.
	 *
	 * @param column
	 * @param operation
	 * @param paramName
	 * @param paramValue
	 */
	public Condition(String column, int operation, String paramName, Object paramValue) {
		initiate();
		Map<String, Object> params = null;
		// A blank name or null value leaves the map null. set() then emits nothing except for IS
		// NULL and IS NOT NULL, so a missing value drops the predicate instead of comparing with
		// null.
		if (StringUtils.hasText(paramName) && paramValue != null) {
			params = new HashMap<String, Object>();
			params.put(paramName, paramValue);
		}
		this.set(column, operation, params);
	}

	/**
	 * Constructor of simple predicate condition with a parameter name derived from the column.
	 *
	 * @param column
	 * @param operation
	 * @param paramValue
	 */
	public Condition(String column, int operation, Object paramValue) {
		// The name comes from the column, e.g. STATUS binds as "_status". Two such conditions on
		// one column share that name, so merging them keeps only the later value.
		this(column, operation, "_" + column.toLowerCase(), paramValue);
	}

	public Condition(String expression, Object paramValue) {
		initiate();
		// Only the first ':' is looked at, so the expression carries at most one parameter. A null
		// value leaves this condition empty.
		int index = expression.indexOf(":");
		if (index >= 0) {
			if (paramValue == null) {
				return;
			}
			this.expression.append(expression);
			// Whitespace is removed and the name is cut at the first ')', e.g. "(a.id = :id )"
			// binds "id". The placeholder must therefore be the last token.
			String paramName = StringUtils.trimAllWhitespace(expression.substring(index + 1));
			int endIndex = paramName.indexOf(")");
			if (endIndex >= 0) {
				paramName = paramName.substring(0, endIndex);
			}
			parameters.put(paramName, paramValue);
		} else {
			this.expression.append(expression);
		}
	}

	/**
	 * Constructor of predicate condition with parameter name list.
	 *
	 * @param column
	 * @param operation
	 * @param values
	 */
	public Condition(String column, int operation, Collection<String> values) {
		this(column, operation, StringUtils.toStringArray(values));
	}

	/**
	 * Constructor of predicate condition with parameterName List.
	 *
	 * @param column
	 * @param operation
	 * @param values
	 */
	public Condition(String column, int operation, String[] values) {
		this(column, operation, toMap(values));
	}

	/**
	 * Keys are "params" + |hashCode| + index, e.g. "A" at index 0 gives "params650". The index
	 * keeps equal or colliding values apart, and the map keeps the array order (BETWEEN needs it).
	 * Elements must not be null.
	 */
	private static Map<String, Object> toMap(String[] values) {
		Map<String, Object> params = null;
		if (values != null && values.length > 0) {
			params = new LinkedHashMap<String, Object>();
			for (int i = 0; i < values.length; i++) {
				params.put("params" + Math.abs(values[i].hashCode()) + i, values[i]);
			}
		}
		return params;
	}

	/**
	 * Constructor of predicate condition name/value pair.
	 *
	 * @param column
	 * @param operation
	 * @param values
	 */
	public Condition(String column, int operation, Map<String, Object> values) {
		initiate();
		if (!CollectionUtils.isEmpty(values)) {
			if (values.size() > 1) {
				// With several values, OP_EQ becomes an OR chain such as "(col = :a OR col = :b)".
				// Here null values are bound too, and the order follows the map's iteration.
				if (operation == Condition.OP_EQ) {
					this.expression.append("(");
					boolean isFirstColumn = true;
					Iterator<String> names = values.keySet().iterator();
					String name = null;
					Object value = null;
					while (names.hasNext()) {
						name = names.next();
						value = values.get(name);

						if (!isFirstColumn) {
							this.expression.append(" OR ");
						}
						this.expression.append(column);
						this.expression.append(" = ");
						this.expression.append(":" + name);
						parameters.put(name, value);

						isFirstColumn = false;
					}
					this.expression.append(")");
					return;
				}
			}
		}

		this.set(column, operation, values);
	}
	/**
	 * Constructor of single expression.
	 *
	 * @param operation
	 * @param expression
	 */
	public Condition(int operation, SqlExpression expression) {
		// Writes the operator and then the bracketed expression, e.g. OP_NOT_EXISTS gives " NOT
		// EXISTS (sql)". A null or blank expression leaves the condition empty.
		initiate();
		if (expression != null) {
			String sql = expression.toString();
			if (StringUtils.hasText(sql)) {
				this.expression.append(getOperator(operation));

				this.expression.append("(");
				this.expression.append(sql);
				parameters.putAll(expression.getParameters());
				this.expression.append(")");
			}
		}
	}

	/**
	 * Constructor of SQL expression.
	 *
	 * @param expression1
	 * @param operation
	 * @param expression2
	 */
	public Condition(SqlExpression expression1, int operation, SqlExpression expression2) {
		initiate();

		String sql;
		String operator = getOperator(operation);

		// Brackets and the operator appear only when both expressions have text; a single
		// expression is copied bare.
		boolean needBracket = false;
		if (expression1 != null && expression2 != null && StringUtils.hasText(expression1.toString())
				&& StringUtils.hasText(expression2.toString())) {
			this.expression.append("(");
			needBracket = true;
		}
		if (expression1 != null) {
			sql = expression1.toString();
			if (StringUtils.hasText(sql)) {
				this.expression.append(sql);
				parameters.putAll(expression1.getParameters());
			}
		}

		if (expression2 != null) {
			sql = expression2.toString();
			if (StringUtils.hasText(sql)) {
				if (needBracket) {
					this.expression.append(operator);
				}

				this.expression.append(sql);
				parameters.putAll(expression2.getParameters());
			}
		}

		if (needBracket) {
			this.expression.append(")");
		}

	}

	/**
	 * Constructor of multi-conditional expression.
	 *
	 * @param operation
	 *            Logical operator.
	 * @param expressions
	 */
	public Condition(int operation, SqlExpression[] expressions) {
		// Null and blank items are skipped, and the operator goes only between the items written.
		// An array holding nothing but such items leaves the condition empty.
		initiate();
		if (expressions != null && expressions.length > 0) {
			String operator = getOperator(operation);

			this.expression.append("(");
			String sql;
			boolean needBracket = false;
			for (int i = 0; i < expressions.length; i++) {
				if (expressions[i] != null) {
					sql = expressions[i].toString();
					if (StringUtils.hasText(sql)) {
						if (needBracket) {
							this.expression.append(operator);
						}
						this.expression.append(sql);
						parameters.putAll(expressions[i].getParameters());

						needBracket = true;
					}
				}
			}
			if (needBracket) {
				this.expression.append(")");
			} else {
				this.expression.setLength(0);
			}
		}
	}

	/**
	 * Constructor of single expression.
	 *
	 * @param operation
	 * @param column
	 * @param expression
	 */
	public Condition(String column, int operation, SqlExpression expression) {
		initiate();

		String operator = Condition.getOperator(operation);
		// IS NULL and IS NOT NULL ignore the expression and take no operand.
		if (operation == Condition.OP_IS_NULL || operation == Condition.OP_IS_NOT_NULL) {
			if (StringUtils.hasText(column)) {
				this.expression.append(column);
			}
			this.expression.append(operator);
		} else {
			if (expression == null) {
				return;
			}
			String sql = expression.toString();
			if (!StringUtils.hasText(sql)) {
				return;
			}

			boolean needParameter = true;
			if (operation == Condition.AND || operation == Condition.OR) {
				this.expression.append(operator);
				needParameter = false;
			}

			// EXISTS and NOT EXISTS never put the column on the left.
			if (operation != Condition.OP_EXISTS && operation != Condition.OP_NOT_EXISTS && StringUtils.hasText(column)) {
				this.expression.append(column);
			}
			if (needParameter) {
				this.expression.append(operator);
				if (operation != Condition.OP_IS_NULL && operation != Condition.OP_IS_NOT_NULL) {
					boolean needBracket = false;
					// Every operand here ends up bracketed, e.g. "a.id IN (SELECT ...)" or "a.amt
					// > (SELECT ...)".
					if (operation == Condition.OP_IN || operation == Condition.OP_NOT_IN || operation == Condition.OP_EXISTS
							|| operation == Condition.OP_NOT_EXISTS) {
						this.expression.append("(");
						needBracket = true;
					}

					if (expression != null) {
						if (!needBracket) {
							this.expression.append("(");
							needBracket = true;
						}
						this.expression.append(expression.toString());
						parameters.putAll(expression.getParameters());
					}

					if (needBracket) {
						this.expression.append(")");
					}
				}
			}

		}
	}

	private void initiate() {
		if (expression == null) {
			expression = new StringBuffer("");
		}

		if (parameters == null) {
			parameters = new HashMap<String, Object>();
		}
	}
	private void set(String column, int operation, Map<String, Object> values) {
		String operator = Condition.getOperator(operation);

		boolean needParameter = true;
		boolean needOperator = false;
		// AND or OR contributes only the operator here; no column or values follow.
		if (operation == Condition.AND || operation == Condition.OR) {
			expression.append(operator);
			needParameter = false;
		}

		// Several entries count as a value even if all are null, while a single entry needs a
		// non-null value.
		boolean haveValue = false;
		if (!CollectionUtils.isEmpty(values)) {
			int size = values.size();
			if (size > 1) {
				haveValue = true;
			} else if (size == 1) {
				Object value = values.values().iterator().next();
				if (value != null) {
					haveValue = true;
				}
			}
		}
		boolean needRightBracket = false;
		// Without a value the column is left out as well, so only null checks render with nothing
		// bound.
		if (StringUtils.hasText(column) && (haveValue || operation == Condition.OP_IS_NULL || operation == Condition.OP_IS_NOT_NULL)) {
			if (operation == Condition.OP_CONTAINS || operation == Condition.OP_NOT_CONTAINS) {
				expression.append("(");
				needRightBracket = true;
			}
			expression.append(column);
			if (operation == Condition.OP_CONTAINS || operation == Condition.OP_NOT_CONTAINS) {
				expression.append(",");
			}
			needOperator = true;
		}

		if (needOperator && needParameter) {
			expression.append(operator);
			if (operation != Condition.OP_IS_NULL && operation != Condition.OP_IS_NOT_NULL) {

				// IN and NOT IN list the placeholders inside brackets, e.g. "col IN (:a,:b)".
				if (operation == Condition.OP_IN || operation == Condition.OP_NOT_IN) {
					expression.append("(");
					needRightBracket = true;
				}

				if (!CollectionUtils.isEmpty(values)) {
					Iterator<String> keys = values.keySet().iterator();
					String paramName;
					Object paramValue;
					boolean needSeparator = false;
					while (keys.hasNext()) {
						paramName = keys.next();
						paramValue = values.get(paramName);
						// Entries with a blank name or null value are skipped, and commas (AND for
						// BETWEEN) go only between the entries written.
						if (StringUtils.hasText(paramName) && paramValue != null) {
							if (needSeparator) {
								expression.append(operation == Condition.OP_BETWEEN || operation == Condition.OP_NOT_BETWEEN ? " AND " : ",");
							}
							expression.append(":" + paramName);
							parameters.put(paramName, paramValue);
							needSeparator = true;
						}

					}
				}
				if (needRightBracket) {
					expression.append(")");
				}
			}
		}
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
		// Returns the live map; changes made through it affect this condition.
		return parameters;
	}

	/**
	 * Text is concatenated with no operator or spacing, so the caller supplies separators.
	 */
	public SqlExpression append(SqlExpression expression) {
		if (expression != null) {
			this.expression.append(expression.toString());
			parameters.putAll(expression.getParameters());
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
	}

	/**
	 * Here are all SQL operator wil be supported.
	 * Returns the String value of Condition operator.
	 *
	 * @param operation
	 * @return
	 */
	public static String getOperator(int operation) {
		// Every operator is padded with spaces so it can sit directly between column and value.
		// Codes without a case give an empty string.
		String operator = "";
		switch (operation) {
			case OP_NONE:
				operator = " ";
				break;
			case OP_EQ:
				operator = " = ";
				break;
			case OP_NEQ:
				operator = " <> ";
				break;
			case OP_GT:
				operator = " > ";
				break;
			case OP_GTE:
				operator = " >= ";
				break;
			case OP_LT:
				operator = " < ";
				break;
			case OP_LTE:
				operator = " <= ";
				break;
			case OP_LIKE:
				operator = " LIKE ";
				break;
			case OP_NOT_LIKE:
				operator = " NOT LIKE ";
				break;
			case OP_BETWEEN:
				operator = " BETWEEN ";
				break;
			case OP_NOT_BETWEEN:
				operator = " NOT BETWEEN ";
				break;

			case OP_BEGINS:
				operator = " BEGINS ";
				break;
			case OP_NOT_BEGINS:
				operator = " NOT BEGINS ";
				break;

			case OP_ENDS:
				operator = " ENDS ";
				break;
			case OP_NOT_ENDS:
				operator = " NOT ENDS ";
				break;

			case OP_CONTAINS:
				operator = " CONTAINS ";
				break;
			case OP_NOT_CONTAINS:
				operator = " NOT CONTAINS ";
				break;

			case OP_EXISTS:
				operator = " EXISTS ";
				break;
			case OP_NOT_EXISTS:
				operator = " NOT EXISTS ";
				break;
			case OP_IN:
				operator = " IN ";
				break;
			case OP_NOT_IN:
				operator = " NOT IN ";
				break;
			case OP_IS_NULL:
				operator = " IS NULL ";
				break;
			case OP_IS_NOT_NULL:
				operator = " IS NOT NULL ";
				break;

			case AND:
				operator = " AND ";
				break;

			case OR:
				operator = " OR ";
				break;
			case OP_UNION:
				operator = " UNION ";
				break;
			case OP_UNION_ALL:
				operator = " UNION ALL ";
				break;
            default:
                break;
		}
		return operator;
	}

}
