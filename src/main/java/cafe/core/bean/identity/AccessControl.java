/*
 * Holds one grant of an access right on a resource, plus the tree data (name, sequence, URL,
 * parent id) that lets it act as a Recursable node. AccessControlPolicy keys these entries by id
 * joined with access right, and asks each entry through containResource and isAccessAllowed
 * whether it matches. The three filled constructors set either the grant fields, the tree fields,
 * or both; any field not passed stays null or zero.
 */
package cafe.core.bean.identity;

import cafe.core.bean.Recursable;

import org.springframework.util.StringUtils;

public class AccessControl  implements Recursable {

	private static final long serialVersionUID = 4608546079631131680L;
	
    public static final String FIELD_RESOURCE_TYPE = "resourceType";
    public static final String FIELD_ACCESS_RIGHT = "accessRight";
    public static final String FIELD_RESOURCE_URL = "resourceUrl";
    
    /**
     * The resource id; it also serves as the Recursable id, and AccessControlPolicy appends
     * accessRight to it to build the map key.
     */
    private String id;
    private String resourceType;
    private String accessRight;
	
    private String name;
    private int sequence;
    private String resourceUrl;
    private String parentId;

    public AccessControl() {
    	super();
    }
    
    public AccessControl( String resourceId, String resourceType, String accessRight ) {
    	super();
    	this.id = resourceId;
    	this.resourceType = resourceType;
    	this.accessRight = accessRight;
    }

    /**
     * Sets tree data only; resourceType and accessRight stay null, so an entry built this way
     * carries no grant.
     */
    public AccessControl( String resourceId, String resourceName, int sequence, String parentId ) {
    	super();
    	this.id = resourceId;
    	this.name = resourceName;
    	this.sequence = sequence;
    	this.parentId = parentId;
    }

    public AccessControl( String resourceId, String resourceType, String accessRight, 
    					  String resourceName, 
    					  int sequence, String resourceUrl, 
    					  String parentId ) {
    	super();
    	this.id = resourceId;
    	this.resourceType = resourceType;
    	this.accessRight = accessRight;
    	this.name = resourceName;
    	this.sequence = sequence;
    	this.resourceUrl = resourceUrl;
    	this.parentId = parentId;
    }

    /**
     * Exact, case-sensitive id match; a blank argument or a blank own id gives false, so two empty
     * ids are never treated as equal.
     */
    public boolean containResource( String resourceId ) {
    	if( !StringUtils.hasText( resourceId ) || !StringUtils.hasText( id ) ) { return false; }
    	return id.equals( resourceId );
    }

    /**
     * True only when both id and right equal the arguments exactly; a blank resource id, own id or
     * right returns false before any comparison. For example, an entry (m01, R) allows (m01, R)
     * but not (m01, W) or (m02, R).
     */
    public boolean isAccessAllowed( String resourceId, String accessRight ) {
    	if( !StringUtils.hasText( resourceId ) || !StringUtils.hasText( id ) || accessRight == null || !StringUtils.hasText( accessRight ) ) { 
    		return false; 
    	}
    	if( id.equals( resourceId ) && this.accessRight.equals( accessRight ) ) { return true; }
    	return false;
    }
    
	@Override
	public String getId() {
		return id;
	}
	

	@Override
	public void setId(String resourceId) {
		this.id = resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(String accessRight) {
		this.accessRight = accessRight;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getSequence() {
		return sequence;
	}

	@Override
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	@Override
	public String getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Renders as id-name, e.g. id m01 and name Orders give "m01-Orders"; a null part prints as
	 * "null".
	 */
	public String toString() {
		return getId() + "-" + getName();
	}
}
