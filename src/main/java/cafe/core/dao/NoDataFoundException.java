/*
 * Signals a DataAccessException for data not found; every constructor passes the same code string
 * FWK-MSG-DB-I0001, optionally adding a message or an argument array.
 */
package cafe.core.dao;

/**
 * <p>
 * 查询数据不存在异常.
 * </p>
 *
 */
public class NoDataFoundException extends DataAccessException {

    private static final long serialVersionUID = 1283854209955339739L;


    public NoDataFoundException() {
        super("FWK-MSG-DB-I0001");
    }

    public NoDataFoundException(String msg) {
        super("FWK-MSG-DB-I0001", msg);
    }

    public NoDataFoundException(String[] args) {
        super("FWK-MSG-DB-I0001", args);
    }

}
