/*
 * Gives DAOs a single Hibernate-backed facade for entity CRUD, HQL, named, criteria, example and
 * native SQL queries, plus bulk updates and table metadata lookup. The session factory setter
 * inherited from HibernateDaoSupport builds the template through createHibernateTemplate, which
 * here returns a GenericHibernateTemplate. Most paged, native SQL and bean-parameter methods cast
 * getHibernateTemplate() to that type, so they need that override to be the one in effect. A
 * realm-to-schema map, with the DAO's own realm, supplies the default schema that getTableMetaData
 * falls back to. The fetch size and max results set here stay on the template and apply to later
 * queries through it.
 */
package cafe.core.dao.support.hibernate3;

import cafe.core.bean.db.ColumnInfo;
import cafe.core.bean.db.TableInfo;
import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.support.AliasBean;
import cafe.core.dao.support.IGenericDaoSupport;
import cafe.core.dao.support.NamedQueryBean;
import cafe.core.dao.support.SqlQueryBean;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.MetaDataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * step1继承 HibernateDaoSupport，并实现 IGenericDaoSupport 接口 step2将 HibernateTemplate 继承类设置为
 * GenericHibernateTemplate step3根据业务需要重构或新增必要方法
 *
 *
 */
public class GenericDaoSupport extends HibernateDaoSupport implements IGenericDaoSupport {

	private static final Log log = LogFactory.getLog(GenericDaoSupport.class);
	
	/**
	 * Key into the schemas map that picks this DAO's default schema; when it is blank, getMySchema
	 * yields an empty string.
	 */
	private String myRealm;
	/**
	 * Maps realm names to database schema names; it may be null, which getSchema treats the same
	 * as an empty map.
	 */
	private Map<String, String> schemas;
	
	public GenericDaoSupport() {
		super();
	}	
	
	/**
	 * Calling setSessionFactory makes the inherited support class build the template through
	 * createHibernateTemplate below, so the GenericHibernateTemplate casts in this class work.
	 */
	public GenericDaoSupport(SessionFactory sessionFactory) {
		this();
		setSessionFactory(sessionFactory);
	}
	
