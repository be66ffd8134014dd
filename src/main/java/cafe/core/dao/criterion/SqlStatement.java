/*
 * Builds SQL query text from separately held parts (raw prefix text, a select list, a FROM list, a
 * criteria expression, GROUP BY, ORDER BY and statements joined with UNION ALL), together with a
 * map of named parameters collected from those parts. Callers fill the parts through chainable add
 * and set methods in any order, and toString assembles them in one fixed order. getParameters
 * copies parameters from the select and criteria expressions into this statement's own map.
 * createSqlQueryBean then packages the rendered text, that map and the paging values into a
 * SqlQueryBean, and createAliasBean pairs a target class with scalar types from the select list.
 */
package cafe.core.dao.criterion;

import cafe.core.dao.support.AliasBean;
import cafe.core.dao.support.SqlQueryBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class SqlStatement implements SqlExpression {
    private static final Log log = LogFactory.getLog(SqlStatement.class);

    private SelectExpression selectExpression = null;
    private StringBuffer     fromExpression   = null;
    private CriteriaExpression whereExpression = null;
    private String           groupByExpression = null;
    private String           orderByExpression = null;

    private Map<String, Object> parameters      = null;
    private StringBuffer        statement       = null;
    /**
     * When false, toString appends the criteria text after a single space without the WHERE
     * keyword.
     */
    private boolean             needWhereClause = true; //true=Yes
    /**
     * Default target class for createAliasBean when no class is passed in; null means a plain
     * AliasBean is built.
     */
    private Class aliasBeanClass = null;
    /**
     * Set only by distinct(); it is pushed onto the select expression when the statement is
     * rendered, not when the flag is set.
     */
    private boolean             distinct = false;
    /**
     * Statements rendered after GROUP BY, each preceded by the UNION ALL operator text.
     */
    private List<SqlStatement> unions = null;
    /**
     * Paging values are passed unchanged to SqlQueryBean; constructors that take no paging
     * arguments leave both at 0.
     */
    private int startPage = 0;
    private int pageSize = 0;

    /**
     * Creates every part as an empty object so append and toString can work on them without null
     * checks; needWhereClause stays true.
     */
    public SqlStatement() {
        selectExpression  = new SelectExpression();
        fromExpression   = new StringBuffer("");
        whereExpression  = new CriteriaExpression();
        groupByExpression = "";
        orderByExpression = "";
        parameters       = new HashMap<String, Object>();
        statement        = new StringBuffer("");
        unions           = new ArrayList<SqlStatement>();
    }

    public SqlStatement(boolean needWhereClause) {
        this(null, needWhereClause);
    }

    public SqlStatement(Class aliasBeanClass) {
        this(aliasBeanClass, true);
    }

    public SqlStatement(Class aliasBeanClass, boolean needWhereClause) {
        this(aliasBeanClass, needWhereClause, 0, 0);
    }

    public SqlStatement(boolean needWhereClause, int startPage, int pageSize) {
        this(null, needWhereClause, startPage, pageSize);
    }

    public SqlStatement(Class aliasBeanClass, int startPage, int pageSize) {
        this(aliasBeanClass, true, startPage, pageSize);
    }

    public SqlStatement(int startPage, int pageSize) {
        this(null, true, startPage, pageSize);
    }

    public SqlStatement(Class aliasBeanClass, boolean needWhereClause, int startPage, int pageSize) {
        // Runs first so that all parts exist before the remaining fields are assigned.
        this();
        this.aliasBeanClass = aliasBeanClass;
        this.needWhereClause = needWhereClause;
        this.startPage = startPage;
        this.pageSize = pageSize;
    }

    /**
     * Sorts the expression by its runtime type: a SelectExpression is merged into the select list
     * and a CriteriaExpression into the criteria. Any other expression is rendered immediately
     * into the raw prefix that toString places before SELECT, and its parameters are copied at
     * that moment. A null argument is ignored.
     */
    public SqlExpression append(SqlExpression expression) {
        if (expression != null) {
            if (expression instanceof SelectExpression) {
                selectExpression.append(expression);
            }
            else if (expression instanceof CriteriaExpression) {
                whereExpression.append(expression);
            } else {
                // The leading space means the prefix starts with whitespace, which toString trims
                // before it checks for SELECT.
                statement.append(" ");
                statement.append(expression.toString());
                parameters.putAll(expression.getParameters());
            }
        }
        return this;
    }

    /**
     * Resets the query parts, parameters and alias class but keeps needWhereClause, distinct,
     * startPage and pageSize. GROUP BY and ORDER BY become null rather than empty, and toString
     * treats both the same way because it tests them with hasText.
     */
    public void clear() {
        selectExpression.clear();
        fromExpression.delete(0, fromExpression.length());
        whereExpression.clear();
        orderByExpression = null;
        groupByExpression = null;
        statement.delete(0, statement.length());
        parameters.clear();
        aliasBeanClass = null;
        unions.clear();
    }

    /**
     * Copies select parameters and then criteria parameters into this statement's map, so a
     * criteria value replaces a select value with the same name. Parameters from FROM subqueries
     * and raw appends were copied when those parts were added, while union parameters arrive only
     * during toString. The returned map is the internal field itself.
     */
    public Map<String, Object> getParameters() {
        if (!CollectionUtils.isEmpty(selectExpression.getParameters())) {
            this.parameters.putAll(selectExpression.getParameters());
            selectExpression.getParameters().clear();
        }
        if (!CollectionUtils.isEmpty(this.whereExpression.getParameters())) {
            this.parameters.putAll(this.whereExpression.getParameters());
            this.whereExpression.getParameters().clear();
        }
        return this.parameters;
    }

    public SelectExpression getSelectExpression() {
        return selectExpression;
    }

    public void setSelectExpression(SelectExpression selectExpression) {
        // Replacing the part with null makes toString skip the select clause.
        this.selectExpression = selectExpression;
    }

    public SqlStatement addSelectClause(String expression) {
        selectExpression.append(expression);
        return this;
    }

    public SqlStatement addSelectClause(SqlExpression expression, String alias) {
        selectExpression.append(expression, alias);
        return this;
    }

    public SqlStatement addSelectClause(String expression, String alias) {
        selectExpression.append(expression, alias);
        return this;
    }

    public SqlStatement addSelectClause(SqlExpression expression) {
        selectExpression.append(expression);
        return this;
    }

    public SqlStatement addSelectColumn(String columnName, String alias) {
        selectExpression.addColumn(columnName, alias);
        return this;
    }

    public SqlStatement addSelectColumns(String[] columns, String[] aliases) throws Exception {
        selectExpression.addColumns(columns, aliases);
        return this;
    }

    public String getFromExpression() {
        return this.fromExpression.toString();
    }

    /**
     * Clears the FROM list first, so blank text leaves FROM empty.
     */
    public void setFromExpression(String fromExpression) {
        this.fromExpression.delete(0, this.fromExpression.length());
        addFromExpression(fromExpression);
    }

    public void setFromExpression(String schemaName, String tableName) {
        this.fromExpression.delete(0, this.fromExpression.length());
        addFromExpression(schemaName, tableName);
    }

    public void setFromExpression(SqlExpression expression) {
        // Passes an empty alias so that no alias follows the parenthesised subquery.
        setFromExpression(expression, "");
    }

    public void setFromExpression(SqlExpression expression, String aliasName) {
        this.fromExpression.delete(0, this.fromExpression.length());
        addFromExpression(expression, aliasName);
    }

    /**
     * Example: schema "app" and table "orders" give "app.orders"; a null or blank schema gives
     * just "orders".
     */
    public void addFromExpression(String schemaName, String tableName) {
        String schema = schemaName == null ? "" : schemaName;
        schema = StringUtils.hasText(schema) ? schema.concat(".") : schema;
        addFromExpression(schema.concat(tableName));
    }

    /**
     * Entries are joined with commas, so "a" followed by "b" gives "a,b". Blank text adds nothing
     * and adds no comma.
     */
    public void addFromExpression(String fromExpression) {
        if (StringUtils.hasText(fromExpression)) {
            if (this.fromExpression.length() > 0) {
                this.fromExpression.append(",");
            }
            this.fromExpression.append(fromExpression);
        }
    }

    public void addFromExpression(SqlExpression expression, String aliasName) {
        if (expression != null) {
            // Rendering happens before parameters are read because a nested SqlStatement merges
            // its union parameters only inside toString.
            String sql = expression.toString();
            this.parameters.putAll(expression.getParameters());
            if (this.fromExpression.length() > 0) {
                this.fromExpression.append(",");
            }
            // Example: a subquery that renders as "SELECT id FROM t" with alias "x" becomes
            // "(SELECT id FROM t) x".
            this.fromExpression.append("(" + sql + ")");
            if (StringUtils.hasText(aliasName)) {
                this.fromExpression.append(" " + aliasName);
            }
        }
    }

    public CriteriaExpression getWhereExpression() {
        return whereExpression;
    }

    /**
     * Replacing the part with null makes toString skip the criteria clause.
     */
    public void setWhereExpression(CriteriaExpression whereExpression) {
        this.whereExpression = whereExpression;
    }

    /**
     * Every addWhereClause overload hands its arguments to the matching CriteriaExpression.append
     * and returns this for chaining; the logicalOperator and operation codes are interpreted
     * there.
     */
    public SqlStatement addWhereClause(String expression) {
        this.whereExpression.append(expression);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, String expression) {
        this.whereExpression.append(logicalOperator, expression);
        return this;
    }

    public SqlStatement addWhereClause(SqlExpression expression) {
        this.whereExpression.append(expression);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, SqlExpression expression) {
        this.whereExpression.append(logicalOperator,expression);
        return this;
    }

    public SqlStatement addWhereClause( Condition expression1, int operation, Condition expression2) {
        this.whereExpression.append(expression1, operation, expression2);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, Condition expression1, int operation, Condition expression2) {
        this.whereExpression.append(logicalOperator, expression1, operation, expression2);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, String column, int operation, Collection<String> values) {
        this.whereExpression.append(logicalOperator, column, operation, values);
        return this;
    }

    public SqlStatement addWhereClause(String column, int operation, Collection<String> values) {
        this.whereExpression.append( column, operation, values);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, String column, int operation, String[] values) {
        this.whereExpression.append(logicalOperator, column, operation, values);
        return this;
    }

    public SqlStatement addWhereClause(String column, int operation, String[] values) {
        this.whereExpression.append( column, operation, values);
        return this;
    }

    public SqlStatement addWhereClause(String column, int operation, Map<String, Object> params) {
        this.whereExpression.append(column, operation, params);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, String column, int operation, Map<String, Object> params) {
        this.whereExpression.append(logicalOperator, column, operation, params);
        return this;
    }

    public SqlStatement addWhereClause(String column, int operation, String paramName, Object paramValue) {
        this.whereExpression.append(column, operation, paramName, paramValue);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, String column, int operation, String paramName, Object paramValue) {
        this.whereExpression.append(logicalOperator, column, operation, paramName, paramValue);
        return this;
    }

    public SqlStatement addWhereClause(Condition condition) {
        this.whereExpression.append(condition);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, Condition condition) {
        this.whereExpression.append(logicalOperator, condition);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, String column, int operation, SqlExpression expression) {
        this.whereExpression.append(logicalOperator, column, operation, expression);
        return this;
    }

    public SqlStatement addWhereClause(String column, int operation, SqlExpression expression) {
        this.whereExpression.append(column, operation, expression);
        return this;
    }

    public SqlStatement addWhereClause(String expression, Object value) {
        this.whereExpression.append(expression, value);
        return this;
    }

    public SqlStatement addWhereClause(int logicalOperator, String expression, Object value) {
        this.whereExpression.append(logicalOperator, expression, value);
        return this;
    }

    public String getGroupByExpression() {
        return groupByExpression;
    }

    public void setGroupByExpression(String groupByExpression) {
        this.groupByExpression = groupByExpression;
    }

    public String getOrderByExpression() {
        return orderByExpression;
    }

    public void setOrderByExpression(String orderByExpression) {
        this.orderByExpression = orderByExpression;
    }

    /**
     * Joins the columns with commas, so {"name", "id DESC"} gives "name,id DESC". A null or empty
     * array leaves the current ORDER BY unchanged.
     */
    public void setOrderByExpression(String[] columns) {
        if (columns == null || columns.length == 0) {
            return;
        }
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < columns.length; i ++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(columns[i]);
        }
        this.orderByExpression = sb.toString();
    }

    /**
     * Null is ignored. Each statement is rendered before this one's ORDER BY, in insertion order.
     */
    public SqlStatement unionAll(SqlStatement sql) {
        if (sql != null) {
            this.unions.add(sql);
        }
        return this;
    }

    /**
     * Part order is fixed: raw text, SELECT, FROM, WHERE, GROUP BY, unions, then ORDER BY.
     * Rendering also merges union parameters into this statement, so call it before reading
     * parameters.
     */
    public String toString() {
        // Raw text collected by append; it is written first, ahead of every other clause.
        String exp = statement.toString();
        StringBuffer sql = new StringBuffer(exp);
        //select statement
        if (selectExpression != null) {
            if (distinct) {
                // The flag is only ever turned on here, so it stays set on the select expression.
                selectExpression.setDistinct(true);
            }
            String selectClause = selectExpression.toString();
            if (StringUtils.hasText(selectClause)) {
                // Case-sensitive check. A raw prefix that already begins with "SELECT" (after the
                // space append() puts before it) keeps the keyword from being doubled.
                if (!exp.trim().startsWith("SELECT")) {
                    sql.append("SELECT");
                }
                // Ensures exactly one space separates the keyword from a clause that does not
                // already start with one.
                if (!selectClause.startsWith(" ")) {
                    sql.append(" ");
                }
                sql.append(selectClause);
            }
        }

        //from statement
        if (StringUtils.hasText(this.fromExpression)) {
            sql.append(" FROM ");
            sql.append(this.fromExpression);
        }

        // where statement
        if (this.whereExpression != null) {
            String whereClause = this.whereExpression.toString();
            if (StringUtils.hasText(whereClause)) {
                sql.append(" ");
                // Example: criteria text "a = :a" renders as " WHERE a = :a" by default, or as " a
                // = :a" when the flag is false.
                if (this.needWhereClause) {
                    sql.append("WHERE");
                    sql.append(" ");
                }
                sql.append(whereClause);
            }
        }
        //group by
        if (StringUtils.hasText(groupByExpression)) {
            sql.append(" GROUP BY ");
            sql.append(groupByExpression);
        }
        //union
        if (!CollectionUtils.isEmpty(unions)) {
            // UNION ALL joins the union statements
            String operator = Condition.getOperator(Condition.OP_UNION_ALL);
            // Each union is rendered recursively, including its own unions and ORDER BY. Its
            // parameters are read after rendering so that its own union parameters are already
            // merged in, and a name already present in this map is overwritten.
            for (SqlStatement stat : unions) {
                sql.append(operator);
                sql.append(stat.toString());
                // This merge runs on every render, so repeated toString calls put the same entries
                // again.
                this.parameters.putAll(stat.getParameters());
            }
        }
        //order by
        if (StringUtils.hasText(orderByExpression)) {
            sql.append(" ORDER BY ");
            sql.append(orderByExpression);
        }
        String strSql = sql.toString();
        log.debug("sql=" + strSql);
        return strSql;
    }

    public SqlQueryBean createSqlQueryBean() {
        // Rendering comes before getParameters so that union parameters are already in the map
        // when it is read.
        SqlQueryBean sqb = new SqlQueryBean(toString(), startPage, pageSize);
        if (!CollectionUtils.isEmpty(getParameters())) {
            sqb.addParameters(getParameters());
        }
        return sqb;
    }

    public AliasBean createAliasBean(Class aliasBeanClass) {
        // An explicit argument takes priority over the stored class. If both are null, a plain
        // AliasBean is returned and the select list is never consulted.
        Class target = aliasBeanClass == null ? this.aliasBeanClass : aliasBeanClass;
        return target == null ? new AliasBean() :
                new AliasBean(target, selectExpression.getScalars(target));
    }

    public AliasBean createAliasBean() {
        return createAliasBean(this.aliasBeanClass);
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void distinct() {
        this.distinct = true;
    }
}
