package cafe.core.bean.identity;

import java.io.Serializable;

/**
 * Carries a helper object plus session placement settings; sessionable starts false. Serializing
 * this fails with NotSerializableException unless the helper is Serializable.
 */
public class AuthenticationHelperAttribute implements Serializable {

	private static final long serialVersionUID = -2873411995152135531L;
	
	private Object helper;
	private boolean sessionable = false;
	private String sessionAttributeName;
	/**
	 * @return the helper
	 */
	public Object getHelper() {
		return helper;
	}
	/**
	 * @param helper the helper to set
	 */
	public void setHelper(Object helper) {
		this.helper = helper;
	}
	/**
	 * @return the sessionable
	 */
	public boolean isSessionable() {
		return sessionable;
	}
	/**
	 * @param sessionable the sessionable to set
	 */
	public void setSessionable(boolean sessionable) {
		this.sessionable = sessionable;
	}
	/**
	 * @return the sessionAttributeName
	 */
	public String getSessionAttributeName() {
		return sessionAttributeName;
	}
	/**
	 * @param sessionAttributeName the sessionAttributeName to set
	 */
	public void setSessionAttributeName(String sessionAttributeName) {
		this.sessionAttributeName = sessionAttributeName;
	}
	
	
	

}
