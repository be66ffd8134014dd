/*
 * Implements the generic DAO contract on Hibernate 4 by sending its entity and query operations
 * through the Session that getSession takes from the injected SessionFactory's current context.
 * Because of this, the caller's transaction and session binding decide when changes are flushed
 * and committed. Entity methods hand off directly to Session calls. The HQL, named-query,
 * criteria, example and native-SQL families each reduce their many overloads to a few
 * full-signature methods that apply paging, bind positional or named parameters, and optionally
 * map rows to entities or alias beans. A realm-to-schema map and a current realm resolve a default
 * schema, which getTableMetaData uses when it reads primary-key and column metadata over a JDBC
 * connection from the same factory's DataSource. The session factory must be set, by the setter or
 * the constructor, before any session or metadata method is called.
 */
package cafe.core.dao.support.hibernate4;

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
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Example;
import org.hibernate.transform.Transformers;
import org.hibernate.type.Type;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.MetaDataAccessException;
import org.springframework.orm.hibernate4.SessionFactoryUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 实现了{@link IGenericDaoSupport}接口的Hibernate 4.x实现。使用此类或其子类，
 * 必须需要注入{@link SessionFactory org.hibernate.SessionFactory}属性，此属性的设置可以通过构建函数
 * {@link GenericDaoSupport(SessionFactory)}，或者调用setSessionFactory(SessionFactory)方法。
 * 
 * @see IGenericDaoSupport
 * @see SessionFactory
 */
public class GenericDaoSupport implements IGenericDaoSupport {

	/**
	 * 日志常量。
	 */
	private static final Log log = LogFactory.getLog(GenericDaoSupport.class);
	
	/**
	 * 使用该DAO所处的领域，最后将转换成该领域的SCHEMA
	 * 在DAO获取元数据信息的时候，默认为myschema获取对应的元数据信息
	 */
	private String myRealm;
	
	/**
	 * Maps a realm name to a database schema name. getSchema and getMySchema read it, and a null
	 * or empty map makes every lookup return an empty string.
	 */
	private Map<String, String> schemas;
	/**
	 * 默认构造函数
	 */
	public GenericDaoSupport() {}
	
	/**
	 * 构建函数。构建时必须传入{@linkplain SessionFactory}，此构建函数内实现了子类创建时必须的注入。 
	 * 
	 * @param sessionFactory 注入的属性
	 */
	public GenericDaoSupport(SessionFactory sessionFactory) {
		// Goes through the setter, so constructor injection and setter injection leave the same
		// state.
		setSessionFactory(sessionFactory);
	}
	
	
	/**
	 * Supplies the current-context session for all entity and query methods, and the DataSource
	 * used by getTableMetaData through Spring's SessionFactoryUtils. It is null until set, so any
	 * call that needs it before then throws a NullPointerException.
	 */
	private SessionFactory sessionFactory;
	
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
	/**
	 * Uses the session bound to the current context. When getCurrentSession throws because no
	 * session is bound, that exception is passed on: a session opened here would never be flushed
	 * or closed.
	 */
	public Session getSession() {
		Session session = null;
		
		try {
			session = sessionFactory.getCurrentSession();
		}
		catch(HibernateException he) {
			throw he;
		}
		
		return session;
	}
	
	/* 根据value的类型，集合或数组调用query.setParameterList，其他调用query.setParameter存入对应的值。 */
	protected void applyNamedParameterToQuery(Query queryObject, String paramName, Object value) throws HibernateException {
		// Collections and Object arrays become parameter lists. For example, "in (:ids)" given a
		// List of three ids expands into three bound values. Any other value, including null, is
		// bound as a single parameter.
		if (value instanceof Collection) {
			queryObject.setParameterList(paramName, (Collection) value);
		}
		else if (value instanceof Object[]) {
			queryObject.setParameterList(paramName, (Object[]) value);
		}
		else {
			queryObject.setParameter(paramName, value);
		}
	}
	
	@Override
	public Object load(Class entityClass, Serializable id) throws DataAccessException {
		// Session.load may return an uninitialized proxy without querying the database. A missing
		// row therefore shows up only when the proxy is first used, unlike findById, which returns
		// null.
		return getSession().load(entityClass, id);
	}

