/*
 * Contract for an atomic service that returns the active parameter type versions selected by a
 * request context.
 */
package cafe.core.service.parameter;

import cafe.core.bean.Parameter;
import cafe.core.context.SessionContext;
import cafe.core.service.IAtomicService;
import cafe.core.service.ServiceException;

import java.util.List;

public interface IBaseParameterTypeDefService extends IAtomicService {

	public List<Parameter> getActiveParameterTypeVersions(SessionContext ctx)
			throws ServiceException;
}
