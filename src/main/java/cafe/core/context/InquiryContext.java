package cafe.core.context;

import java.io.Serializable;

/**
 * <code>InquiryContext</code> has methods that defines which criteria values
 * are needed to get data.
 * 
 */
public interface InquiryContext extends Serializable {
	
	/**
	 * Redeclares Object.toString, so implementors are not forced to override it.
	 */
	public String toString();

}
