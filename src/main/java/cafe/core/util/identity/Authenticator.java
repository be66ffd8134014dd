/*
 * Contract for one authentication step. execute examines an inquiry context and returns a boolean
 * outcome, and getId and getAuthenticationHelperAttribute describe the authenticator.
 */
package cafe.core.util.identity;

import cafe.core.bean.identity.AuthenticationHelperAttribute;
import cafe.core.bean.identity.AuthenticationInquiryContext;

public interface Authenticator<T> {

    public boolean execute(AuthenticationInquiryContext<T> context) throws Exception;

    public String getId();

    public AuthenticationHelperAttribute getAuthenticationHelperAttribute();

}
