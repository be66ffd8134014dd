/*
 * Looks up approved parameter-type versions from the BASE_PARAMETER_TYPE_DEF table whose effective
 * date is not later than now, optionally limited to a list of codes. The query is built up in a
 * SqlStatement and run through the inherited data access support, and every failure is logged and
 * rethrown.
 */
package cafe.core.dao.parameter.impl;

import cafe.core.bean.CompositeParameter;
import cafe.core.bean.Parameter;
import cafe.core.dao.AbstractSimpleSettingDAO;
import cafe.core.dao.DataAccessException;
import cafe.core.dao.criterion.Condition;
import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.parameter.IBaseParameterTypeDefDAO;
import cafe.core.dao.support.IGenericDaoSupport;
import cafe.core.dmo.parameter.BaseParameterTypeDef;
import cafe.core.util.CoreConstants;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.util.Date;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 기준정보 변수 유형 Data Access Object 구현 클래스
 */
public class BaseParameterTypeDefDAO extends AbstractSimpleSettingDAO<BaseParameterTypeDef> implements IBaseParameterTypeDefDAO {

	private static CafeLog log = CafeLogFactory.getLog("DAO", BaseParameterTypeDefDAO.class);
	
	/**
	 * constructor
	 */
	public BaseParameterTypeDefDAO() {
		super();
	}
	
	/**
	 * constructor: 특정 데이터 액세스 지원 클래스를 이용한 데이터 조작을 위한 클래스
	 * 
	 * @param daoSupport 데이터 액세스 지원 클래스
	 */
	public BaseParameterTypeDefDAO(IGenericDaoSupport daoSupport) {
		super(daoSupport);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public List<Parameter> getActiveParameterTypeVersions(List<String> bptdCodes) throws DataAccessException {
		try {
			Date currentDate = DateTimeUtils.getCurrentDate();
			SqlStatement sqlStatement = new SqlStatement(CompositeParameter.class);
			// The two aliases are the names under which the code and effective date come back in
			// each result row.
			sqlStatement.addSelectClause("BPTD_CODE", "parameterTypeCode");
			sqlStatement.addSelectClause("EFFECTIVE_DATE", "version");
			sqlStatement.addFromExpression(getMySchema(), "BASE_PARAMETER_TYPE_DEF");
			// Bounding by the current date keeps versions that take effect later out of the
			// result, while each code can still return several earlier versions.
			sqlStatement.addWhereClause("EFFECTIVE_DATE <= :effectiveDate", currentDate);
			// A null or empty list adds no code filter, so approved rows for every code are
			// returned.
			if(!CollectionUtils.isEmpty(bptdCodes)) {
				if(bptdCodes.size() == 1) sqlStatement.addWhereClause("BPTD_CODE = :bptdCode", bptdCodes.get(0));
				// 복수 코드 조건
				else sqlStatement.addWhereClause("BPTD_CODE", Condition.OP_IN, bptdCodes);
			}
			sqlStatement.addWhereClause("APPROVED_FLAG = :approvedFlag", CoreConstants.YES);
			// Rows are grouped by code with versions in ascending effective date, so the last row
			// of each group is that code's latest active version.
			sqlStatement.setOrderByExpression("BPTD_CODE, EFFECTIVE_DATE");
			return getDaoSupport().findByNativeSql(sqlStatement);
		} catch(Exception e) {
			log.error("getActiveParameterTypeVersions", "get data is failed:" + e, e);
			// Any failure, including an unchecked one, reaches callers only as
			// DataAccessException.
			throw new DataAccessException(e);
		}
	}
	
}
