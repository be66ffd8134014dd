package cafe.core.bean.ws.async;

/**
 * Gives callback contexts the case id of the handled case.
 */
public interface IHandleContext {

	/**
	 * get string of case id by Handle Context
	 * 
	 * @return the case id
	 */
	public String getCaseId();

}