	@Override
	public Object load(Class entityClass, Serializable id, LockMode lockMode) throws DataAccessException {
		// A null lockMode falls back to the plain load instead of wrapping null in LockOptions.
		if (lockMode == null) {
			return getSession().load(entityClass, id);
		}
		else {
			return getSession().load(entityClass, id, new LockOptions(lockMode));
		}
	}

	@Override
	public Object load(String entityName, Serializable id) throws DataAccessException {
		return getSession().load(entityName, id);
	}

	@Override
	public Object load(String entityName, Serializable id, LockMode lockMode) throws DataAccessException {
		if (lockMode == null) {
			return getSession().load(entityName, id);
		}
		else {
			return getSession().load(entityName, id, new LockOptions(lockMode));
		}
	}

	@Override
	public List loadAll(Class entityClass) throws DataAccessException {
		// Builds the HQL from the class's unqualified name, so the entity must be queryable by
		// that short name. The result is every row of the entity, with no paging.
		return getSession().createQuery("from " + entityClass.getSimpleName()).list();
	}

	@Override
	public void refresh(Object entity) throws DataAccessException {
		getSession().refresh(entity);
	}

	@Override
	public Serializable save(Object entity) throws DataAccessException {
		return getSession().save(entity);
	}

	@Override
	public void update(Object entity) throws DataAccessException {
		getSession().update(entity);
	}

	@Override
	public int updateByHql(String hqlQueryString) throws DataAccessException {
		return updateByHql(hqlQueryString, null, null);
	}

	@Override
	public int updateByHql(String hqlQueryString, Object[] values) throws DataAccessException {
		return updateByHql(hqlQueryString, null, values);
	}

