package cafe.core.util.masterslave;

import cafe.core.exception.CommonException;

/**
 * Thrown to halt a slave when its master or another slave stops all work.
 */
public class HaltException extends CommonException {

	private static final long serialVersionUID = 8526312466309426207L;

	public HaltException(String errorCode) {
		super(errorCode);
	}
}
