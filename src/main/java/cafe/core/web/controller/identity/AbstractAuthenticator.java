package cafe.core.web.controller.identity;

import cafe.core.bean.identity.AuthenticationHelperAttribute;
import cafe.core.bean.identity.AuthenticationInquiryContext;
import cafe.core.exception.CommonException;
import cafe.core.util.identity.Authenticator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The AbstractAuthenticator class.
 *
 *
 * @param <T>
 */
public abstract class AbstractAuthenticator<T> implements Authenticator<T> {

    /**
     * The log instance.
     */
    private static Log log = LogFactory.getLog(AbstractAuthenticator.class);

    /**
     * The simple identifier for this authenticator.
     */
    private String id;

    /**
     * The authentication helper attribute instance.
     */
    private AuthenticationHelperAttribute authenticationHelperAttribute;

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean execute(AuthenticationInquiryContext<T> context) throws Exception {
        // A null context counts as success: nothing is authenticated, nothing is stored, and true
        // is returned.
        log.debug("start to execute authenticator (" + this.getClass().getSimpleName() + ")...");
        if (context != null) {
            T result = authenticate(context);
            // A null result from authenticate() is the only failure signal. The context is left
            // unchanged in that case.
            if (result == null) {
                // authenticate is *not* successful
                return false;
            }
            // The result is stored under this authenticator's id. LogonController reads it back by
            // the same id when caching it in the session, so ids should differ between
            // authenticators in one chain.
            context.setResult(this.getId(), result);
        }
        log.debug("execute authenticator (" + this.getClass().getSimpleName() + ") is finished !");
        return true;
    }

    /**
     * Authenticate the login user according to the implementation class.
     * 
     * 
     * @param context The authentication context.
     * @return if authenticate is *not* successful then returns null else returns this authenticated object.
     * @throws CommonException The common exception.
     */
    public abstract T authenticate(AuthenticationInquiryContext<T> context) throws CommonException;

    /**
     * Gets the value of authenticationHelperAttribute.
     * 
     * @return the value of authenticationHelperAttribute
     */
    @Override
    public AuthenticationHelperAttribute getAuthenticationHelperAttribute() {
        return authenticationHelperAttribute;
    }

    /**
     * Set the value of authenticationHelperAttribute.
     * 
     * @param authenticationHelperAttribute The authenticationHelperAttribute to set.
     */
    public void setAuthenticationHelperAttribute(AuthenticationHelperAttribute authenticationHelperAttribute) {
        this.authenticationHelperAttribute = authenticationHelperAttribute;
    }

    /**
     * Gets the value of id.
     * 
     * @return the value of id
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * Set the value of id.
     * 
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

}
