/*
 * Generic DAO base that turns entity operations, primary-key lookups, queries built from column
 * maps and Condition lists, and named query templates into calls on an IGenericDaoSupport,
 * wrapping failures in DataAccessException. Query methods build a SqlStatement, prefix bare table
 * names with the schema from getMySchema, and run it as native SQL mapped onto an alias bean
 * class. It also issues sequence numbers, either from configured sequence SQL or from a locked and
 * incremented SequenceNumberControl row, with a time and hash based number as the last fallback.
 * generateGeneralUUID joins a prefix to such a number fitted to a fixed width. daoSupport must be
 * set before any data method runs.
 */
package cafe.core.dao;

import cafe.core.dao.criterion.Condition;
import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.support.AliasBean;
import cafe.core.dao.support.IGenericDaoSupport;
import cafe.core.dao.support.SimpleQueryAttribute;
import cafe.core.dao.support.SqlQueryBean;
import cafe.core.dmo.DomainModelObject;
import cafe.core.dmo.SequenceNumberControl;
import cafe.core.dmo.SequenceNumberControlId;
import cafe.core.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.springframework.util.ClassUtils;
import org.springframework.util.CollectionUtils;

public abstract class GenericBaseDAO<E extends DomainModelObject> implements IGenericBaseDAO<E> {
	private static final Log log = LogFactory.getLog(GenericBaseDAO.class);

	/**
	 * generateGeneralUUID uses these when the caller gives no attribute value or width. The two
	 * instance fields below can override them, and a blank or non-positive override falls back to
	 * these constants.
	 */
	public static final String DEFAULT_SEQNO_TABLE_TYPE_ATTR_VALUE = "999999";
	public static final int DEFAULT_SEQNO_FMT_LENGTH = 8;

	private String defaultAttrValueOfSeqNoType = DEFAULT_SEQNO_TABLE_TYPE_ATTR_VALUE;
	private int defaultSeqNoFormatLength = DEFAULT_SEQNO_FMT_LENGTH;

	/**
	 * When set and present among daoSupport's schemas, this realm's schema replaces the support
	 * default in getMySchema.
	 */
	private String myRealm;

	private IGenericDaoSupport daoSupport;

	/**
	 * Maps an actionId to the query template that findBySimpleNamedQuery expands.
	 */
	private Map<String, SimpleQueryAttribute> simpleNamedQueries;

	/**
	 * sequenceSql serves getSeqNo when the type is blank, and sequenceSqls is looked up by type
	 * otherwise; see getSequenceSql.
	 */
	private String sequenceSql;
	private Map<String, String> sequenceSqls;

	public GenericBaseDAO() {
	}

