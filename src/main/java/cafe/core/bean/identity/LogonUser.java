/*
 * Data object for a signed-in user: identity, organisation, contact and login state, plus the
 * roles and access-control policy attached after logon. It extends DataTransferObject with a
 * String id, which the constructors pass up and set() assigns directly. set() and the copy
 * constructor take over the profile fields only; password, relogonFlag, sessionId, the access
 * policy and both role collections keep their current values. Status and flag fields are strings
 * tested against fixed values by isValid, isManager and isRelogon.
 */
package cafe.core.bean.identity;

import cafe.core.bean.dto.DataTransferObject;
import cafe.core.util.CoreConstants;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class LogonUser extends DataTransferObject<String> implements UserParticipant {

	private static final long serialVersionUID = 6508816818079091487L;

    public static final String FIELD_PERSONAL_ID = "personalId";

    public static final String FIELD_EMPLOYEE_ID = "employeeId";
    
    public static final String FIELD_COMPANY_ID  = "companyId";
    
    public static final String FIELD_COMPANY_NAME= "companyName";
    
    public static final String FIELD_LAST_LOGIN_TIME = "lastLoginTime";
    
    public static final String FIELD_SESSION_ID = "sessionId";
    
    public static final String FIELD_GROUP_ID   = "groupId";

    public static final String FIELD_STATUS = "status";

    public static final String FIELD_EMAIL = "email";

    public static final String FIELD_PWD_ERROR_CNT = "passwordErrorCount";

    public static final String FIELD_PHONE_NUMBER = "phoneNumber";
    
    public static final String FIELD_IS_GROUP = "isGroup";
    
    public static final String FIELD_RELOGON_FLAG = "relogonFlag";

    public static final String FIELD_IS_MANAGER = "isManager";
    
    private String realmId;
    private String name;
    private String type;
    private String password;
    /**
     * Held as an object; getDivisionId and getDivisionName read through it and return null while
     * it is unset.
     */
    private IDivision division;
    private String managerId;
    private String userCode;
    /**
     * Yes/no flags kept as strings; isManager() turns isManager into a boolean by comparing it
     * with CoreConstants.YES.
     */
    private String isGroup;
    private String isManager;
    private String personalId;
    private String email;
    private String phoneNumber;
    private String status;
    /**
     * Integer rather than int, so an unknown count can stay null.
     */
    private Integer passwordErrorCount;
    private Timestamp lastLoginTime;
    
    private String employeeId;
    private String companyId;
    private String companyName;
    
    //used for relogon
    private String relogonFlag;
    
    /**
     * Neither sessionId nor relogonFlag is copied by set(), so a copy made after logon starts
     * without them.
     */
    private String sessionId;
    
    private String groupId;
    
    /**
     * Not copied by set(); a copy must have its policy attached separately.
     */
    private IAccessControlPolicy accessControlPolicy;
    
    /**
     * Roles keyed by role id, merged in from a list by setRoles(List) or replaced wholesale by
     * setRoles(Map); directRoles is a separate list with no link to this map.
     */
    private Map<String, RoleParticipant> roles;
    private List<RoleParticipant> directRoles;
	
	public LogonUser() {
		super();
	}

	public LogonUser( String id ) {
		super( id );
	}
	
	/**
	 * Each longer constructor calls the next shorter one, so the id always reaches
	 * DataTransferObject through super(id).
	 */
	public LogonUser( String realmId, String id ) {
		this( id );
		this.realmId = realmId;
	}

	public LogonUser( String realmId, String id, String name ) {
		this( realmId, id );
		this.name = name;
	}

	public LogonUser( String realmId, String id, String name, String password ) {
		this( realmId, id, name );
		this.password = password;
	}

	/**
	 * Starts empty and then copies through set(), so a null source gives a blank user.
	 */
	public LogonUser( LogonUser logonUser ) {
		super();
		this.set( logonUser );
	}

	/**
	 * Plain field assignment: referenced objects such as division and lastLoginTime are shared
	 * with the source, not cloned. A null argument leaves this object untouched.
	 */
	public void set( LogonUser logonUser ) {
		if( logonUser != null ) {
			this.id = logonUser.getId();
			this.realmId = logonUser.getRealmId();
			this.name = logonUser.getName();
			this.type = logonUser.getType();
			this.division = logonUser.getDivision();
			this.managerId = logonUser.getManagerId();
			this.userCode = logonUser.getUserCode();
			this.isGroup = logonUser.getIsGroup();
			this.isManager = logonUser.getIsManager();
			this.personalId = logonUser.getPersonalId();
			this.email = logonUser.getEmail();
			this.phoneNumber = logonUser.getPhoneNumber();
			this.status = logonUser.getStatus();
			this.passwordErrorCount = logonUser.getPasswordErrorCount();
			this.lastLoginTime = logonUser.getLastLoginTime();
			this.employeeId = logonUser.getEmployeeId();
			this.companyId = logonUser.getCompanyId();
			this.companyName = logonUser.getCompanyName();
			this.groupId   = logonUser.getGroupId();
		}
	}

	public String getRealmId() {
		return realmId;
	}

	public void setRealmId( String realmId ) {
		this.realmId = realmId;
	}

	@Override
    public String getName() {
		return name;
	}

	@Override
	public void setName( String name ) {
		this.name = name;
	}

	@Override
    public String getType() {
		return type;
	}

	@Override
    public void setType( String type ) {
		this.type = type;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword( String password ) {
		this.password = password;
	}


	public IDivision getDivision() {
		return division;
	}

	public void setDivision( IDivision division ) {
		this.division = division;
	}

	/**
	 * Null-safe read through division; getDivisionName follows the same rule.
	 */
	@Override
	public String getDivisionId() {
		if( division == null ) { return null; }
		return division.getId();
	}

	public String getDivisionName() {
		if( division == null ) { return null; }
		return division.getName();
	}

	public String getManagerId() {
		return managerId;
	}

	public void setManagerId( String managerId ) {
		this.managerId = managerId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode( String userCode ) {
		this.userCode = userCode;
	}

	/**
	 * @return the isGroup
	 */
	public String getIsGroup() {
		return isGroup;
	}

	/**
	 * @param isGroup the isGroup to set
	 */
	public void setIsGroup( String isGroup ) {
		this.isGroup = isGroup;
	}

	
	/**
	 * @return the isManager
	 */
	public String getIsManager() {
		return isManager;
	}

	/**
	 * @param isManager the isManager to set
	 */
	public void setIsManager( String isManager ) {
		this.isManager = isManager;
	}

	/**
	 * Compares ignoring case, unlike isRelogon, which needs an exact match; a null flag counts as
	 * false.
	 */
	public boolean isManager() {
		return this.isManager != null && this.isManager.equalsIgnoreCase( CoreConstants.YES );
	}

	public String getPersonalId() {
		return personalId;
	}

	public void setPersonalId( String personalId ) {
		this.personalId = personalId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail( String email ) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber( String phoneNumber ) {
		this.phoneNumber = phoneNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus( String status ) {
		this.status = status;
	}

	public Integer getPasswordErrorCount() {
		return passwordErrorCount;
	}

	public void setPasswordErrorCount( Integer passwordErrorCount ) {
		this.passwordErrorCount = passwordErrorCount;
	}

	public Timestamp getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime( Timestamp lastLoginTime ) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId( String employeeId ) {
		this.employeeId = employeeId;
	}

	/**
	 * @return the companyId
	 */
	public String getCompanyId() {
		return companyId;
	}

	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId( String companyId ) {
		this.companyId = companyId;
	}

	/**
	 * @return the companyName
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * @param companyName the companyName to set
	 */
	public void setCompanyName( String companyName ) {
		this.companyName = companyName;
	}

	/**
	 * @return the relogonFlag
	 */
	public String getRelogonFlag() {
		return relogonFlag;
	}

	/**
	 * @param relogonFlag the relogonFlag to set
	 */
	public void setRelogonFlag( String relogonFlag ) {
		this.relogonFlag = relogonFlag;
	}

	/**
	 * Exact, case-sensitive comparison with CoreConstants.YES; a null or blank flag counts as
	 * false.
	 */
	public boolean isRelogon() {
		return StringUtils.hasText( this.relogonFlag ) && this.relogonFlag.equals( CoreConstants.YES );
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId( String sessionId ) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId( String groupId ) {
		this.groupId = groupId;
	}

	public IAccessControlPolicy getAccessControlPolicy() {
		return accessControlPolicy;
	}

	/**
	 * @param accessControlPolicy the accessControlPolicy to set
	 */
	public void setAccessControlPolicy( IAccessControlPolicy accessControlPolicy ) {
		this.accessControlPolicy = accessControlPolicy;
	}

	public Map<String, RoleParticipant> getRoles() {
		return roles;
	}

	/**
	 * @param roles the roles to set
	 */
	public void setRoles( List<RoleParticipant> roles ) {
		// Merges into the existing map instead of replacing it: roles already held stay, and a
		// role whose id is already present replaces the old one. A null or empty list changes
		// nothing and does not create the map.
		if( CollectionUtils.isEmpty( roles ) ) { return; }
		if( this.roles == null ) {
			this.roles = new HashMap<String, RoleParticipant>();
		}
		Iterator<RoleParticipant> iter = roles.iterator();
		RoleParticipant role = null;
		while( iter.hasNext() ) {
			role = iter.next();
			this.roles.put( role.getId(), role );
		}
	}

	/**
	 * Returns null rather than an empty array when no roles are held; the order follows the roles
	 * map's key iteration.
	 */
	public String[] getRoleIds() {
		if( CollectionUtils.isEmpty( this.roles ) ) { return null; }
		return StringUtils.toStringArray( this.roles.keySet() );
	}
	
    /**
	 * @param roles the roles to set
	 */
	public void setRoles( Map<String, RoleParticipant> roles ) {
		// Replaces the map outright and keeps the caller's map by reference, unlike
		// setRoles(List), which merges.
		this.roles = roles;
	}

	public boolean hasRole( String roleId ) {
		// Looks up role ids among the map keys; with no roles loaded every id gives false.
		if( CollectionUtils.isEmpty( roles ) ) { return false; }
		return roles.containsKey( roleId );
	}

	/**
	 * @return the directRoles
	 */
	public List<RoleParticipant> getDirectRoles() {
		return directRoles;
	}

	/**
	 * @param directRoles the directRoles to set
	 */
	public void setDirectRoles( List<RoleParticipant> directRoles ) {
		this.directRoles = directRoles;
	}

	public boolean isValid() {
		// Only a status exactly equal to "A" counts as valid; null, blank or any other value is
		// invalid.
		return StringUtils.hasText( this.status ) && this.status.equals( "A" );
	}

}
