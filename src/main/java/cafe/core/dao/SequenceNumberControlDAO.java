package cafe.core.dao;

import cafe.core.dmo.SequenceNumberControl;

/**
 * 序号生成控制DAO实现类.
 *
 */
public class SequenceNumberControlDAO extends GenericBaseDAO<SequenceNumberControl>
		implements ISequenceNumberControlDAO {
}
