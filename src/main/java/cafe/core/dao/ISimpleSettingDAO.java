package cafe.core.dao;

import cafe.core.bean.Parameter;
import cafe.core.dmo.DomainModelObject;

import java.util.List;

/**
 * DAO interface of simple Domain model class.
 *
 */
public interface ISimpleSettingDAO<T extends DomainModelObject> extends IGenericBaseDAO<T> {

    /**
     * Callers must handle DataAccessException; the effective dates come back as Parameter beans.
     */
    public List<Parameter> getEffectiveDateList() throws DataAccessException;

}
