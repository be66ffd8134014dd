/*
 * DataAccessException that always carries the fixed message id FWK-MSG-DB-E0011, optionally with a
 * text or format arguments.
 */
package cafe.core.dao;

public class DuplicateKeyException extends DataAccessException {
	private static final long serialVersionUID = 7561485423490629676L;

	public DuplicateKeyException() {
		super("FWK-MSG-DB-E0011");
	}

	public DuplicateKeyException(String msg) {
		super("FWK-MSG-DB-E0011", msg);
	}

	public DuplicateKeyException(String[] args) {
		super("FWK-MSG-DB-E0011", args);
	}
}
