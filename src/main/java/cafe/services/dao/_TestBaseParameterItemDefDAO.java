/*
 * Test that holds an IBaseParameterItemDefDAO injected by the test context through its setter; the
 * getter returns whatever was injected.
 */
package cafe.services.dao;

import cafe.core.dao.parameter.IBaseParameterItemDefDAO;
import cafe.services.common.AbstractDAOTestCase;

public class _TestBaseParameterItemDefDAO extends AbstractDAOTestCase {

	private IBaseParameterItemDefDAO baseParameterItemDefDAO;

	public _TestBaseParameterItemDefDAO() {
		// By-name autowiring matches a context bean to the setter's property name, so renaming the
		// setter stops the injection.
		setAutowireMode(AUTOWIRE_BY_NAME);
	}

	/**
	 * @param baseParameterItemDefDAO
	 *            the baseParameterItemDefDAO to set
	 */
	public void setBaseParameterItemDefDAO(
			IBaseParameterItemDefDAO baseParameterItemDefDAO) {
		this.baseParameterItemDefDAO = baseParameterItemDefDAO;
	}

	/**
	 * @return the baseParameterItemDefDAO
	 */
	public IBaseParameterItemDefDAO getBaseParameterItemDefDAO() {
		return baseParameterItemDefDAO;
	}
}
