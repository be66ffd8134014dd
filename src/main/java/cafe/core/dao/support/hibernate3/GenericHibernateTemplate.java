/*
 * Extends Spring's HibernateTemplate with paged HQL queries, bulk HQL and native SQL updates,
 * native SQL queries whose rows become entities, scalars or alias beans, and a delete by id. Most
 * public overloads fill in defaults (page 0, size 0, null names, values or aliases) and pass the
 * call on to a few core methods. Each core method builds a HibernateCallback that runs on the
 * native Session. The callback creates the query, applies paging, then result mapping, then the
 * template's prepareQuery, then binds parameters by position, by name or from a bean's properties,
 * and finally lists or executes. No state is kept beyond what HibernateTemplate itself holds.
 */
package cafe.core.dao.support.hibernate3;

import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.support.AliasBean;
import cafe.core.dao.support.NamedQueryBean;
import cafe.core.dao.support.SqlQueryBean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.hibernate.type.Type;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.util.CollectionUtils;

/**
 * Instances share only the inherited template settings, such as session factory, cache and fetch
 * options, so one instance can serve many DAOs.
 */
public class GenericHibernateTemplate extends HibernateTemplate {

  /**
   * A SessionFactory must still be set through the inherited setter before any query here runs.
   */
  public GenericHibernateTemplate() {
  }

  public GenericHibernateTemplate(SessionFactory sessionFactory) {
    super(sessionFactory);
  }

  /**
   * allowCreate is passed to HibernateTemplate, which decides whether a new Session may be opened
   * when none is bound to the current thread.
   */
  public GenericHibernateTemplate(SessionFactory sessionFactory, boolean allowCreate) {
    super(sessionFactory, allowCreate);
  }