	/**
	 * 此方法可作为子类的定制方法创建自己的 HibernateTemplate
	 *
	 */
	public HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
		// Every cast to GenericHibernateTemplate in this class relies on this return type, so a
		// subclass overriding this method must still return that type or those calls fail with
		// ClassCastException.
		return new GenericHibernateTemplate(sessionFactory);
	}	
	
	public Object load(Class entityClass, Serializable id) throws DataAccessException {
		// With Hibernate load semantics this may hand back an uninitialised proxy, and a missing
		// row shows up as an exception rather than null; findById is the variant that returns
		// null.
		return getHibernateTemplate().load(entityClass, id);
	}

	public Object load(Class entityClass, Serializable id, LockMode lockMode) throws DataAccessException {
		return getHibernateTemplate().load(entityClass, id, lockMode);
	}
	
	public Object load(String entityName, Serializable id) throws DataAccessException {
		return getHibernateTemplate().load(entityName, id);
	}

	public Object load(String entityName, Serializable id, LockMode lockMode) throws DataAccessException {
		return getHibernateTemplate().load(entityName, id, lockMode);
	}	
	
	public List loadAll(Class entityClass) throws DataAccessException {
		return getHibernateTemplate().loadAll(entityClass);
	}
	
	public void refresh(Object entity) throws DataAccessException {
		getHibernateTemplate().refresh(entity);
	}	

	public Serializable save(Object entity) throws DataAccessException {
		return getHibernateTemplate().save(entity);
	}

	public void update(Object entity) throws DataAccessException {
		getHibernateTemplate().update(entity);
	}

	/**
	 * @param hqlQueryString HQL string, eg:"UPDATE Company AS company SET company.companyName='...', company.description=:description WHERE company.companyID=:id" or "DELETE Company AS company WHERE company.companyID=:id" or "INSERT INTO Company SELECT ...." ... ...
	 * @return number of updated or deleted entities
	 */
	public int updateByHql(String hqlQueryString) throws DataAccessException {
		// Runs as an HQL bulk statement, so changed rows are not synchronised with entities
		// already held in the session.
		return getHibernateTemplate().bulkUpdate(hqlQueryString);
	}

	/**
	 * @param hqlQueryString HQL string, eg:"UPDATE Company AS company SET company.companyName='...', company.description=? WHERE company.companyID=?" or "DELETE Company AS company WHERE company.companyID=?" or "INSERT INTO Company SELECT ...." ... ...
	 * @return number of updated or deleted entities
	 */	
	public int updateByHql(String hqlQueryString, Object[] values) throws DataAccessException {
		return getHibernateTemplate().bulkUpdate(hqlQueryString, values);
	}

	/**
	 * @param hqlQueryString HQL string, eg:"UPDATE sqlString AS balances SET balances.balance=:balance WHERE balances.id.customerID = :customerID AND balances.code = :code" or "DELETE SQLTransactionDetail AS trans WHERE trans.id.orderID=:orderID" or "INSERT INTO SQLBalances SELECT ..." or "INSERT INTO SQLBalances(id.CustomerID,id.CurrencyCode) VALUES(:customerID,'CNY')" ... ...
	 * @param paramNames
	 * @param values
	 * @return number of updated or deleted entities
	 */
	public int updateByHql(String hqlQueryString, String[] paramNames, Object[] values) throws DataAccessException {
		// The names and values arrays are paired by index, so paramNames[i] binds values[i].
		return ((GenericHibernateTemplate) getHibernateTemplate()).bulkUpdate(hqlQueryString, paramNames, values);
	}

	/**
	 * @param hqlQueryString HQL string, eg:"UPDATE sqlString AS balances SET balances.balance=:balance WHERE balances.id.customerID = :customerID AND balances.code = :code" or "DELETE SQLTransactionDetail AS trans WHERE trans.id.orderID=:orderID" or "INSERT INTO SQLBalances SELECT ..." or "INSERT INTO SQLBalances(id.CustomerID,id.CurrencyCode) VALUES(:customerID,'CNY')" ... ...
	 * @param valueBean
	 * @return number of updated or deleted entities
	 */
	public int updateByHql(String hqlQueryString, Object valueBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).bulkUpdate(hqlQueryString, valueBean);
	}
	
	public int updateByHql(SqlQueryBean hqlQueryBean) throws DataAccessException {
		// Uses the named-parameter form, so the bean's names and values must line up position by
		// position.
		return updateByHql(hqlQueryBean.getSqlString(), hqlQueryBean.getNames(), hqlQueryBean.getValues());
	}
	
	public int updateByNativeSql(String nativeSqlQueryString) throws DataAccessException {
		// The cast selects the positional-values overload rather than the value-bean one and
		// passes no parameters at all.
		return updateByNativeSql(nativeSqlQueryString, (Object[]) null);
	}	
	
	/**
	 * @param nativeSqlQueryString DDL or DML sql string, eg:"UPDATE sqlString SET balances.balance=? WHERE balances.id.customerID =? AND balances.code =?" or "DELETE FROM SQLTransactionDetail WHERE trans.id.orderID=?" or "INSERT INTO ACCT_SQLBalances SELECT ..." ... ...
	 * @param values
	 * @return number of updated or deleted entities
	 */
	public int updateByNativeSql(String nativeSqlQueryString, Object[] values) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).bulkUpdateByNativeSql(nativeSqlQueryString, values);
	}

	/**
	 * @param nativeSqlQueryString DDL or DML sql string, eg:"UPDATE sqlString AS balances SET balances.balance=:balance WHERE balances.id.customerID = :customerID AND balances.code = :code" or "DELETE FROM SQLTransactionDetail AS trans WHERE trans.id.orderID=:orderID" or "INSERT INTO ACCT_SQLBalances SELECT ..." or "INSERT INTO ACCT_SQLBalances(ids_customerid,ids_currencycode) VALUES(:customerID,'CNY')" ... ...
	 * @param paramNames
	 * @param values
	 * @return number of updated or deleted entities
	 */
	public int updateByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).bulkUpdateByNativeSql(nativeSqlQueryString, paramNames, values);
	}

	/**
	 * @param nativeSqlQueryString DDL or DML sql string, eg:"UPDATE sqlString AS balances SET balances.balance=:balance WHERE balances.id.customerID = :customerID AND balances.code = :code" or "DELETE FROM SQLTransactionDetail AS trans WHERE trans.id.orderID=:orderID" or "INSERT INTO ACCT_SQLBalances SELECT ..." or "INSERT INTO ACCT_SQLBalances(ids_customerid,ids_currencycode) VALUES(:customerID,'CNY')" ... ...
	 * @param valueBean
	 * @return number of updated or deleted entities
	 */
	public int updateByNativeSql(String nativeSqlQueryString, Object valueBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).bulkUpdateByNativeSql(nativeSqlQueryString, valueBean);
	}

	public int updateByNativeSql(SqlQueryBean nativeSqlQueryBean) throws DataAccessException {
		// Like updateByHql(SqlQueryBean), this takes the bean's sql string with its name and value
		// arrays and binds by name.
		return updateByNativeSql(nativeSqlQueryBean.getSqlString(), nativeSqlQueryBean.getNames(), nativeSqlQueryBean.getValues());
	}	

	public void saveOrUpdate(Object entity) throws DataAccessException {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	/**
	 * CollectionUtils.isEmpty treats null like an empty collection, so either input does nothing.
	 */
	public void saveOrUpdateAll(Collection entities) throws DataAccessException {
		if (!CollectionUtils.isEmpty(entities)) {
			for (Object entity : entities) {
				saveOrUpdate(entity);
				// Flushing after each entity sends its SQL before the next one is handled, so a
				// failure stops at the offending entity with the earlier ones already written to
				// the session's connection.
				this.flush();
			}
		}
	}	
	
	public void persist(Object entity) throws DataAccessException {
		getHibernateTemplate().persist(entity);
	}	
	
	public Object merge(Object entity) throws DataAccessException {
		return getHibernateTemplate().merge(entity);
	}

	public void delete(Object entity) throws DataAccessException {
		getHibernateTemplate().delete(entity);
	}
	
	/**
	 * Deletes by identifier and class instead of by entity instance; the lookup and removal are
	 * done by the template.
	 */
	public void delete(Serializable id, Class entityClass) throws DataAccessException {
		((GenericHibernateTemplate) getHibernateTemplate()).delete(id, entityClass);
	}	

	/**
	 * Like saveOrUpdateAll, a null or empty collection is skipped and each delete is flushed on
	 * its own.
	 */
	public void deleteAll(Collection entities) throws DataAccessException {
		if (!CollectionUtils.isEmpty(entities)) {
			for (Object entity : entities) {
				delete(entity);
				this.flush();
			}
		}
	}

	public void attachClean(Object entity) throws DataAccessException {
		// Locking with LockMode.NONE reattaches a detached entity to the current session without a
		// version check, treating its state as unchanged.
		getHibernateTemplate().lock(entity, LockMode.NONE);
	}
	
	public Object findById(Class entityClass, Serializable id) throws DataAccessException {
		// Unlike load, get returns null when no row has this id.
		return getHibernateTemplate().get(entityClass, id);
	}

	public Object findById(String entityName, Serializable id) throws DataAccessException {
		return getHibernateTemplate().get(entityName, id);
	}

	public List findByHql(String hqlQueryString) throws DataAccessException {
		return getHibernateTemplate().find(hqlQueryString);
	}

	public List findByHql(String hqlQueryString, int startPage, int pageSize) throws DataAccessException {
		// The cast picks the positional-values overload over the value-bean one; the values are
		// null, so the query runs with no bound parameters.
		return findByHql(hqlQueryString, startPage, pageSize, (Object[]) null);
	}

	public List findByHql(String hqlQueryString, Object[] values) throws DataAccessException {
		return getHibernateTemplate().find(hqlQueryString, values);
	}

	public List findByHql(String hqlQueryString, int startPage, int pageSize, Object[] values) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).find(hqlQueryString, startPage, pageSize, values);
	}

	public List findByHql(String hqlQueryString, String[] paramNames, Object[] values) throws DataAccessException {
		return getHibernateTemplate().findByNamedParam(hqlQueryString, paramNames, values);
	}

	public List findByHql(String hqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNamedParam(hqlQueryString, startPage, pageSize, paramNames, values);
	}

	public List findByHql(String hqlQueryString, Object valueBean) throws DataAccessException {
		// Binds the named parameters in the HQL from the matching properties of valueBean.
		return getHibernateTemplate().findByValueBean(hqlQueryString, valueBean);
	}

	public List findByHql(String hqlQueryString, int startPage, int pageSize, Object valueBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByValueBean(hqlQueryString, startPage, pageSize, valueBean);
	}	

	public List findByHql(SqlQueryBean hqlQueryBean) throws DataAccessException {
		// The bean's paging settings travel with it, so the same call covers both paged and
		// named-parameter querying.
		return findByHql(hqlQueryBean.getSqlString(), hqlQueryBean.getStartPage(), hqlQueryBean.getPageSize(), hqlQueryBean.getNames(), hqlQueryBean.getValues());
	}		
	
	public List findByNamedQuery(String queryName) throws DataAccessException {
		return getHibernateTemplate().findByNamedQuery(queryName);
	}
	
	public List findByNamedQuery(String queryName, Object[] values) throws DataAccessException {
		return getHibernateTemplate().findByNamedQuery(queryName, values);
	}
	
	public List findByNamedQuery(String queryName, String[] paramNames, Object[] values) throws DataAccessException {
		return getHibernateTemplate().findByNamedQueryAndNamedParam(queryName, paramNames, values);
	}

	public List findByNamedQuery(String queryName, Object valueBean) throws DataAccessException {
		return getHibernateTemplate().findByNamedQueryAndValueBean(queryName, valueBean);
	}	
	
	public List findByNamedQuery(NamedQueryBean namedQueryBean) throws DataAccessException {
		// Binds by name, so the named query must declare parameters matching the bean's names
		// array.
		return findByNamedQuery(namedQueryBean.getName(), namedQueryBean.getNames(), namedQueryBean.getValues());
	}

	public List findByCriteria(DetachedCriteria criteria) throws DataAccessException {
		return getHibernateTemplate().findByCriteria(criteria);
	}

	public List findByCriteria(DetachedCriteria criteria, int startPage, int pageSize) throws DataAccessException {
		// The template takes a row offset, so startPage counts from zero: startPage 2 with
		// pageSize 20 skips 40 rows and returns at most rows 41 to 60.
		return getHibernateTemplate().findByCriteria(criteria, startPage * pageSize, pageSize);
	}

	public List findByExample(Object exampleEntity) throws DataAccessException {
		return getHibernateTemplate().findByExample(exampleEntity);
	}

	public List findByExample(Object exampleEntity, int startPage, int pageSize) throws DataAccessException {
		// Same zero-based page-to-offset conversion as findByCriteria, e.g. startPage 0 and
		// pageSize 10 returns the first ten matches.
		return getHibernateTemplate().findByExample(exampleEntity, startPage * pageSize, pageSize);
	}

	public List findByNativeSql(String nativeSqlQueryString) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize);
	}	

	public List findByNativeSql(String nativeSqlQueryString, AliasBean aliasBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, aliasBean);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, AliasBean aliasBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, aliasBean);
	}	
	

	public List findByNativeSql(String nativeSqlQueryString, String[] aliasNames, Class[] entityClasses) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, aliasNames, entityClasses);
	}

	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] aliasNames, Class[] entityClasses) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, aliasNames, entityClasses);
	}	
	
	public List findByNativeSql(String nativeSqlQueryString, Object[] values) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, values);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object[] values) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, values);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, Object[] values, String[] aliasNames, Class[] entityClasses) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, values, aliasNames, entityClasses);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object[] values,
			String[] aliasNames, Class[] entityClasses) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, values, aliasNames, entityClasses);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, Object[] values, AliasBean aliasBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, values, aliasBean);
	}

	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object[] values,
			AliasBean aliasBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, values, aliasBean);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values)
			throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, paramNames, values);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values)
			throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, paramNames, values);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values, String[] aliasNames, Class[] entityClasses)
			throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, paramNames, values, aliasNames, entityClasses);
	}

	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values, String[] aliasNames,
			Class[] entityClasses) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, paramNames, values, aliasNames, entityClasses);
	}
	
	public List findByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values, AliasBean aliasBean)
			throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, paramNames, values, aliasBean);
	}	

	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values, AliasBean aliasBean)
			throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, paramNames, values, aliasBean);
	}	
	
	public List findByNativeSql(String nativeSqlQueryString, Object valueBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, valueBean);
	}	
	
	public List findByNativeSql(String nativeSqlQueryString, Object valueBean, AliasBean aliasBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, valueBean, aliasBean);
	}

	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object valueBean, AliasBean aliasBean)
			throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryString, startPage, pageSize, valueBean, aliasBean);
	}	
	
	public List findByNativeSql(SqlQueryBean nativeSqlQueryBean) throws DataAccessException {
		// The whole query bean is passed on unchanged, so how its sql, parameters and paging are
		// applied is decided by the template.
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryBean);		
	}

	public List findByNativeSql(SqlQueryBean nativeSqlQueryBean, String[] aliasNames, Class[] entityClasses) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryBean, aliasNames, entityClasses);
	}

	public List findByNativeSql(SqlQueryBean nativeSqlQueryBean, AliasBean aliasBean) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(nativeSqlQueryBean, aliasBean);
	}	

	public List findByNativeSql(SqlStatement sql) throws DataAccessException {
		return ((GenericHibernateTemplate) getHibernateTemplate()).findByNativeSql(sql);		
	}	
	
	public List findAll(String entityName) throws DataAccessException {
		// The name is placed into the HQL as it stands, so it must be an entity name Hibernate can
		// resolve.
		return getHibernateTemplate().find("from " + entityName);
	}
	
	public List findAll(Class entityClass) throws DataAccessException {
		// Uses the fully qualified class name, which Hibernate accepts as an entity name when the
		// class is mapped.
		return findAll(entityClass.getName());
	}

	public void flush() {
		// Pushes pending session changes to the database now rather than at transaction commit.
		getHibernateTemplate().flush();
	}

	public void clear() {
		getHibernateTemplate().clear();
	}
	
	public Map<String, String> getSchemas() {
		return schemas;
	}

	public void setSchemas(Map<String, String> schemas) {
		this.schemas = schemas;
	}

	/**
	 * Returns an empty string when the map is null or empty or the realm is not a key; a key
	 * mapped to null returns null.
	 */
	public String getSchema(String realm) {
		if (!CollectionUtils.isEmpty(this.schemas) && this.schemas.containsKey(realm)) {
			return this.schemas.get(realm);
		}
		return "";
	}
	
	public String getMyRealm() {
		return myRealm;
	}

	public void setMyRealm(String myrealm) {
		this.myRealm = myrealm;
	}
	
	/**
	 * Empty when no realm is set, so getTableMetaData then passes an empty schema to the driver
	 * instead of a resolved one.
	 */
	public String getMySchema() {
		String mySchema = "";
		if (StringUtils.hasText(myRealm)) {
			mySchema = getSchema(this.myRealm);
		}
		return mySchema;
	}	

	/**
	 * Builds a TableInfo from JDBC metadata in two passes: primary key column names first, then
	 * every column, each marked as key or not. Returns null when getColumns yields no rows, for
	 * example when the table does not exist in that catalog and schema.
	 */
	public TableInfo getTableMetaData(String schemaName, String tableName) throws Exception {
		DataSource dataSource = null;
		Connection conn = null;
		ResultSet rs = null;
		try {
			dataSource = SessionFactoryUtils.getDataSource(getSessionFactory());
			// DataSourceUtils returns the connection bound to the current transaction if there is
			// one; that is why the finally block releases it through DataSourceUtils instead of
			// closing it directly.
			conn = DataSourceUtils.getConnection(dataSource);
			if (conn == null) {
				throw new MetaDataAccessException("Connection returned by DataSource [" + dataSource + "] was null");
			}
			DatabaseMetaData md = conn.getMetaData();
			if (md == null) {
				throw new MetaDataAccessException("DatabaseMetaData returned by Connection [" + conn + "] was null");
			}
			// The connection's current catalog narrows both metadata lookups.
			String catalog = conn.getCatalog();
			if (!StringUtils.hasText(schemaName)) {
				// A blank schema argument falls back to the DAO's own realm schema, for example
				// realm "acct" mapped to "ACCT" searches schema "ACCT".
				schemaName = getMySchema();
			}	
						
			//查找table的主键
			rs = md.getPrimaryKeys(catalog, schemaName, tableName);
			Map<String, String> pks = null;
			TableInfo table = null;
			if (rs!=null) {
				pks = new HashMap<String, String>();
				String columnName = null;
				while (rs.next()) {
					// Names are trimmed here so they match the trimmed column names compared in
					// the column pass.
					columnName = StringUtils.trimWhitespace(rs.getString(TABLE_METADATA_FIELD.COLUMN_NAME.getIndex()));
					// Only the keys are used, so a name repeated by the driver is stored once.
					pks.put(columnName, columnName);
				}
			}
			if (rs!=null) {
				// The key result set is closed before rs is reassigned; otherwise the finally
				// block would close only the column result set.
				rs.close();
			}	
			
			//查找table字段属性
			rs = md.getColumns(catalog, schemaName, tableName, "%");
			if (rs!=null) {
				String columnName = null;
				while (rs.next()) {
					// The TableInfo is created lazily from the first column row, which supplies
					// its catalog, schema and table names.
					if (table==null) {
						table = new TableInfo();
						table.setCatalogName(StringUtils.trimWhitespace(rs.getString(TABLE_METADATA_FIELD.CATALOG_NAME.getIndex())));
						table.setSchemaName(StringUtils.trimWhitespace(rs.getString(TABLE_METADATA_FIELD.SCHEMA_NAME.getIndex())));
						table.setTableName(StringUtils.trimWhitespace(rs.getString(TABLE_METADATA_FIELD.TABLE_NAME.getIndex())));
					}	
					columnName = StringUtils.trimWhitespace(rs.getString(TABLE_METADATA_FIELD.COLUMN_NAME.getIndex()));
					// A column is a primary key only if its trimmed name appeared in the first
					// pass.
					boolean isPrimaryKey = (pks!=null && pks.containsKey(columnName));
					// Type, size and decimal digits are read as ints by their metadata positions;
					// getInt gives 0 where the driver reports null.
					table.addColumn(new ColumnInfo(columnName, rs.getInt(TABLE_METADATA_FIELD.DATA_TYPE.getIndex()), 
												   StringUtils.trimWhitespace(rs.getString(TABLE_METADATA_FIELD.DATA_TYPE_NAME.getIndex())),
												   rs.getInt(TABLE_METADATA_FIELD.COLUMN_SIZE.getIndex()), rs.getInt(TABLE_METADATA_FIELD.DECIMAL_DIGITS.getIndex()),
												   isPrimaryKey));
				}
			}
			if (rs!=null) {
				rs.close();
			}		
			return table;
		} catch (CannotGetJdbcConnectionException ex) {
			// Connection, SQL and driver errors are each wrapped in MetaDataAccessException,
			// keeping the original as the cause.
			throw new MetaDataAccessException("Could not get Connection for extracting meta data", ex);
		} catch (SQLException ex) {
			throw new MetaDataAccessException("Error while extracting DatabaseMetaData", ex);
		} catch (AbstractMethodError err) {
			// Drivers built for older JDBC versions can lack a metadata method, which surfaces as
			// AbstractMethodError rather than SQLException.
			throw new MetaDataAccessException("JDBC DatabaseMetaData method not implemented by JDBC driver - upgrade your driver", err);
		} finally {
			try	{
				// Closes a result set left open when an exception was thrown; on the normal path
				// it closes the set already closed above, which JDBC treats as a no-op.
				if (rs!=null) {
					rs.close();
				}	
			} catch (Exception ee) {
				
			}
			// Runs on every path, so the connection is returned even when metadata reading fails.
			DataSourceUtils.releaseConnection(conn, dataSource);
		}
	}	
	
	public void evict(Object entity) throws DataAccessException {
		getHibernateTemplate().evict(entity);
	}
	
	/**
	 * Unlike saveOrUpdateAll and deleteAll, nothing is flushed, so pending changes on evicted
	 * entities are never written.
	 */
	public void evictAll(Collection entities) throws DataAccessException {
		if (!CollectionUtils.isEmpty(entities)) {
			Iterator it =  entities.iterator();
			while (it.hasNext()) {
				evict(it.next());
			}
		}
	}
	
	public void setFetchSize(int fetchSize) {
		// The setting stays on the shared template and affects every later query it runs, not just
		// the next one.
		getHibernateTemplate().setFetchSize(fetchSize);
	}
	
	public int getFetchSize() {
		return getHibernateTemplate().getFetchSize();
	}
	
    public void setMaxResults(int maxResults) {
		// Like the fetch size, this limit stays on the template and caps every later query until
		// it is reset.
		getHibernateTemplate().setMaxResults(maxResults);
	}
	
    public int getMaxResults() {
		return getHibernateTemplate().getMaxResults();
	}	
	
}
