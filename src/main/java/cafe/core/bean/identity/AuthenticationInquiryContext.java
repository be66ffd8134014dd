/*
 * Carries the user being authenticated, loose request attributes and one typed result per
 * authenticator id through an authentication inquiry. Both maps start as empty HashMaps; the
 * setters recreate a map that was set to null, and the getters return null when a map is null or
 * empty.
 */
package cafe.core.bean.identity;

import cafe.core.context.InquiryContext;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class AuthenticationInquiryContext<T> implements InquiryContext {

	private static final long serialVersionUID = -3506033207978336271L;
	
	private LogonUser logonUser;
	private Map attributes = new HashMap();
	/**
	 * Typed by T so that each authenticator stores its own result under its id.
	 */
	private Map<String, T> results = new HashMap<String, T>();
	
	public AuthenticationInquiryContext() {
		super();
	}
	
	public AuthenticationInquiryContext( LogonUser logonUser ) {
		super();
		this.logonUser = logonUser;
	}
	
	public AuthenticationInquiryContext( LogonUser logonUser, Map attributes ) {
		super();
		this.logonUser = logonUser;
		// The given map is kept by reference, so the caller's later changes show up here.
		this.attributes = attributes;
	}
	
	public LogonUser getLogonUser() {
		return logonUser;
	}
	
	public void setLogonUser( LogonUser logonUser ) {
		this.logonUser = logonUser;
	}
		
	public Object getAttribute( String key ) {
		if( CollectionUtils.isEmpty( attributes ) ) { return null; }
		return attributes.get( key );
	}
	
	public void setAttribute( String key, Object value ) {
		if( attributes == null ) { attributes = new HashMap(); }
		attributes.put( key, value );
	}

	/**
	 * @return the attributes
	 */
	public Map getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes( Map attributes ) {
		this.attributes = attributes;
	}

	/**
	 * Stores the result of the given authenticator.
	 */
	public void setResult( String authenticatorId, T result ) {
		// A second result for the same authenticator id replaces the first.
		if( results == null ) { results = new HashMap<String, T>(); }
		results.put( authenticatorId, result );
	}

	/**
	 * @return the result of the given authenticator
	 */
	public T getResult( String authenticatorId ) {
		if( CollectionUtils.isEmpty( results ) ) { return null; }
		return results.get( authenticatorId );
	}

	@Override
	public String toString() {
		return null;
	}
	
}