  @SuppressWarnings("unchecked")
  public int bulkUpdate(final String hqlQueryString, final String[] paramNames,
      final Object[] values) throws DataAccessException {
    // The lengths are compared only when both arrays are present; a null array skips the check and
    // falls through to the binding rules below.
    if (paramNames != null && values != null && paramNames.length != values.length) {
      throw new IllegalArgumentException("Length of paramNames array must match "
          + "length of values array");
    }

    // executeWithNativeSession hands the callback the real Session and turns HibernateExceptions
    // thrown inside it into Spring DataAccessExceptions.
    Integer updateCount = (Integer) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        Query queryObject = session.createQuery(hqlQueryString);
        // prepareQuery applies the template's cache, fetch size, max results and transaction
        // timeout settings to the query before parameters are bound.
        prepareQuery(queryObject);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            // With no names, values bind to ordinal placeholders starting at index 0, so values[0]
            // fills the first placeholder.
            if (paramNames == null) {
              queryObject.setParameter(i, values[i]);
            } else {
              // applyNamedParameterToQuery binds collection and array values as parameter lists,
              // so an IN clause can take a whole collection.
              applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
            }
          }
        }
        // executeUpdate returns the number of affected rows; it is boxed because the callback must
        // return an Object, and it is unboxed again below.
        return new Integer(queryObject.executeUpdate());
      }
    });
    return updateCount.intValue();
  }

  @SuppressWarnings("unchecked")
  public int bulkUpdate(final String hqlQueryString, final Object valueBean)
      throws DataAccessException {
    Integer updateCount = (Integer) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        Query queryObject = session.createQuery(hqlQueryString);
        prepareQuery(queryObject);
        // setProperties fills each named parameter from the bean property of the same name, so the
        // HQL must use named parameters only.
        queryObject.setProperties(valueBean);
        return new Integer(queryObject.executeUpdate());
      }
    });
    return updateCount.intValue();
  }

  public int bulkUpdate(SqlQueryBean hqlQueryBean) throws DataAccessException {
    // Only the bean's string, names and values are used; any paging fields it carries play no part
    // in an update.
    return bulkUpdate(hqlQueryBean.getSqlString(), hqlQueryBean.getNames(), hqlQueryBean
        .getValues());
  }

  public int bulkUpdateByNativeSql(final String nativeSqlQueryString) throws DataAccessException {
    // The cast to Object[] is needed to pick the positional overload, because a bare null would
    // also match the String[] and Object overloads.
    return bulkUpdateByNativeSql(nativeSqlQueryString, (Object[]) null);
  }

  @SuppressWarnings("unchecked")
  public int bulkUpdateByNativeSql(final String nativeSqlQueryString, final Object[] values)
      throws DataAccessException {
    Integer updateCount = (Integer) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        SQLQuery queryObject = session.createSQLQuery(nativeSqlQueryString);
        prepareQuery(queryObject);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            // Only ordinal placeholders are supported here; each values[i] binds to position i.
            queryObject.setParameter(i, values[i]);
          }
        }
        return new Integer(queryObject.executeUpdate());
      }
    });
    return updateCount.intValue();
  }

  @SuppressWarnings("unchecked")
  public int bulkUpdateByNativeSql(final String nativeSqlQueryString, final String[] paramNames,
      final Object[] values) throws DataAccessException {
    if (paramNames != null && values != null && paramNames.length != values.length) {
      throw new IllegalArgumentException("Length of paramNames array must match "
          + "length of values array");
    }
    Integer updateCount = (Integer) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        // Native SQL passes straight to the database, but parameters still bind through Hibernate
        // rather than by string concatenation.
        SQLQuery queryObject = session.createSQLQuery(nativeSqlQueryString);
        prepareQuery(queryObject);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            if (paramNames == null) {
              queryObject.setParameter(i, values[i]);
            } else {
              applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
            }
          }
        }
        return new Integer(queryObject.executeUpdate());
      }
    });
    return updateCount.intValue();
  }

  @SuppressWarnings("unchecked")
  public int bulkUpdateByNativeSql(final String nativeSqlQueryString, final Object valueBean)
      throws DataAccessException {
    Integer updateCount = (Integer) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        // As with the HQL variant, the SQL must use named parameters that match property names on
        // the bean.
        SQLQuery queryObject = session.createSQLQuery(nativeSqlQueryString);
        prepareQuery(queryObject);
        queryObject.setProperties(valueBean);
        return new Integer(queryObject.executeUpdate());
      }
    });
    return updateCount.intValue();
  }

  public int bulkUpdateByNativeSql(SqlQueryBean nativeSqlQueryBean) throws DataAccessException {
    return bulkUpdateByNativeSql(nativeSqlQueryBean.getSqlString(), nativeSqlQueryBean.getNames(), nativeSqlQueryBean
        .getValues());
  }

  /**
   * Loads the entity first, so deleting by id costs one select, and the delete cascades as the
   * entity mapping defines.
   */
  public void delete(Serializable id, Class entityClass) throws DataAccessException {
    Object entity = get(entityClass, id);
    if (entity == null) {
      // This exception is thrown outside any callback, so callers receive a raw HibernateException
      // rather than a translated DataAccessException.
      throw new HibernateException("Entity would be deleted can't be found !");
    }
    delete(entity);
  }

  @SuppressWarnings("unchecked")
  public List findBySqlQueryBean(SqlQueryBean hqlQueryBean) throws DataAccessException {
    // Uses the inherited findByNamedParam, so the bean's startPage and pageSize are ignored and
    // every matching row is returned.
    return findByNamedParam(hqlQueryBean.getSqlString(), hqlQueryBean.getNames(), hqlQueryBean
        .getValues());
  }

  public List findByNamedQueryAndNamedQueryBean(NamedQueryBean namedQueryBean)
      throws DataAccessException {
    // The query is looked up by name in the mapping files, and each name is paired with the value
    // at the same index.
    return findByNamedQueryAndNamedParam(namedQueryBean.getName(), namedQueryBean.getNames(),
        namedQueryBean.getValues());
  }

  // ===============================================================================================================
  // Query in Hibernate3
  // ===============================================================================================================

  public List find(final String hqlQueryString, final int startPage, final int pageSize,
      final Object[] values) throws DataAccessException {
    // Paging here is page-based: startPage is a zero-based page index, not a row offset.
    return (List) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        Query queryObject = session.createQuery(hqlQueryString);
        // Paging applies only when pageSize is positive and startPage is not negative; for example
        // startPage 2 and pageSize 20 give first result 40 and at most 20 rows (rows 40 to 59).
        // Otherwise the whole result is returned.
        if (pageSize > 0 && startPage >= 0) {
          queryObject.setFirstResult(startPage * pageSize);
          if (pageSize > 0) {
            queryObject.setMaxResults(pageSize);
          }
        }
        // prepareQuery runs after the paging step, so a template-wide maxResults above zero
        // replaces the page size set just before.
        prepareQuery(queryObject);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            queryObject.setParameter(i, values[i]);
          }
        }
        return queryObject.list();
      }
    });
  }

  @SuppressWarnings("unchecked")
  public List findByNamedParam(final String hqlQueryString, final int startPage,
      final int pageSize, final String[] paramNames, final Object[] values)
      throws DataAccessException {
    // Same length rule as the bulk updates; with names present, values are read by index, so a
    // values array shorter than the names leaves the extra names unbound.
    if (paramNames != null && values != null && paramNames.length != values.length) {
      throw new IllegalArgumentException("Length of paramNames array must match "
          + "length of values array");
    }
    return (List) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        Query queryObject = session.createQuery(hqlQueryString);
        if (pageSize > 0 && startPage >= 0) {
          queryObject.setFirstResult(startPage * pageSize);
          if (pageSize > 0) {
            queryObject.setMaxResults(pageSize);
          }
        }
        // Placed between paging and binding, as in every other query method here, so that the
        // template settings take effect first.
        prepareQuery(queryObject);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            if (paramNames == null) {
              queryObject.setParameter(i, values[i]);
            } else {
              applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
            }
          }
        }
        return queryObject.list();
      }
    });
  }

  @SuppressWarnings("unchecked")
  public List findByValueBean(final String hqlQueryString, final int startPage,
      final int pageSize, final Object valueBean) throws DataAccessException {
    return (List) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        Query queryObject = session.createQuery(hqlQueryString);
        if (pageSize > 0 && startPage >= 0) {
          queryObject.setFirstResult(startPage * pageSize);
          if (pageSize > 0) {
            queryObject.setMaxResults(pageSize);
          }
        }
        prepareQuery(queryObject);
        // The bean must expose a property for every named parameter in the query.
        queryObject.setProperties(valueBean);
        return queryObject.list();
      }
    });
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString) throws DataAccessException {
    // Passing 0 for both page arguments means no paging, since a pageSize that is not positive
    // skips setFirstResult and setMaxResults.
    return findByNativeSql(nativeSqlQueryString, 0, 0);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize) throws DataAccessException {
    // The null is cast to AliasBean to pick the alias-bean branch of the overload set; without
    // mapping, each row comes back as an Object[] or, for a single column, a bare value.
    return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (AliasBean) null);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final AliasBean aliasBean)
      throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, aliasBean);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final AliasBean aliasBean) throws DataAccessException {
    // A null values array means nothing is bound, so the SQL must not contain placeholders.
    return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (Object[]) null, aliasBean);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final String[] aliasNames,
      final Class[] entityClasses) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, aliasNames, entityClasses);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final String[] aliasNames, final Class[] entityClasses)
      throws DataAccessException {
    // Goes through the entity-mapping chain with no parameter values.
    return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (Object[]) null, aliasNames,
        entityClasses);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final Object[] values)
      throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, values);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final Object[] values) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, startPage, pageSize, values,
        (AliasBean) null);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final Object[] values,
      final String[] aliasNames, final Class[] entityClasses) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, values, aliasNames, entityClasses);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final Object[] values, final String[] aliasNames,
      final Class[] entityClasses) throws DataAccessException {
    // A null paramNames array makes the core method bind values by position.
    return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (String[]) null, values,
        aliasNames, entityClasses);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final Object[] values,
      final AliasBean aliasBean) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, values, aliasBean);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final Object[] values, final AliasBean aliasBean)
      throws DataAccessException {
    // Goes through the AliasBean core method with positional binding.
    return findByNativeSql(nativeSqlQueryString, startPage, pageSize, (String[]) null, values,
        aliasBean);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final String[] paramNames,
      final Object[] values) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, paramNames, values);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final String[] paramNames, final Object[] values)
      throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, startPage, pageSize, paramNames, values,
        (AliasBean) null);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final String[] paramNames,
      final Object[] values, final String[] aliasNames, final Class[] entityClasses)
      throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, paramNames, values, aliasNames,
        entityClasses);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final String[] paramNames, final Object[] values,
      final String[] aliasNames, final Class[] entityClasses) throws DataAccessException {
    if (paramNames != null && values != null && paramNames.length != values.length) {
      throw new IllegalArgumentException("Length of paramNames array must match "
          + "length of values array");
    }
    // Each alias is paired with the entity class at the same index, so both arrays must line up
    // when both are given.
    if (aliasNames != null && entityClasses != null && aliasNames.length != entityClasses.length) {
      throw new IllegalArgumentException("Length of aliasNames array must match "
          + "length of entityClasses array");
    }
    return (List) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        SQLQuery queryObject = session.createSQLQuery(nativeSqlQueryString);
        if (pageSize > 0 && startPage >= 0) {
          queryObject.setFirstResult(startPage * pageSize);
          if (pageSize > 0) {
            queryObject.setMaxResults(pageSize);
          }
        }
        // An empty or null aliasNames array adds no entities, so rows come back as raw column
        // values.
        if (aliasNames != null && aliasNames.length > 0) {
          for (int i = 0; i < aliasNames.length; i++) {
            // addEntity maps the columns selected under this alias to the given class; with
            // several aliases each row becomes an Object[] holding one entity per alias.
            queryObject.addEntity(aliasNames[i], entityClasses[i]);
          }
        }
        prepareQuery(queryObject);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            if (paramNames == null) {
              queryObject.setParameter(i, values[i]);
            } else {
              applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
            }
          }
        }
        return queryObject.list();
      }
    });
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final String[] paramNames,
      final Object[] values, final AliasBean aliasBean) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, paramNames, values, aliasBean);
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final String[] paramNames, final Object[] values,
      final AliasBean aliasBean) throws DataAccessException {
    if (paramNames != null && values != null && paramNames.length != values.length) {
      throw new IllegalArgumentException("Length of paramNames array must match "
          + "length of values array");
    }
    return (List) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        SQLQuery queryObject = session.createSQLQuery(nativeSqlQueryString);
        if (pageSize > 0 && startPage >= 0) {
          queryObject.setFirstResult(startPage * pageSize);
          if (pageSize > 0) {
            queryObject.setMaxResults(pageSize);
          }
        }
        // A null AliasBean leaves the query with its default result shape.
        if (null != aliasBean) {
          // Declaring scalars limits the result to the listed column aliases and fixes each
          // column's Hibernate Type instead of leaving it to the JDBC metadata.
          if (!CollectionUtils.isEmpty(aliasBean.getScalars())) {
            Iterator keys = aliasBean.getScalars().keySet().iterator();
            String columnAlias = null;
            while (keys.hasNext()) {
              columnAlias = (String) keys.next();
              // Columns are added in the order the scalar map iterates its keys, which sets the
              // order of values in each row.
              queryObject.addScalar(columnAlias, (Type) aliasBean.getScalars().get(columnAlias));
            }
          }
          // aliasToBean builds one instance per row and sets each property named after a column
          // alias, so aliases must match the bean's property names.
          if (null != aliasBean.getAliasBeanClass()) {
            queryObject.setResultTransformer(Transformers.aliasToBean(aliasBean
                .getAliasBeanClass()));
          }
        }
        // Parameters are bound only after paging and result mapping are in place; the order of
        // those earlier steps does not change the SQL.
        prepareQuery(queryObject);
        if (values != null) {
          for (int i = 0; i < values.length; i++) {
            if (paramNames == null) {
              queryObject.setParameter(i, values[i]);
            } else {
              applyNamedParameterToQuery(queryObject, paramNames[i], values[i]);
            }
          }
        }
        // Returns beans when a bean class was given, otherwise Object[] rows, or single values
        // when only one scalar is declared.
        return queryObject.list();
      }
    });
  }

  @SuppressWarnings("unchecked")
  public List findByNativeSql(String nativeSqlQueryString, Object valueBean)
      throws DataAccessException {
    // With no AliasBean, rows come back as raw column values.
    return findByNativeSql(nativeSqlQueryString, valueBean, (AliasBean) null);
  }

  public List findByNativeSql(final String nativeSqlQueryString, final Object valueBean,
      final AliasBean aliasBean) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryString, 0, 0, valueBean, aliasBean);
  }

  public List findByNativeSql(final String nativeSqlQueryString, final int startPage,
      final int pageSize, final Object valueBean, final AliasBean aliasBean)
      throws DataAccessException {
    // Mirrors the AliasBean core method above, except that parameters come from the bean's
    // properties rather than from arrays.
    return (List) executeWithNativeSession(new HibernateCallback() {
      @SuppressWarnings("finally")
      public Object doInHibernate(Session session) throws HibernateException {
        SQLQuery queryObject = session.createSQLQuery(nativeSqlQueryString);
        if (pageSize > 0 && startPage >= 0) {
          queryObject.setFirstResult(startPage * pageSize);
          if (pageSize > 0) {
            queryObject.setMaxResults(pageSize);
          }
        }
        if (null != aliasBean) {
          if (!CollectionUtils.isEmpty(aliasBean.getScalars())) {
            Iterator keys = aliasBean.getScalars().keySet().iterator();
            String columnAlias = null;
            while (keys.hasNext()) {
              columnAlias = (String) keys.next();
              queryObject.addScalar(columnAlias, (Type) aliasBean.getScalars().get(columnAlias));
            }
          }
          if (null != aliasBean.getAliasBeanClass()) {
            queryObject.setResultTransformer(Transformers.aliasToBean(aliasBean
                .getAliasBeanClass()));
          }
        }
        prepareQuery(queryObject);
        // Binding from a bean needs named parameters in the SQL; positional placeholders are not
        // filled by setProperties.
        queryObject.setProperties(valueBean);
        return queryObject.list();
      }
    });
  }

  public List findByNativeSql(SqlQueryBean nativeSqlQueryBean) throws DataAccessException {
    // The null AliasBean keeps the default row shape, while paging is still read from the bean.
    return findByNativeSql(nativeSqlQueryBean, (AliasBean) null);
  }

  /**
   * The bean's startPage and pageSize drive paging here too, as in the AliasBean overload below.
   */
  public List findByNativeSql(SqlQueryBean nativeSqlQueryBean, String[] aliasNames,
      Class[] entityClasses) throws DataAccessException {
    return findByNativeSql(nativeSqlQueryBean.getSqlString(), nativeSqlQueryBean.getStartPage(),
        nativeSqlQueryBean.getPageSize(), nativeSqlQueryBean.getNames(), nativeSqlQueryBean
            .getValues(), aliasNames, entityClasses);
  }

  public List findByNativeSql(SqlQueryBean nativeSqlQueryBean, AliasBean aliasBean)
      throws DataAccessException {
    // Unlike findBySqlQueryBean, this path passes the bean's startPage and pageSize through, so
    // the same paging rules apply to native SQL.
    return findByNativeSql(nativeSqlQueryBean.getSqlString(), nativeSqlQueryBean.getStartPage(),
        nativeSqlQueryBean.getPageSize(), nativeSqlQueryBean.getNames(), nativeSqlQueryBean
            .getValues(), aliasBean);
  }

  public List findByNativeSql(SqlStatement sql) throws DataAccessException {
    // Both beans are built from the statement before it is cleared, so the query uses the
    // statement's state as it was when this method was called.
    SqlQueryBean sqlQueryBean = sql.createSqlQueryBean();
    AliasBean aliasBean = sql.createAliasBean();
    // Clear the SqlStatement Object
    sql.clear();
    // The statement is cleared before the query runs, so a failing query still leaves it cleared.
    return findByNativeSql(sqlQueryBean, aliasBean);
  }
}
