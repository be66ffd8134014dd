/*
 * Builds and runs a native SQL query that lists the distinct effective dates of one settings table
 * as formatted text, each with its approved flag, and maps every row onto a Parameter. The table
 * name, the column names and the date format come from setters. afterPropertiesSet replaces blank
 * column names and a blank format with the defaults. The four-argument method repeats the same
 * fallback, so it also works when called directly with blank values. The schema comes from
 * getMySchema in the base class, and any failure is logged and rethrown as DataAccessException.
 */
package cafe.core.dao;

import cafe.core.bean.Parameter;
import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.support.AliasBean;
import cafe.core.dao.support.IGenericDaoSupport;
import cafe.core.dao.support.SqlQueryBean;
import cafe.core.dmo.DomainModelObject;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.StringUtils;

public class AbstractSimpleSettingDAO<T extends DomainModelObject> extends GenericBaseDAO<T> implements ISimpleSettingDAO<T>,
		InitializingBean {
	private static CafeLog log = CafeLogFactory.getLog("SERVICE", AbstractSimpleSettingDAO.class);

	public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";
	public static final String DEFAULT_EFFECTIVE_DATE_COLUMN_NAME = "EFFECTIVE_DATE";
	public static final String DEFAULT_APPROVED_FLAG_COLUMN_NAME = "APPROVED_FLAG";

	/**
	 * Unlike the other three settings, tableName gets no default in afterPropertiesSet, so it must
	 * be set before the no-argument getEffectiveDateList is called.
	 */
	private String tableName;
	private String effectiveDateColumnName;
	private String approvedFlagColumnName;
	private String dateFormat;

	public AbstractSimpleSettingDAO() {
		super();
	}

	public AbstractSimpleSettingDAO(IGenericDaoSupport daoSupport) {
		super(daoSupport);
	}

	/**
	 * Passes the configured fields, which afterPropertiesSet has already defaulted when Spring
	 * initialised the bean.
	 */
	public List<Parameter> getEffectiveDateList() throws DataAccessException {
		return this
				.getEffectiveDateList(tableName, effectiveDateColumnName, approvedFlagColumnName, dateFormat);
	}

	public List<Parameter> getEffectiveDateList(String tableName, String effectiveDateColumnName,
			String approvedFlagColumnName, String dateFormat) throws DataAccessException {
		String pattern = StringUtils.hasText(dateFormat) ? dateFormat : DEFAULT_DATE_FORMAT;

		String effectiveDateColumn = StringUtils.hasText(effectiveDateColumnName) ? effectiveDateColumnName : 
			DEFAULT_EFFECTIVE_DATE_COLUMN_NAME;
		String approvedFlagColumn = StringUtils.hasText(approvedFlagColumnName) ? approvedFlagColumnName : 
			DEFAULT_APPROVED_FLAG_COLUMN_NAME;

		try {
			String schema = this.getMySchema();

			SqlStatement sql = new SqlStatement(false);
			// The name and value columns carry the same formatted date text. DISTINCT applies to
			// the whole select row, so one date appears once for each different approved flag it
			// has.
			sql.addSelectClause("DISTINCT to_char(" + effectiveDateColumn + ", '" + pattern + "')", "name");
			sql.addSelectClause("to_char(" + effectiveDateColumn + ", '" + pattern + "')", "value");
			sql.addSelectClause(approvedFlagColumn, "approvedFlag");
			// The table name is used as given, always prefixed with the schema and a dot, so it
			// must not already contain a schema.
			sql.setFromExpression(schema + "." + tableName);
			// Sorting is on the formatted text. With the default pattern yyyy/MM/dd, text order
			// matches date order, so the newest date comes first. A custom pattern may not keep
			// that order.
			sql.setOrderByExpression("value desc");

			// The query bean and the alias bean are built before sql.clear(), so both are taken
			// from the filled statement.
			SqlQueryBean sqlQueryBean = sql.createSqlQueryBean();
			AliasBean aliasBean = sql.createAliasBean(Parameter.class);

			sql.clear();

			return this.getDaoSupport().findByNativeSql(sqlQueryBean, aliasBean);
		}
		catch (Exception e) {
			log.error("getEffectiveDateList", "get effective date list is failed:" + e, e);
			throw new DataAccessException(e);
		}
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setEffectiveDateColumnName(String effectiveDateColumnName) {
		this.effectiveDateColumnName = effectiveDateColumnName;
	}

	public void setApprovedFlagColumnName(String approvedFlagColumnName) {
		this.approvedFlagColumnName = approvedFlagColumnName;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Runs after Spring has injected the properties. It fills only blank values and leaves
	 * explicitly set ones unchanged.
	 */
	public void afterPropertiesSet() throws Exception {
		if (!StringUtils.hasText(effectiveDateColumnName)) {
			effectiveDateColumnName = DEFAULT_EFFECTIVE_DATE_COLUMN_NAME;
		}

		if (!StringUtils.hasText(approvedFlagColumnName)) {
			approvedFlagColumnName = DEFAULT_APPROVED_FLAG_COLUMN_NAME;
		}

		if (!StringUtils.hasText(dateFormat)) {
			dateFormat = DEFAULT_DATE_FORMAT;
		}
	}
}
