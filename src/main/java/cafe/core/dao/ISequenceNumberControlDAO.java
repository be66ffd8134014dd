/*
 * Declares data access for SequenceNumberControl records on top of the generic base operations,
 * returning long sequence numbers or String identifiers.
 */
package cafe.core.dao;

import cafe.core.dmo.SequenceNumberControl;

/**
 * 序号生成控制器DAO接口，生成指定类型的UUID或序号号.
 */
public interface ISequenceNumberControlDAO extends IGenericBaseDAO<SequenceNumberControl> {


    public long getSeqNo(String origId, String sequenceType) throws DataAccessException;

    public long getSeqNo() throws DataAccessException;

    public String generateSimpleUUID(String prefix);

    public String generateGeneralUUID(String origId, int groupNo);
    /**
     * Unlike generateSimpleUUID and the two-argument overload above, this and the next two
     * overloads declare DataAccessException.
     */
    public String generateGeneralUUID(String origId, String seqType, String groupSeqType, int groupNo) throws DataAccessException;
    public String generateGeneralUUID(String origId, String seqType) throws DataAccessException;
    public String generateGeneralUUID(String seqType) throws DataAccessException;
}