	public GenericBaseDAO(IGenericDaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public IGenericDaoSupport getDaoSupport() {
		return this.daoSupport;
	}

	public void setDaoSupport(IGenericDaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	@SuppressWarnings("unchecked")
	public E findByPrimaryKey(String entityName, Serializable id) throws DataAccessException {
		Object entity = null;
		try {
			entity = this.daoSupport.findById(entityName, id);
		}
		catch (Throwable e) {
			throw new DataAccessException("FWK-MSG-DB-E0010", e);
		}
		return (E) entity;
	}

	@SuppressWarnings("unchecked")
	public E findByPrimaryKey(Class<E> entityClass, Serializable id) throws DataAccessException {
		E entity = null;
		try {
			entity = (E) this.daoSupport.findById(entityClass, id);
			this.daoSupport.flush();
		}
		catch (Throwable e) {
			throw new DataAccessException("FWK-MSG-DB-E0010", e);
		}
		return entity;
	}

	@SuppressWarnings("unchecked")
	public E findByPrimaryKey(E entity) throws DataAccessException {
		// The entity's runtime class chooses the mapped type, and its id is the key, so a null
		// entity or null id is rejected before any lookup.
		if ((entity == null) || (entity.getId() == null)) {
			throw new DataAccessException("Entity object or its id can't be null !");
		}

		Class<E> entityClass = (Class<E>) entity.getClass();
		return this.findByPrimaryKey(entityClass, (Serializable) entity.getId());
	}

	@SuppressWarnings("unchecked")
	protected <T> T findByPrimaryKeyWithAliasBean(String tableName, String[] primaryKeyColumnNames,
			Object[] primaryKeyValues, String[] displayColumns, String[] columnsAliaNames, Class<T> aliasBeanClass)
			throws DataAccessException {
		if (!StringUtils.hasText(tableName)) {
			throw new DataAccessException("table Name can't be null");
		}

		if ((primaryKeyColumnNames == null) || (primaryKeyValues == null)) {
			throw new DataAccessException("primary key can't be null");
		}

		if (primaryKeyColumnNames.length != primaryKeyValues.length) {
			throw new DataAccessException("Length of primaryKeyColumnNames array must match length of primaryKeyValues array");
		}

		// The length check applies only when both arrays are given.
		if ((displayColumns != null) && (columnsAliaNames != null) && (displayColumns.length != columnsAliaNames.length)) {
			throw new DataAccessException("Length of displayColumns array must match length of columnsAliaNames array");
		}

		// A HashMap holds the columns, so the select order follows the map's iteration order, not
		// the array order.
		Map<String, String> columns = new HashMap<String, String>();
		if ((displayColumns != null) && (displayColumns.length > 0)) {
			for (int i = 0; i < displayColumns.length; i++) {
				columns.put(displayColumns[i], columnsAliaNames[i]);
			}
		}

		// equality match on each primary key column
		List<Condition> predicates = new ArrayList<Condition>();
		for (int i = 0; i < primaryKeyColumnNames.length; i++) {
			predicates.add(new Condition(primaryKeyColumnNames[i], Condition.OP_EQ, primaryKeyValues[i]));
		}

		List result = this.findBySimpleQuery(new String[] { tableName }, columns, predicates, aliasBeanClass);
		if (CollectionUtils.isEmpty(result)) {
			return null;
		}

		return (T) result.get(0);
	}

	public List findBySimpleQuery(String[] tableNames, Map<String, String> displayColumns, List<Condition> predicates,
			Class aliasBeanClass) throws DataAccessException {
		return this.findBySimpleQuery(tableNames, displayColumns, predicates, aliasBeanClass, 0, 0);
	}

	@SuppressWarnings("unchecked")
	public List findBySimpleQuery(String[] tableNames, Map<String, String> displayColumns, List<Condition> predicates,
			Class aliasBeanClass, int startPage, int pageSize) throws DataAccessException {
		// Paging values go straight to SqlStatement; the overload without paging passes 0 and 0.
		if ((tableNames == null) || (tableNames.length <= 0)) {
			throw new DataAccessException("table Name can't be empty");
		}

		try {
			SqlStatement sql = new SqlStatement(startPage, pageSize);
			// A null or empty map selects *. Otherwise each key is a column and its value is the
			// alias bean field that receives it.
			if (CollectionUtils.isEmpty(displayColumns)) {
				sql.addSelectClause("*");
			}
			else {
				Iterator<String> columnNames = displayColumns.keySet().iterator();
				String columnName = null;
				String aliasBeanFieldName = null;

				while (columnNames.hasNext()) {
					columnName = columnNames.next();
					aliasBeanFieldName = displayColumns.get(columnName);
					sql.addSelectColumn(columnName, aliasBeanFieldName);
				}
			}

			// Each entry may list several comma-separated tables. Any name without a dot gets the
			// schema prefix, and a name with a dot is used as written. Example: {"A, s2.B"} with
			// schema S gives FROM S.A and s2.B.
			for (int i = 0; i < tableNames.length; i++) {
				String fullTableName = tableNames[i];
				String[] tables = StringUtils.commaDelimitedListToStringArray(fullTableName);
				for (int j = 0; j < tables.length; j++) {
					tables[j] = StringUtils.trimWhitespace(tables[j]);
					if (tables[j].indexOf(".") < 0) {
						String schemaName = this.getMySchema();
						fullTableName = schemaName + "." + tables[j];
					}
					else {
						fullTableName = tables[j];
					}
					sql.addFromExpression(fullTableName);
				}
			}

			if (!CollectionUtils.isEmpty(predicates)) {
				for (int i = 0; i < predicates.size(); i++) {
					sql.addWhereClause(predicates.get(i));
				}
			}

			SqlQueryBean sqlQueryBean = sql.createSqlQueryBean();
			AliasBean aliasBean = null;
			// Without a class, aliasBean stays null and row mapping is left to
			// daoSupport.findByNativeSql.
			if (aliasBeanClass != null) {
				aliasBean = sql.createAliasBean(aliasBeanClass);
			}
			sql.clear();
			
			List result = this.daoSupport.findByNativeSql(sqlQueryBean, aliasBean);
			this.daoSupport.flush();
			return result;
		}
		catch (Exception e) {
			// Only Exception is caught here, not Throwable, and it is logged at debug level before
			// being wrapped.
			log.debug("find with alias bean is failed!", e);
			throw new DataAccessException(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected List findBySimpleNamedQuery(String actionId, Map<String, Object> filters) throws DataAccessException {
		return this.findBySimpleNamedQuery(actionId, filters, 0, 0);
	}

	@SuppressWarnings("unchecked")
	protected List findBySimpleNamedQuery(String actionId, Map<String, Object> filters, int startPage, int pageSize)
			throws DataAccessException {
		// Returns null rather than an empty list when no templates are configured. A blank or
		// unknown actionId raises FWK-MSG-COM-E0015.
		if (CollectionUtils.isEmpty(simpleNamedQueries)) {
			return null;
		}

		if (!StringUtils.hasText(actionId) || !simpleNamedQueries.containsKey(actionId)) {
			throw new DataAccessException("FWK-MSG-COM-E0015");
		}

		SimpleQueryAttribute sqa = simpleNamedQueries.get(actionId);
		Class aliasBeanClass = null;

		try {
			// The template names its alias bean class as a string. That class is loaded here, and
			// a load failure is wrapped.
			aliasBeanClass = ClassUtils.forName(sqa.getAliasBeanClass());
		}
		catch (Exception e) {
			throw new DataAccessException(e);
		}

		List<Condition> predicates = new ArrayList<Condition>();
		if (!CollectionUtils.isEmpty(sqa.getPredicates())) {
			for (int i = 0; i < sqa.getPredicates().size(); i++) {
				// The text after the first colon, with all whitespace removed and cut at the first
				// ")", names a filter entry. Example: "STATUS = :status" with filters {status:
				// "A"} becomes Condition("STATUS = :status", "A"). Without a non-null status entry
				// the predicate is left out, and a string with no colon is added unconditionally.
				String predicateStr = (String) sqa.getPredicates().get(i);

				int index = predicateStr.indexOf(":");
				if (index >= 0) {
					String paramName = StringUtils.trimAllWhitespace(predicateStr.substring(index + 1));
					int endIndex = paramName.indexOf(")");
					if (endIndex >= 0) {
						paramName = paramName.substring(0, endIndex);
					}

					if ((filters != null) && filters.containsKey(paramName)) {
						Object value = filters.get(paramName);
						if (value != null) {
							if (value instanceof Collection) {
								// collection values only support the IN and NOT IN operators
								predicateStr = predicateStr.substring(0, index);
								// Splits at the first space into column and operator. A collection
								// value with any operator other than IN and NOT IN drops the
								// predicate.
								int opIndex = predicateStr.indexOf(" ");
								if (opIndex >= 0) {
									// Example: "CODE in :codes" leaves "CODE in " before the
									// colon, giving column "CODE" and operator text " in ", which
									// is then compared, ignoring case, with getOperator's text.
									String operator = predicateStr.substring(opIndex);
									predicateStr = predicateStr.substring(0, opIndex);
									if (operator.equalsIgnoreCase(Condition.getOperator(Condition.OP_IN))) {
										predicates.add(new Condition(predicateStr, Condition.OP_IN, value));
									}
									else if (operator.equalsIgnoreCase(Condition.getOperator(Condition.OP_NOT_IN))) {
										predicates.add(new Condition(predicateStr, Condition.OP_NOT_IN, value));
									}
								}
							}
							else
								predicates.add(new Condition(predicateStr, value));
						}
					}
				}
				else {
					predicates.add(new Condition(predicateStr));
				}
			}
		}

		return this.findBySimpleQuery(sqa.getTableNames(), sqa.getDisplayColumns(), predicates, aliasBeanClass,
				startPage, pageSize);
	}

	/**
	 * Returns the next number for a type. If getSequenceSql yields SQL, the first value of its
	 * result is returned. Otherwise the SequenceNumberControl row keyed by type and attribute
	 * value is loaded with LockMode.UPGRADE. A stored 41 becomes 42, saved and returned; a missing
	 * or unloadable row is created with 1. Every failure on either path reaches the outer catch,
	 * which logs and returns getSimpleSeqNo instead of throwing.
	 */
	public long getSeqNo(String type, String attributeValue) throws DataAccessException {
		Long seqNo = null;
		SequenceNumberControl snc = null;
		
		long currentTime = System.currentTimeMillis();

		try {
			String sequenceSqlStatement = this.getSequenceSql(type);
			if (StringUtils.hasText(sequenceSqlStatement)) {
				try {
					List<BigDecimal> result = daoSupport.findByNativeSql(sequenceSqlStatement);
					daoSupport.flush();

					seqNo = Long.valueOf(result.get(0).longValue());
					return seqNo;
				}
				catch (Exception e) {
					log.error("get sequence number is failed:" + e, e);
					throw e;
				}
			}
			
			SequenceNumberControlId id = new SequenceNumberControlId(type, attributeValue);

			seqNo = new Long(0);
			synchronized (seqNo) {
				try {
					try {
						snc = (SequenceNumberControl) this.daoSupport.load(SequenceNumberControl.class, id,
								LockMode.UPGRADE);

						// A stored null counts as 0, so the first increment yields 1.
						if ((snc != null) && (snc.getSeqNo() == null)) {
							snc.setSeqNo(Long.valueOf(0));
						}
					}
					catch (Throwable e) {
						log.debug("load persistant object sequence number is failed:" + e, e);
						snc = null;
					}

					if (snc == null) {
						seqNo = Long.valueOf(1);
						snc = new SequenceNumberControl(id, seqNo);

						this.daoSupport.save(snc);
					}
					else {
						seqNo = snc.getSeqNo().longValue() + 1;

						snc.setSeqNo(seqNo);
						this.daoSupport.saveOrUpdate(snc);
					}

					this.daoSupport.flush();
				}
				catch (Throwable ee) {
					log.error("get sequence number is failed:" + ee, ee);
					throw new DataAccessException("FWK-MSG-COM-E0023", ee);
				}
			}
		}
		catch (Throwable ee) {
			log.error("get sequence number is failed:" + ee, ee);
			return getSimpleSeqNo();
		}
		finally {
			// Runs on every exit, including the sequence-SQL return, where snc is still null.
			// Errors from attachClean are ignored so they cannot replace the result.
			try {
				if (snc != null) {
					this.daoSupport.attachClean(snc);
				}
			}
			catch (Throwable e) {
			}

			log.debug("get sequence number(" + seqNo + ") of " + type + " 'time ("
					+ (System.currentTimeMillis() - currentTime) + " ms)");
		}

		return seqNo.longValue();
	}

	/**
	 * A null type selects the default sequenceSql, or the table row keyed by null values when none
	 * is set.
	 */
	public long getSeqNo() throws DataAccessException {
		return getSeqNo(null, null);
	}
	
	/**
	 * Example: a 13-digit time, up to 10 hash digits and 2 random digits make about 25 digits once
	 * the dash is removed. Keeping 18 drops the time's leading digits.
	 */
	public static long getSimpleSeqNo()
	{
		String uuid = generateSimpleUUID();
		uuid = StringUtils.replace(uuid, "-", "");
		// Keeps the last 18 digits, which always fit in a long.
		return Long.valueOf(uuid.substring(Math.max(0, uuid.length() - 18)));
	}
	
	/**
	 * The result is the current millis, a dash, the absolute hash of a random UUID, and then the
	 * result of a random number from 0 to 100 passed through toFixString with width 2.
	 */
	public static String generateSimpleUUID() {
	    StringBuffer sb = new StringBuffer("");
	    sb.append(System.currentTimeMillis());
	    int hashCode = Math.abs(UUID.randomUUID().hashCode());
	    sb.append("-");
	    sb.append(hashCode);

	    String random = StringUtils.toFixString(2, Math.round(Math.random() * 100.0D));
	    sb.append(random);

	    return sb.toString();
	}
	
	/**
	 * Unlike the static method of the same name, this one draws a table or SQL sequence number
	 * through generateGeneralUUID with a null table name and the default width.
	 */
	public String generateSimpleUUID(String caseId)
	{
		return this.generateGeneralUUID(caseId, 0);
	}

	public String generateGeneralUUID(String caseId, int seqNoLength)
	{
		return this.generateGeneralUUID(caseId, null, null, seqNoLength);
	}

	/**
	 * The prefix is caseId, or the current millis when it is null, then a dash and the number from
	 * getSeqNo, with tableName used as its type. A number of 10^width or more keeps only its last
	 * width digits; smaller ones go through toFixString. Example: with width 8, 123456789 becomes
	 * "23456789" and 42 becomes toFixString(8, 42).
	 */
	public String generateGeneralUUID(String caseId, String tableName, String attributeValue, int seqNoLength) throws DataAccessException
	{
		try
		{
			StringBuffer uuid = new StringBuffer("");
			uuid.append(caseId == null ? System.currentTimeMillis() + "" : caseId);

			if (!StringUtils.hasText(attributeValue))
			{
				attributeValue = this.getDefaultAttrValueOfSeqNoType();
			}

			if (seqNoLength <= 0)
			{
				seqNoLength = this.getDefaultSeqNoFormatLength();
			}
			
			long lnSeqNo = this.getSeqNo(tableName, attributeValue);
			String strSeqNo = null;

			double upperBound = Math.pow(10D, seqNoLength);
			if (lnSeqNo >= upperBound)
			{
				strSeqNo = String.valueOf(lnSeqNo);
				strSeqNo = strSeqNo.substring(strSeqNo.length() - seqNoLength);
			}
			else
			{
				strSeqNo = StringUtils.toFixString(seqNoLength, lnSeqNo);
			}

			uuid.append("-" + strSeqNo);
			return uuid.toString();
		}
		catch (Throwable e)
		{
			log.debug("get sequence no is failed:" + e, e);
			e.printStackTrace();
			
			throw new DataAccessException(e);
		}
	}

	public String generateGeneralUUID(String caseId, String tableName) throws DataAccessException
	{
		return this.generateGeneralUUID(caseId, tableName, null, 0);
	}

	public String generateGeneralUUID(String tableName) throws DataAccessException
	{
		return this.generateGeneralUUID(null, tableName, null, 0);
	}
	
	/**
	 * Deletes and flushes at once, so constraint errors surface here as FWK-MSG-DB-E0005.
	 */
	public void delete(E entity) throws DataAccessException {
		try {
			this.daoSupport.delete(entity);
			this.daoSupport.flush();
		}
		catch (Throwable e) {
			throw new DataAccessException("FWK-MSG-DB-E0005", e);
		}
	}

	@SuppressWarnings("unchecked")
	public E insert(E entity) throws DataAccessException {
		try {
			if (entity == null) {
				throw new DataAccessException("FWK-MSG-COM-E0017");
			}

			Serializable id = this.daoSupport.save(entity);
			entity.setId(id);
			this.daoSupport.flush();
		}
		catch (Throwable e) {
			throw new DataAccessException("FWK-MSG-DB-E0003", e);
		}

		return entity;
	}

	@SuppressWarnings("unchecked")
	public E update(E entity) throws DataAccessException {
		try {
			if (entity == null) {
				throw new DataAccessException("FWK-MSG-COM-E0017");
			}

			this.daoSupport.update(entity);
			this.daoSupport.flush();
		}
		catch (Throwable e) {
			throw new DataAccessException("FWK-MSG-DB-E0004", e);
		}

		return entity;
	}

	@SuppressWarnings("unchecked")
	public E save(E entity) throws DataAccessException {
		try {
			if (entity == null) {
				throw new DataAccessException("FWK-MSG-COM-E0017");
			}
			this.daoSupport.saveOrUpdate(entity);
			this.daoSupport.flush();
		}
		catch (Throwable e) {
			throw new DataAccessException("FWK-MSG-DB-E0004", e);
		}

		return entity;
	}

	protected String getSchema(String realm) {
		return this.daoSupport.getSchema(realm);
	}

	private String getDefaultAttrValueOfSeqNoType() {
		return !StringUtils.hasText(defaultAttrValueOfSeqNoType) ? DEFAULT_SEQNO_TABLE_TYPE_ATTR_VALUE
				: this.defaultAttrValueOfSeqNoType;
	}

	public void setDefaultAttrValueOfSeqNoType(String defaultAttributeValue) {
		this.defaultAttrValueOfSeqNoType = defaultAttributeValue;
	}

	private int getDefaultSeqNoFormatLength() {
		return defaultSeqNoFormatLength <= 0 ? DEFAULT_SEQNO_FMT_LENGTH : defaultSeqNoFormatLength;
	}

	public void setDefaultSeqNoFormatLength(int defaultSeqNoFormatLength) {
		this.defaultSeqNoFormatLength = defaultSeqNoFormatLength;
	}

	public String getMyRealm() {
		return this.myRealm;
	}

	public void setMyRealm(String myRealm) {
		this.myRealm = myRealm;
	}

	/**
	 * Uses the support's own schema unless myRealm is set and daoSupport has a schema mapped for
	 * that realm.
	 */
	public String getMySchema() {
		String schema = this.getDaoSupport().getMySchema();
		if ((StringUtils.hasText(myRealm)) && (!CollectionUtils.isEmpty(this.daoSupport.getSchemas()))
				&& (this.daoSupport.getSchemas().containsKey(this.myRealm))) {
			schema = this.daoSupport.getSchema(this.myRealm);
		}
		return schema;
	}

	public Map<String, SimpleQueryAttribute> getSimpleNamedQueries() {
		return this.simpleNamedQueries;
	}

	public void setSimpleNamedQueries(Map<String, SimpleQueryAttribute> simpleNamedQueries) {
		this.simpleNamedQueries = simpleNamedQueries;
	}

	public void setSequenceSql(String dbSequence) {
		this.sequenceSql = dbSequence;
	}

	/**
	 * A blank type returns sequenceSql. Any other type is looked up only in sequenceSqls, with no
	 * fallback, so an unmapped type returns null and getSeqNo then uses the table row.
	 */
	public String getSequenceSql(String type) {
		String sequenceSqlStatement = null;

		if (!StringUtils.hasText(type)) {
			sequenceSqlStatement = this.sequenceSql;
		}
		else if (!CollectionUtils.isEmpty(this.sequenceSqls) && this.sequenceSqls.containsKey(type)) {
			sequenceSqlStatement = this.sequenceSqls.get(type);
		}

		return sequenceSqlStatement;
	}

	public void setSequenceSqls(Map<String, String> sequenceSqls) {
		this.sequenceSqls = sequenceSqls;
	}
}
