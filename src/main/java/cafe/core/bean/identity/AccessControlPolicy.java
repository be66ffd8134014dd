/*
 * Keeps a user's grants as a map from resource id joined with access right to the AccessControl
 * entry, and answers permission queries against it. Direct checks (getAccessControl,
 * hasAccessRight, hasAtLeastAccessRight, hasFullAccessRights) build that key, look it up, then
 * confirm with the entry's own isAccessAllowed; the resource and type queries instead scan every
 * value. Entries arrive singly through add(AccessControl) or in bulk from another map or policy,
 * and a later entry with an equal key replaces the earlier one. A missing map is created on the
 * first single add.
 */
package cafe.core.bean.identity;

import cafe.core.bean.Recursable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class AccessControlPolicy  implements  IAccessControlPolicy {

	private static final long serialVersionUID = -2858644745267919791L;

	//key:resourceId + accessRight, value:AccessControl
    protected Map<String, AccessControl> acl = null;
    
    /**
     * A TreeMap keeps entries sorted by key, so every scan below visits them in key order.
     */
    public AccessControlPolicy() {
    	super();
		acl = new TreeMap<String, AccessControl>();
    }
    
    /**
     * The given map is kept by reference, so changes made through the caller's map and through
     * this policy are seen by both.
     */
    public AccessControlPolicy( Map<String, AccessControl> acl ) {
    	super();
    	this.acl = acl;
    }

	public void add( AccessControl ac ) {
		if( ac == null ) { return; }
		if( acl == null ) { acl = new TreeMap<String, AccessControl>(); }
		// The key is the id followed directly by the right, e.g. id m01 and right R give "m01R";
		// adding the same pair again replaces the older entry.
		String key = ac.getId().concat( ac.getAccessRight() );
		acl.put( key, ac );
    }
    
	public boolean isEmpty() {
    	return acl == null || acl.isEmpty(); 
    }
    
	/**
	 * Returns null for a blank id or right, otherwise a single key lookup with no scan.
	 */
	public AccessControl getAccessControl( String resourceId, String accessRight ) {
    	if( !StringUtils.hasText( resourceId ) || accessRight == null || !StringUtils.hasText( accessRight ) ) { return null; }
    	String key = resourceId.concat( accessRight );
    	if( acl != null && acl.containsKey( key ) ) {  
    		return acl.get( key );
    	} else {
    		return null;
    	}
    }
    
	/**
	 * Linear scan over every entry, stopping at the first whose id equals resourceId, whatever
	 * right it holds.
	 */
	public boolean containResource( String resourceId ) {
		if( resourceId == null ) { return false; }
		if( acl == null || acl.isEmpty() ) { return false; }
		
		Iterator<AccessControl> iter = acl.values().iterator();
		AccessControl value = null;
		boolean hasResource = false;
		while( iter.hasNext() ) { 
			value = iter.next(); 
        	if( value.containResource( resourceId ) ) {
        		hasResource = true;
        		break;
        	}
        }
		return hasResource;
	}
    
	/**
	 * Gathers the distinct non-blank rights held on one resource by scanning all entries; the set
	 * drops repeats and the array order follows HashSet iteration, not key order. A null id or
	 * empty policy returns null, but no match returns an empty array.
	 */
	public String[] getAccessRights( String resourceId ) {
		if( resourceId == null ) { return null; }
		if( acl == null || acl.isEmpty() ) { return null; }
		
		Iterator<AccessControl> iter = acl.values().iterator();
		AccessControl value = null;
		Set<String> accessRights = new HashSet<String>();
		while( iter.hasNext() ) { 
			value = iter.next(); 
			if(value != null ) {
	        	if( value.containResource( resourceId ) && StringUtils.hasText( value.getAccessRight() ) ) {
	        		accessRights.add( value.getAccessRight() );
	        	}
			}
        }
		return StringUtils.toStringArray( accessRights );
	}
    
	/**
	 * Key lookup followed by the entry's own check; no entry means false.
	 */
	public boolean hasAccessRight( String resourceId, String accessRight ) {
    	AccessControl permission = getAccessControl( resourceId, accessRight );
    	if( permission == null ) return false;
    	return permission.isAccessAllowed( resourceId, accessRight );
    }

	/**
	 * Returns ids of entries of the given type holding any listed right; ids are collected as
	 * HashMap keys, so an id held with several listed rights appears once. E.g. type M with
	 * entries m01R and m01W and rights {R, W} yields [m01]. No match returns null rather than an
	 * empty list.
	 */
	public List<String> getResourceIds( String resourceType, String[] accessRights ) {
		if( acl == null || acl.isEmpty() ) { return null; }
		
		if( !StringUtils.hasText( resourceType ) || accessRights == null || accessRights.length == 0 ) { return null; }
		
		Iterator<AccessControl> iter = acl.values().iterator();
		AccessControl value = null;
		
		Map<String, String> resources = new HashMap<String, String>();
		while( iter.hasNext() ) {
			value = iter.next(); 
			if( resourceType.equals( value.getResourceType() ) ) {
				for( int i = 0; i < accessRights.length; i++ ) {
					if( value.getAccessRight().equals( accessRights[i] ) ) {
						resources.put( value.getId(), value.getId() );
						break;
					}
				}
			}
		}
		
		if( CollectionUtils.isEmpty( resources ) ) { return null; }
		
		return new ArrayList<String>( resources.keySet() );
	}
    
	/**
	 * Unlike getResourceIds, returns whole entries, one per matching key, so a resource held with
	 * two listed rights appears twice; no match returns an empty collection, while empty input
	 * returns null.
	 */
	public Collection<Recursable> getResources( String[] resourceTypes, String[] accessRights ) {
		if( acl == null || acl.isEmpty() ) { return null; }
		
		if( resourceTypes == null || resourceTypes.length == 0 || accessRights == null || accessRights.length == 0 ) { return null; }
		
		Iterator<AccessControl> iter = acl.values().iterator();
		AccessControl value = null;
		List<String> rts = Arrays.asList(  resourceTypes ); 
		List<String> ars = Arrays.asList( accessRights );
		Collection<Recursable> resources = new ArrayList<Recursable>();
		int index =0, index2 = 0;
		while( iter.hasNext() ) {
			value = iter.next(); 
			index = rts.indexOf( value.getResourceType() );
			if( index >= 0 ){
				index2 = ars.indexOf( value.getAccessRight() );
				if( index2 >= 0 ) {
					resources.add( value );
				}
			}
		}
		
		return resources;
	}
	
	/**
	 * Returns true at the first right whose entry confirms it; false when none does or the array
	 * is empty.
	 */
	public boolean hasAtLeastAccessRight( String resourceId, String[] accessRights ) {
    	if( accessRights == null || accessRights.length == 0 ) { return false; }
    	AccessControl permission = null;
    	boolean hasAccessRight = false;
    	for( int i = 0; i < accessRights.length; i++ ) {
    		permission = getAccessControl( resourceId, accessRights[i] );
        	if( permission != null ) { 
        		hasAccessRight = permission.isAccessAllowed( resourceId, accessRights[i] );
        		if( hasAccessRight )  return hasAccessRight; 
        	}
    	}
    	return hasAccessRight;
    }
 
	/**
	 * Every listed right needs a confirmed entry, and the first miss ends the loop; an empty array
	 * returns false rather than true.
	 */
	public boolean hasFullAccessRights( String resourceId, String[] accessRights ) {
    	if( accessRights == null || accessRights.length == 0 ) { return false; }
    	AccessControl permission = null;
    	boolean hasAccessRight = true;
    	for( int i = 0; i < accessRights.length; i++ ) {
    		permission = getAccessControl( resourceId, accessRights[i] );
        	if( permission == null || !permission.isAccessAllowed( resourceId, accessRights[i] ) ) { 
        		hasAccessRight = false; 
        		break;
        	}
    	}
		return hasAccessRight;
    }

	/**
	 * Returns the live map, so changes made by the caller alter this policy.
	 */
	public Map<String, AccessControl> getAccessControls() {
		return acl;
	}

	/**
	 * When this policy has no map yet, the given map itself is adopted and shared; otherwise its
	 * entries are copied in, overwriting equal keys. A null or empty map is ignored.
	 */
	public void add( Map<String, AccessControl> acl ) {
		if( CollectionUtils.isEmpty( acl ) ) { return; }
		if( this.acl == null ) { this.acl = acl; }
		else {
			this.acl.putAll( acl );
		}
	}

	/**
	 * Merges another policy's map through add(Map), under the same sharing rule.
	 */
	public void add( IAccessControlPolicy accessControlPolicy ) {
		if( accessControlPolicy == null ) return;
		add( accessControlPolicy.getAccessControls() );
	}

}
