/*
 * Contract for an atomic service that answers a parameter inquiry with a SessionContext and
 * reports failure as ServiceException.
 */
package cafe.core.service.parameter;

import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.context.SessionContext;
import cafe.core.service.IAtomicService;
import cafe.core.service.ServiceException;

public interface IBaseParameterService extends IAtomicService {
	public SessionContext getParameterItems(BaseParameterInquiryContext inquiryContext)throws ServiceException;

}
