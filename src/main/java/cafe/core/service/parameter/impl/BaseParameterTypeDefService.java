/*
 * Looks up active parameter type versions: the context's request parameter is taken as a list of
 * type codes, passed to the injected DAO, and the DAO's list of Parameter beans is returned as it
 * is.
 */
package cafe.core.service.parameter.impl;

import cafe.core.bean.Parameter;
import cafe.core.context.SessionContext;
import cafe.core.dao.parameter.IBaseParameterTypeDefDAO;
import cafe.core.service.AtomicService;
import cafe.core.service.ServiceException;
import cafe.core.service.parameter.IBaseParameterTypeDefService;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.util.List;

public class BaseParameterTypeDefService extends AtomicService implements
		IBaseParameterTypeDefService {
	private static CafeLog log = CafeLogFactory.getLog(
			"SERVICE", BaseParameterTypeDefService.class);
	private IBaseParameterTypeDefDAO baseParameterTypeDefDAO;

	@Override
	@SuppressWarnings("unchecked")
	public List<Parameter> getActiveParameterTypeVersions(SessionContext ctx)
			throws ServiceException {

		try {
			// The unchecked cast assumes the request parameter is a List of codes; a non-List
			// fails right here, and that failure or any DAO exception is wrapped in
			// ServiceException.
			List<String> bptdCodes = (List<String>) ctx.getRequestParameter();
			return baseParameterTypeDefDAO
					.getActiveParameterTypeVersions(bptdCodes);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	public IBaseParameterTypeDefDAO getBaseParameterTypeDefDAO() {
		return baseParameterTypeDefDAO;
	}

	public void setBaseParameterTypeDefDAO(
			IBaseParameterTypeDefDAO baseParameterTypeDefDAO) {
		this.baseParameterTypeDefDAO = baseParameterTypeDefDAO;
	}

}
