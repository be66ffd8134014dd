/*
 * Lets exceptions expose a Message that CommonException can reuse or read its code from.
 */
package cafe.core.exception;

import cafe.core.bean.Message;

public interface ICommonException {
	public Message getErrorMessage();
}
