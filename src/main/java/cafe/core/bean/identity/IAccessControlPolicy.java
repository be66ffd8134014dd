/*
 * Contract for a set of access grants queried by resource id and access-right code, implemented by
 * AccessControlPolicy and held by LogonUser. Rights are single-letter codes defined here, and the
 * query methods take them singly or as arrays, testing for any or for all of them.
 */
package cafe.core.bean.identity;

import cafe.core.bean.Recursable;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IAccessControlPolicy extends Serializable {

	/**
	 * Codes stored in AccessControl.accessRight and appended to the resource id to form policy
	 * keys; matching is by exact string equality, so each code must stay distinct.
	 */
	public static final String ACCESS_RIGHT_VIEW = "V"; 
	public static final String ACCESS_RIGHT_READ = "R";
	public static final String ACCESS_RIGHT_WRITE = "W";
	public static final String ACCESS_RIGHT_EXECUTE = "E";
	public static final String ACCESS_RIGHT_PRINT_SCR = "P";
	public static final String ACCESS_RIGHT_FULL_CONTROL = "U";
	public static final String ACCESS_RIGHT_SELECT = "S";
	public static final String ACCESS_RIGHT_MOUSE_RIGHT_CLICK = "M";
	public static final String ACCESS_RIGHT_MOUSE_DRAG = "D";
	public static final String ACCESS_RIGHT_COPY = "C";
	public static final String ACCESS_RIGHT_CTRL_KEYS = "K";
	public static final String ACCESS_RIGHT_FILE_PRINT = "F";
	public static final String ACCESS_RIGHT_NONE = "";
	
	AccessControl getAccessControl( String resourceId, String accessRight );

	String[] getAccessRights( String resourceId );

	boolean containResource( String resourceId );

	boolean hasAccessRight( String resourceId, String accessRight );

	boolean hasAtLeastAccessRight( String resourceId, String[] accessRights );

	boolean hasFullAccessRights( String resourceId, String[] accessRights );

	List<String> getResourceIds( String resourceType, String[] accessRights );
	
	Collection<Recursable> getResources( String[] resourceTypes, String[] accessRights );

	boolean isEmpty();

	Map<String, AccessControl> getAccessControls();
	/**
	 * Merging overloads; in AccessControlPolicy an entry whose key is already present replaces the
	 * old one.
	 */
	void add( Map<String, AccessControl> acl );
	void add( AccessControl ac );
	void add( IAccessControlPolicy accessControlPolicy );

}
