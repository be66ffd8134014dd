package cafe.core.dao.parameter;

import cafe.core.bean.Parameter;
import cafe.core.dao.DataAccessException;
import cafe.core.dao.ISimpleSettingDAO;
import cafe.core.dmo.parameter.BaseParameterTypeDef;

import java.util.List;

/**
 * Takes a list of parameter type ids and returns Parameter items, not BaseParameterTypeDef DMOs.
 */
public interface IBaseParameterTypeDefDAO extends ISimpleSettingDAO<BaseParameterTypeDef> {

	/**
	 * Return the latest version of active parameter types
	 * @return List of active parameter types with latest version.
	 * @throws DataAccessException
	 */
	public List<Parameter> getActiveParameterTypeVersions(List<String> parameterTypeIds) throws DataAccessException;

}
