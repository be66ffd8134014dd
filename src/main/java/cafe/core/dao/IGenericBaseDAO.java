/*
 * Contract of the generic DAO: access to the support object and the realm, lookup by primary key
 * in three forms, and insert, update, delete and save of a single entity. Each data method
 * declares DataAccessException.
 */
package cafe.core.dao;

import cafe.core.dao.support.IGenericDaoSupport;
import cafe.core.dmo.DomainModelObject;

import java.io.Serializable;

public interface IGenericBaseDAO<E extends DomainModelObject> {
	public IGenericDaoSupport getDaoSupport();

	public void setDaoSupport(IGenericDaoSupport daoSupport);

	public String getMyRealm();

	public void setMyRealm(String myRealm);

	public E findByPrimaryKey(String entityName, Serializable id) throws DataAccessException;

	public E findByPrimaryKey(Class<E> entityClass, Serializable id) throws DataAccessException;

	public E findByPrimaryKey(E entity) throws DataAccessException;

	public E insert(E entity) throws DataAccessException;

	public E update(E entity) throws DataAccessException;

	public void delete(E entity) throws DataAccessException;

	public E save(E entity) throws DataAccessException;
}
