package cafe.core.dao.parameter;

import cafe.core.bean.Parameter;
import cafe.core.bean.dto.parameter.BaseParameterItemDefDTO;
import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.dao.DataAccessException;
import cafe.core.dao.ISimpleSettingDAO;
import cafe.core.dmo.parameter.BaseParameterItemDef;

import java.util.Date;
import java.util.List;

/**
 * Storage is typed to the BaseParameterItemDef DMO through ISimpleSettingDAO, but the lookups here
 * return BaseParameterItemDefDTO or Parameter views. Apart from the criteria-based list and
 * getParameterItems, each lookup takes an effective Date, so the items returned depend on the date
 * passed. The getAvailableParameterItems overloads add a division id and then the inactive and
 * hidden flags. The two booleans are adjacent and of the same type, so their order is not checked
 * by the compiler.
 */
public interface IBaseParameterItemDefDAO extends ISimpleSettingDAO<BaseParameterItemDef> {

	/**
	 * 根据查询条件返回参数项的列表
	 * @param criteria
	 * @return
	 * @throws DataAccessException
	 */
	public List<BaseParameterItemDefDTO> list(BaseParameterItemDefDTO criteria) throws DataAccessException;
	
	/**
	 * 根据参数id和可用时间，返回所有可用的参数项的列表 
	 * @param parameterTypeId
	 * @param effectiveDate
	 * @return
	 * @throws DataAccessException
	 */
	public List<BaseParameterItemDefDTO> list(String parameterTypeId, Date effectiveDate) 
		throws DataAccessException;
	
	/**
	 * 根据参数类型id，有效日期和value值，返回参数项
	 * @param parameterTypeId
	 * @param effectiveDate
	 * @param value
	 * @return
	 * @throws DataAccessException
	 */
	public BaseParameterItemDefDTO getParameterItemByValue(String parameterTypeId, Date effectiveDate, String value)
		throws DataAccessException;
	
	/**
	 * 根据参数类型id，有效日期和name值，返回参数项 
	 * @param parameterTypeId
	 * @param effectiveDate
	 * @param name
	 * @return
	 * @throws DataAccessException
	 */
	public BaseParameterItemDefDTO getParameterItemByName(String parameterTypeId, Date effectiveDate, String name)
		throws DataAccessException;

	/**
	 * Return a list of available parameter items.
	 * @param parameterTypeId - Parameter type id
	 * @param effectiveDate - Effective date
	 * @return List
	 * @throws DataAccessException
	 */
	public List<? extends Parameter> getAvailableParameterItems(String parameterTypeId, Date effectiveDate) 
		throws DataAccessException;

	/**
	 * Return a list of available parameter items.
	 * @param parameterTypeId
	 * @param effectiveDate
	 * @param divisionId
	 * @return
	 * @throws DataAccessException
	 */
	public List<? extends Parameter> getAvailableParameterItems(String parameterTypeId, Date effectiveDate, 
			String divisionId) throws DataAccessException;

	/**
	 * Return a list of available parameter items.
	 * @param parameterTypeId
	 * @param effectiveDate
	 * @param divisionId
	 * @param excludeInactive - include inactive items or not
	 * @param excludeHidden - hide hidden items or not
	 * @return List
	 * @throws DataAccessException
	 */
	public List<? extends Parameter> getAvailableParameterItems(String parameterTypeId, Date effectiveDate, 
			String divisionId, boolean excludeInactive, boolean excludeHidden) throws DataAccessException;
	
	/**
     * Return a list of parameter items by specifying a context.
     * @param context - Parameter inquiry context
     * @return List
     * @throws DataAccessException
     */
    public List<? extends Parameter> getParameterItems(BaseParameterInquiryContext context) 
    	throws DataAccessException;

	/**
	 * Return a list of parameter items from the specified group.
	 * @param groupId
	 * @param effectiveDate
	 * @return List
	 * @throws DataAccessException
	 */
	public List<? extends Parameter> getGroupValues(String groupId, Date effectiveDate) 
		throws DataAccessException;
}