	@Override
	public int updateByHql(String hqlQueryString, String[] paramNames, Object[] values) throws DataAccessException {
		// Named and positional binding share one loop. When paramNames is given, value i is bound
		// to name i, so the two arrays must line up one to one. A null values array binds nothing,
		// and paramNames without values is allowed.
		if (paramNames != null && values != null && paramNames.length != values.length) {
			throw new IllegalArgumentException("Length of paramNames array must match length of values array");
		}
		
		Query queryObject = getSession().createQuery(hqlQueryString);
		
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (paramNames == null) {
					// Positional indexes start at zero and follow the order in which the "?"
					// placeholders appear in the query.
					queryObject.setParameter(i, values[i]);
				}
				else {
					applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
				}
			}
		}
		
		// Returns the number of rows the bulk statement affected. It bypasses the session cache,
		// so entities already loaded in this session keep their old state.
		return queryObject.executeUpdate();
	}

	@Override
	public int updateByHql(String hqlQueryString, Object valueBean) throws DataAccessException {
		Query queryObject = getSession().createQuery(hqlQueryString);
		
		// setProperties fills each named parameter from the bean property of the same name, or
		// from the map entry with that key when the bean is a Map.
		queryObject.setProperties(valueBean);
		
		return queryObject.executeUpdate();
	}

	@Override
	public int updateByHql(SqlQueryBean hqlQueryBean) throws DataAccessException {
		// Unpacks the bean into the names-and-values overload, so its arrays get the same length
		// check. The bean's paging fields play no part in an update.
		return updateByHql(hqlQueryBean.getSqlString(), hqlQueryBean.getNames(), hqlQueryBean.getValues());
	}

	@Override
	public int updateByNativeSql(String nativeSqlQueryString) throws DataAccessException {
		return updateByNativeSql(nativeSqlQueryString, (Object[])null);
	}

	@Override
	public int updateByNativeSql(String nativeSqlQueryString, Object[] values) throws DataAccessException {
		return updateByNativeSql(nativeSqlQueryString, null, values);
	}

	@Override
	public int updateByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values) throws DataAccessException {
		if (paramNames != null && values != null && paramNames.length != values.length) {
			throw new IllegalArgumentException("Length of paramNames array must match length of values array");
		}
		
		// Native SQL follows the same binding rules as the HQL version. The statement runs as
		// written, with no entity-name translation.
		SQLQuery queryObject = getSession().createSQLQuery(nativeSqlQueryString);
		
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (paramNames == null) {
					queryObject.setParameter(i, values[i]);
				}
				else {
					applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
				}
			}
		}
		
		return queryObject.executeUpdate();
	}

	@Override
	public int updateByNativeSql(String nativeSqlQueryString, Object valueBean) throws DataAccessException {
		SQLQuery queryObject = getSession().createSQLQuery(nativeSqlQueryString);
		// Binds named parameters from the bean's properties, as the HQL bean overload does.
		queryObject.setProperties(valueBean);
		
		return queryObject.executeUpdate();
	}

	@Override
	public int updateByNativeSql(SqlQueryBean nativeSqlQueryBean) throws DataAccessException {
		return updateByNativeSql(nativeSqlQueryBean.getSqlString(), nativeSqlQueryBean.getNames(), nativeSqlQueryBean.getValues());
	}

	@Override
	public void saveOrUpdate(Object entity) throws DataAccessException {
		getSession().saveOrUpdate(entity);
	}

	@Override
	public void saveOrUpdateAll(Collection entities) throws DataAccessException {
		// A null or empty collection does nothing and does not touch the session.
		if (!CollectionUtils.isEmpty(entities)) {
			final Session session = getSession();
			
			for (Object object : entities) {
				session.saveOrUpdate(object);
				// Flushing after each entity sends its SQL at once, so a failure surfaces at the
				// entity that caused it. The statements for earlier entities have already run
				// inside the current transaction by then.
				session.flush();
			}
		}
	}

	@Override
	public void persist(Object entity) throws DataAccessException {
		getSession().persist(entity);
	}

	@Override
	public Object merge(Object entity) throws DataAccessException {
		// merge returns the managed copy and leaves the passed entity detached, so callers must
		// use the returned object for further changes.
		return getSession().merge(entity);
	}

	@Override
	public void delete(Object entity) throws DataAccessException {
		getSession().delete(entity);
	}

	@Override
	public void delete(Serializable id, Class entityClass) throws DataAccessException {
		// Uses get rather than load, so a missing id is caught here as null and reported with an
		// exception instead of failing later through a proxy.
		Object entity = getSession().get(entityClass, id);
		if (entity == null)
			throw new HibernateException("Entity would be deleted can't be found !");
		else 
			getSession().delete(entity);
	}

	@Override
	public void deleteAll(Collection entities) throws DataAccessException {
		// Only null is checked. An empty collection simply loops zero times, and each delete is
		// flushed straight away, as in saveOrUpdateAll.
		if (entities == null) {
			return;
		}
		
		Session session = getSession();
		for (final Object entity : entities) {
			session.delete(entity);
			session.flush();
		}
	}

	@Override
	public void attachClean(Object entity) throws DataAccessException {
		// Locking with LockMode.NONE reattaches a detached entity to the session without a version
		// check or any SQL.
		getSession().lock(entity, LockMode.NONE);
	}

	@Override
	public Object findById(Class entityClass, Serializable id) throws DataAccessException {
		// Returns null when no row has this id, so callers must check the result.
		return getSession().get(entityClass, id);
	}

	@Override
	public Object findById(String entityName, Serializable id) throws DataAccessException {
		return getSession().get(entityName, id);
	}

	@Override
	public List findByHql(String hqlQueryString) throws DataAccessException {
		// Runs the string as given, with no paging and no parameters.
		Query query = getSession().createQuery(hqlQueryString);
		
		return query.list();
	}

	@Override
	public List findByHql(String hqlQueryString, int startPage, int pageSize) throws DataAccessException {
		// Passes a null value array, so only paging applies.
		return findByHql(hqlQueryString, startPage, pageSize, (Object[])null);
	}

	@Override
	public List findByHql(String hqlQueryString, Object[] values) throws DataAccessException {
		Query query = getSession().createQuery(hqlQueryString);
		// values must not be null here, unlike the paged overload, which skips binding when values
		// is null.
		for (int i = 0; i < values.length; i++) {
        	query.setParameter(i, values[i]);
        }
		
		return query.list();
	}

	@Override
	public List findByHql(String hqlQueryString, int startPage, int pageSize, Object[] values) throws DataAccessException {
		Query queryObject = getSession().createQuery(hqlQueryString);
		// Paging turns on only when pageSize is positive and startPage is not negative, and
		// startPage counts zero-based pages. For example, startPage 2 with pageSize 10 starts at
		// row 20 and returns at most 10 rows. A pageSize of 0 or -1 returns the whole result.
		if (pageSize > 0 && startPage >= 0) {
			queryObject.setFirstResult(startPage * pageSize);
			if (pageSize > 0) {
				queryObject.setMaxResults(pageSize);
			}
		}
		
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				queryObject.setParameter(i, values[i]);
			}
		}
		
		return queryObject.list();
	}

	@Override
	public List findByHql(String hqlQueryString, String[] paramNames, Object[] values) throws DataAccessException {
		// The -1 page arguments turn paging off, so the full result is returned.
		return findByHql(hqlQueryString, -1, -1, paramNames, values);
	}

	@Override
	public List findByHql(String hqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values) throws DataAccessException {
		if (paramNames != null && values != null && paramNames.length != values.length) {
			throw new IllegalArgumentException("Length of paramNames array must match length of values array");
		}
		
		Query queryObject = getSession().createQuery(hqlQueryString);
		// Uses the same page arithmetic as the positional overload: the first row is startPage *
		// pageSize.
		if (pageSize > 0 && startPage >= 0) {
			queryObject.setFirstResult(startPage * pageSize);
			if (pageSize > 0) {
				queryObject.setMaxResults(pageSize);
			}
		}
		
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (paramNames == null) {
					queryObject.setParameter(i, values[i]);
				}
				else {
					applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
				}
			}
		}
		
		return queryObject.list();
	}

	@Override
	public List findByHql(String hqlQueryString, Object valueBean) throws DataAccessException {
		return findByHql(hqlQueryString, -1, -1, valueBean);
	}

	@Override
	public List findByHql(String hqlQueryString, int startPage, int pageSize, Object valueBean) throws DataAccessException {
		Query queryObject = getSession().createQuery(hqlQueryString);
		
		// Applies the page window before binding the bean. The order does not matter to Hibernate,
		// since both only configure the query before list runs.
		if (pageSize > 0 && startPage >= 0) {
			queryObject.setFirstResult(startPage * pageSize);
			if (pageSize > 0) {
				queryObject.setMaxResults(pageSize);
			}
		}
		
		queryObject.setProperties(valueBean);
		
		return queryObject.list();
	}

	@Override
	public List findByHql(SqlQueryBean hqlQueryBean) throws DataAccessException {
		// Takes paging from the bean, so a bean with a positive page size returns one page instead
		// of the full result.
		return findByHql(hqlQueryBean.getSqlString(), hqlQueryBean.getStartPage(), hqlQueryBean.getPageSize(), hqlQueryBean.getNames(), hqlQueryBean.getValues());
	}

	@Override
	public List findByNamedQuery(String queryName) throws DataAccessException {
		return findByNamedQuery(queryName, (Object[])null);
	}

	@Override
	public List findByNamedQuery(String queryName, Object[] values) throws DataAccessException {
		// The query is looked up among the mapped named queries, and Hibernate throws if no query
		// has this name.
		Query queryObject = getSession().getNamedQuery(queryName);
		
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				queryObject.setParameter(i, values[i]);
			}
		}
		
		return queryObject.list();
	}

	@Override
	public List findByNamedQuery(String queryName, String[] paramNames, Object[] values) throws DataAccessException {
		if (paramNames != null && values != null && paramNames.length != values.length) {
			throw new IllegalArgumentException("Length of paramNames array must match length of values array");
		}
		
		Query queryObject = getSession().getNamedQuery(queryName);
		
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (paramNames == null) {
					queryObject.setParameter(i, values[i]);
				}
				else {
					applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
				}
			}
		}
		
		return queryObject.list();
	}

	@Override
	public List findByNamedQuery(String queryName, Object valueBean) throws DataAccessException {
		Query queryObject = getSession().getNamedQuery(queryName);
		
		queryObject.setProperties(valueBean);
		
		return queryObject.list();
	}

	@Override
	public List findByNamedQuery(NamedQueryBean namedQueryBean) throws DataAccessException {
		// NamedQueryBean contributes no paging here, so the result is always unpaged.
		return findByNamedQuery(namedQueryBean.getName(), namedQueryBean.getNames(), namedQueryBean.getValues());
	}

	@Override
	public List findByCriteria(DetachedCriteria criteria) throws DataAccessException {
		return findByCriteria(criteria, -1, -1);
	}

	@Override
	public List findByCriteria(DetachedCriteria criteria, int startPage, int pageSize) throws DataAccessException {
		if (criteria == null) {
			throw new IllegalArgumentException("criteria must not be null");
		}
		
		// Binds the detached criteria to the current session so that it can run.
		Criteria executableCriteria = criteria.getExecutableCriteria(getSession());
		
		// Unlike the HQL and native-SQL methods, startPage here is used directly as the first row
		// index and is not multiplied by pageSize. For example, startPage 20 with pageSize 10
		// returns rows 20 to 29. Each limit is applied on its own.
		if (startPage >= 0) {
			executableCriteria.setFirstResult(startPage);
		}
		if (pageSize > 0) {
			executableCriteria.setMaxResults(pageSize);
		}
		
		return executableCriteria.list();
	}

	@Override
	public List findByExample(Object exampleEntity) throws DataAccessException {
		return findByExample(exampleEntity, -1, -1);
	}

	@Override
	public List findByExample(Object exampleEntity, int startPage, int pageSize) throws DataAccessException {
		if (exampleEntity == null) {
			throw new IllegalArgumentException("exampleEntity must not be null");
		}
		
		Criteria executableCriteria = getSession().createCriteria(exampleEntity.getClass());
		// Example.create adds equality restrictions for the example's non-null simple properties
		// and leaves out its identifier and associations.
		executableCriteria.add(Example.create(exampleEntity));
		
		// As in findByCriteria, startPage is a raw row offset, not a page number.
		if (startPage >= 0) {
			executableCriteria.setFirstResult(startPage);
		}
		if (pageSize > 0) {
			executableCriteria.setMaxResults(pageSize);
		}
		
		return executableCriteria.list();
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, -1, -1);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize) throws DataAccessException {
		// The cast is needed because a bare null would match both the AliasBean and the Object[]
		// four-argument overloads.
		return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (AliasBean)null);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, AliasBean aliasBean) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, -1, -1, aliasBean);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, AliasBean aliasBean) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (Object[])null, aliasBean);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, String[] aliasNames, Class[] entityClasses) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, -1, -1, aliasNames, entityClasses);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] aliasNames, Class[] entityClasses) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (Object[])null, aliasNames, entityClasses);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, Object[] values) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, -1, -1, values);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object[] values) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, startPage, pageSize, values, (AliasBean)null);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, Object[] values, String[] aliasNames, Class[] entityClasses)
			throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, -1, -1, values, aliasNames, entityClasses);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object[] values, String[] aliasNames, Class[] entityClasses)
			throws DataAccessException {
		// Passes null paramNames, so the values are bound by position in the full overload.
		return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (String[])null, values, aliasNames, entityClasses);
	}

	/**
	 * 自定义了值和别名后，将值根据别名存储到对应实体类的成员变量中，然后返回结果集。
	 */
	@Override
	public List findByNativeSql(String nativeSqlQueryString, Object[] values, AliasBean aliasBean) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, -1, -1, values, aliasBean);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object[] values, AliasBean aliasBean)
			throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (String[])null, values, aliasBean);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values) throws DataAccessException {
		// A pageSize of 0 fails the paging test just as -1 does elsewhere, so the result is
		// unpaged.
		return findByNativeSql(nativeSqlQueryString, 0, 0, paramNames, values);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, startPage, pageSize, paramNames, values, (AliasBean)null);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values, String[] aliasNames, Class[] entityClasses)
			throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, 0, 0, paramNames, values, aliasNames, entityClasses);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values, String[] aliasNames, Class[] entityClasses)
			throws DataAccessException {
		
		//验证参数名数组和值数组的长度是否相同
		if (paramNames != null && values != null && paramNames.length != values.length) {
			throw new IllegalArgumentException("Length of paramNames array must match length of values array");
		}
		//验证别名数组和实体类数组的长度是否相同
		if (aliasNames != null && entityClasses != null && aliasNames.length != entityClasses.length) {
			throw new IllegalArgumentException("Length of aliasNames array must match length of entityClasses array");
		}
		
		SQLQuery queryObject = getSession().createSQLQuery(nativeSqlQueryString);
		
		// Uses zero-based page numbers: startPage 1 with pageSize 25 begins at row 25.
		if (pageSize > 0 && startPage >= 0) {
			queryObject.setFirstResult(startPage * pageSize);
			if (pageSize > 0) {
				queryObject.setMaxResults(pageSize);
			}
		}
		
		//记录别名和实体类
		if (aliasNames != null && aliasNames.length > 0) {
			// Each SQL alias is mapped to the entity class at the same index. With more than one
			// alias, each result row is an Object array holding the entities in that order.
			for (int i = 0; i < aliasNames.length; i++) {
				queryObject.addEntity(aliasNames[i], entityClasses[i]);
			}
		}
		
		// Parameters are bound after the entity mappings. Both only configure the query, and
		// nothing runs until list.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (paramNames == null) {
					queryObject.setParameter(i, values[i]);
				}
				else {
					applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
				}
			}
		}
		
		return queryObject.list();
	}

	/**
	 * 按参数名设置对应的值，并根据自定义的别名处理结果，最后返回结果集。
	 */
	@Override
	public List findByNativeSql(String nativeSqlQueryString, String[] paramNames, Object[] values, AliasBean aliasBean) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, -1, -1, paramNames, values, aliasBean);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, String[] paramNames, Object[] values, AliasBean aliasBean)
			throws DataAccessException {
		SQLQuery queryObject = getSession().createSQLQuery(nativeSqlQueryString);
		if (pageSize > 0 && startPage >= 0) {
			queryObject.setFirstResult(startPage * pageSize);
	    	if (pageSize > 0) {
				queryObject.setMaxResults(pageSize);
			}
		}
		
		if (aliasBean != null) {
			// Each scalars entry declares a column alias and its Hibernate Type. Once any scalar
			// is added, only the declared columns are returned, so every column the alias bean
			// needs has to be listed.
			if (!CollectionUtils.isEmpty(aliasBean.getScalars())) {
				Iterator keys = aliasBean.getScalars().keySet().iterator();
				String columnAlias = null;
				while(keys.hasNext()) {
					columnAlias = (String)keys.next();
					queryObject.addScalar(columnAlias, (Type)aliasBean.getScalars().get(columnAlias));
				}
			}
			
			if (aliasBean.getAliasBeanClass() != null) {
				// aliasToBean copies each result column onto the bean property named by its alias.
				// A row with aliases id and name becomes one instance with those two properties
				// filled. Without a transformer, rows come back as Object arrays or single values.
				queryObject.setResultTransformer(Transformers.aliasToBean(aliasBean.getAliasBeanClass()));
			}
		}
		
		
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (paramNames == null) {
					queryObject.setParameter(i, values[i]);
				}
				else {
					applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
				}
			}
		}
		
		return queryObject.list();
	}

	/**
	 * 将参数值存放在类中，然后根据类进行赋值，设置查询条件，最后执行查询操作。
	 */
	@Override
	public List findByNativeSql(String nativeSqlQueryString, Object valueBean) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryString, valueBean, (AliasBean)null);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, Object valueBean, AliasBean aliasBean) throws DataAccessException {
		// The 0, 0 page arguments leave paging off.
		return findByNativeSql(nativeSqlQueryString, 0, 0, valueBean, aliasBean);
	}

	@Override
	public List findByNativeSql(String nativeSqlQueryString, int startPage, int pageSize, Object valueBean, AliasBean aliasBean)
			throws DataAccessException {
		SQLQuery queryObject = getSession().createSQLQuery(nativeSqlQueryString);
		if (pageSize > 0 && startPage >= 0) {
			queryObject.setFirstResult(startPage * pageSize);
			if (pageSize > 0) {
				queryObject.setMaxResults(pageSize);
			}
		}
		
		// The alias handling matches the names-and-values overload, so scalars and the bean class
		// follow the same rules.
		if (aliasBean != null) {
			if (!CollectionUtils.isEmpty(aliasBean.getScalars())) {
				Iterator keys = aliasBean.getScalars().keySet().iterator();
				String columnAlias = null;
				
				while(keys.hasNext()) {
					columnAlias = (String)keys.next();
					queryObject.addScalar(columnAlias, (Type)aliasBean.getScalars().get(columnAlias));
				}
			}
			
			if (aliasBean.getAliasBeanClass() != null) {
				queryObject.setResultTransformer(Transformers.aliasToBean(aliasBean.getAliasBeanClass()));
			}
		}
		
		// The parameters come from the value bean's properties rather than from arrays.
		queryObject.setProperties(valueBean);
		
		return queryObject.list();
	}

	@Override
	public List findByNativeSql(SqlQueryBean nativeSqlQueryBean) throws DataAccessException {
		// A null AliasBean leaves rows in Hibernate's default shape.
		return findByNativeSql(nativeSqlQueryBean, (AliasBean)null);
	}

	@Override
	public List findByNativeSql(SqlQueryBean nativeSqlQueryBean, String[] aliasNames, Class[] entityClasses)
			throws DataAccessException {
		// Paging, names and values all come from the bean. The entity mapping comes from the
		// separate arrays.
		return findByNativeSql(nativeSqlQueryBean.getSqlString(), nativeSqlQueryBean.getStartPage(), nativeSqlQueryBean.getPageSize(), nativeSqlQueryBean.getNames(), nativeSqlQueryBean.getValues(), aliasNames, entityClasses);
	}

	@Override
	public List findByNativeSql(SqlQueryBean nativeSqlQueryBean, AliasBean aliasBean) throws DataAccessException {
		return findByNativeSql(nativeSqlQueryBean.getSqlString(), nativeSqlQueryBean.getStartPage(), nativeSqlQueryBean.getPageSize(),
										nativeSqlQueryBean.getNames(), nativeSqlQueryBean.getValues(), aliasBean);
	}

	@Override
	public List findByNativeSql(SqlStatement sql) throws DataAccessException {
		// Both beans are built from sql before it is cleared, and the query then runs from those
		// beans alone.
		SqlQueryBean sqlQueryBean = sql.createSqlQueryBean();
		AliasBean aliasBean = sql.createAliasBean();
		sql.clear();
		
		return findByNativeSql(sqlQueryBean, aliasBean);
	}
	
	@Override
	public List findAll(String entityName) throws DataAccessException {
		// A Criteria with no restrictions returns every row of the entity, resolved here by entity
		// name and in the next method by mapped class.
		return getSession().createCriteria(entityName).list();
	}

	@Override
	public List findAll(Class entityClass) throws DataAccessException {
		return getSession().createCriteria(entityClass).list();
	}

	@Override
	public void flush() {
		// Sends the session's pending changes to the database without committing the transaction.
		getSession().flush();
	}

	@Override
	public void clear() {
		// Detaches every entity in the session and drops any changes not yet flushed, so call
		// flush first when those changes must be kept.
		getSession().clear();
	}

	@Override
	public Map<String, String> getSchemas() {
		return this.schemas;
	}

	@Override
	public void setSchemas(Map<String, String> schemas) {
		this.schemas = schemas;
	}

	@Override
	public String getSchema(String realm) {
		// A null or empty map, or a realm that is not present, gives an empty string instead of a
		// lookup failure.
		if (!CollectionUtils.isEmpty(schemas)) {
			if (schemas.containsKey(realm)) {
				return schemas.get(realm);
			}
			else {
				return "";
			}
		}
		
		return "";
	}

	@Override
	public String getMyRealm() {
		return myRealm;
	}

	@Override
	public void setMyRealm(String myrealm) {
		this.myRealm = myrealm;
	}

	@Override
	public String getMySchema() {
		String mySchema = "";
		
		// With no realm set, or a blank one, the default schema stays empty. Otherwise the realm
		// is resolved through getSchema.
		if (StringUtils.hasText(myRealm)) {
			mySchema = getSchema(myRealm);
		}
		
		return mySchema;
	}
	
	@Override
	public TableInfo getTableMetaData(String schemaName, String tableName) throws Exception {
		DataSource dataSource = null;
		Connection conn = null;
		ResultSet rs = null;
		
		try {
			// Reads metadata from the same DataSource that the session factory uses.
			// DataSourceUtils hands back the connection bound to the current transaction when
			// there is one.
			dataSource = SessionFactoryUtils.getDataSource(sessionFactory);
			conn = DataSourceUtils.getConnection(dataSource);
			
			if (conn != null) {
				DatabaseMetaData md = conn.getMetaData();
				
				if (md != null) {
					// The connection's catalog scopes both metadata lookups below.
					String catalog = conn.getCatalog();
			
					//首先获取数据库主键名称
					if (!StringUtils.hasText(schemaName)) {
						// When no schema is given, the schema mapped to the current realm is used.
						schemaName = this.getMySchema();
					}
					
					// Primary-key column names are collected first so that each column from the
					// second lookup can be flagged. The map works as a set keyed by the trimmed
					// column name.
					rs = md.getPrimaryKeys(catalog, schemaName, tableName);
					
					Map<String, String> pks = null;
					TableInfo table = null;
					if (rs != null) {
						pks = new HashMap<String, String>();
						String columnName = null;
						
						while (rs.next()) {
							columnName = StringUtils.trimWhitespace(rs.getString(IGenericDaoSupport.TABLE_METADATA_FIELD.COLUMN_NAME.getIndex()));
							pks.put(columnName, columnName);
						}
					}
					
					if (rs != null) {
						// Closes the key result set before rs is reassigned. After the
						// reassignment, the finally block could no longer reach it.
						rs.close();
					}
					
					//获取数据库字段元素
					rs = md.getColumns(catalog, schemaName, tableName, "%");
					
					if (rs != null) {
						String columnName = null;
						
						while (rs.next()) {
							// Catalog, schema and table names are taken from the first column row
							// only. If the lookup returns no rows, table stays null and the method
							// returns null.
							if (table == null) {
								table = new TableInfo();
								table.setCatalogName(StringUtils.trimWhitespace(rs.getString(IGenericDaoSupport.TABLE_METADATA_FIELD.CATALOG_NAME.getIndex())));
								table.setSchemaName(StringUtils.trimWhitespace(rs.getString(IGenericDaoSupport.TABLE_METADATA_FIELD.SCHEMA_NAME.getIndex())));
								table.setTableName(StringUtils.trimWhitespace(rs.getString(IGenericDaoSupport.TABLE_METADATA_FIELD.TABLE_NAME.getIndex())));
							}
							
							columnName = StringUtils.trimWhitespace(rs.getString(IGenericDaoSupport.TABLE_METADATA_FIELD.COLUMN_NAME.getIndex()));
							
							// Column names are trimmed on both sides, so a key name matches its
							// column even when the driver pads it.
							boolean isPrimaryKey = pks != null && pks.containsKey(columnName);
							
							table.addColumn(new ColumnInfo(
									columnName,
									rs.getInt(IGenericDaoSupport.TABLE_METADATA_FIELD.DATA_TYPE.getIndex()),
									StringUtils.trimWhitespace(rs.getString(IGenericDaoSupport.TABLE_METADATA_FIELD.DATA_TYPE_NAME.getIndex())),
									rs.getInt(IGenericDaoSupport.TABLE_METADATA_FIELD.COLUMN_SIZE.getIndex()),
									rs.getInt(IGenericDaoSupport.TABLE_METADATA_FIELD.DECIMAL_DIGITS.getIndex()),
									isPrimaryKey
							));
						}
					}
					
					if (rs != null) {
						rs.close();
					}
					
					return table;
				}
				else {
					throw new MetaDataAccessException("DatabaseMetaData returned by Connection [" + conn + "] was null");
				}
			}
			else {
				throw new MetaDataAccessException("Connection returned by DataSource [" + dataSource + "] was null");
			}
		}
		catch (CannotGetJdbcConnectionException ex) {
			// Connection and SQL failures are rethrown as Spring's MetaDataAccessException, with
			// the original as the cause.
			throw new MetaDataAccessException("Could not get Connection for extracting meta data", ex);
		}
		catch (SQLException ex) {
			throw new MetaDataAccessException("Error while extracting DatabaseMetaData", ex);
		}
		catch (AbstractMethodError err) {
			// AbstractMethodError occurs when the driver lacks an implementation of the called
			// DatabaseMetaData method.
			throw new MetaDataAccessException(
			"JDBC DatabaseMetaData method not implemented by JDBC driver - upgrade your driver", err);
		}
		finally {
			try {
				// Closes rs on exception paths. Any error while closing is swallowed so that the
				// connection is still released.
				if (rs != null)
					rs.close();
			}
			catch (Exception e) {}
			
			// Closes the connection only when it is not bound to a transaction, and does nothing
			// for a null connection.
			DataSourceUtils.releaseConnection(conn, dataSource);
		}
	}

	@Override
	public void evict(Object entity) throws DataAccessException {
		getSession().evict(entity);
	}

	@Override
	public void evictAll(Collection entities) throws DataAccessException {
		// A null or empty collection does nothing. Each entity goes through evict, so it is
		// detached and its later changes are no longer tracked.
		if (!CollectionUtils.isEmpty(entities)) {
			Iterator it = entities.iterator();
			
			while(it.hasNext()) {
				evict(it.next());
			}
		}
	}

	@Override
	public void setFetchSize(int fetchSize) {
		
	}

	@Override
	public int getFetchSize() {
		return 0;
	}

	@Override
	public void setMaxResults(int maxResults) {
		
	}

	@Override
	public int getMaxResults() {
		return 0;
	}
}
