/*
 * Holds one access-control entry that is tied to a role. It adds a role id and a parent role id to
 * what AccessControl already holds. Its constructors pass the resource details to the superclass.
 * The role fields stay null unless the nine-argument constructor or the setters fill them.
 */
package cafe.core.bean.identity;

/**
 * @about : extension of AccessControl with role_id
 */
public class RoleAccessControl extends AccessControl {
    private static final long serialVersionUID = 7752997058700100389L;

    public static final String FIELD_ROLE_ID = "roleId";
    public static final String FIELD_PARENT_ROLE_ID = "parentRoleId";

    private String roleId;
    private String parentRoleId;

    public RoleAccessControl() {}

    public RoleAccessControl(String resourceId, String resourceType, String accessRight) {
        super(resourceId, resourceType, accessRight);
    }

    public RoleAccessControl(String resourceId, String resourceType, String accessRight, String resourceName,
            int rank, String resourceUrl, String parentId) {
        super(resourceId, resourceType, accessRight, resourceName, rank, resourceUrl, parentId);
    }

    public RoleAccessControl(String roleId, String parentRoleId, String resourceId, String resourceType,
            String accessRight, String resourceName, int rank, String resourceUrl, String parentId) {
        // Resource details go to the seven-argument constructor first, because this() must be the
        // first statement. Only after that call can the two role fields be assigned.
        this(resourceId, resourceType, accessRight, resourceName, rank, resourceUrl, parentId);
        this.roleId = roleId;
        this.parentRoleId = parentRoleId;
    }

    /**
     * @return the role_id of the flat access right
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * @param roleId the role_id of this flat access right
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getParentRoleId() {
        return parentRoleId;
    }

    public void setParentRoleId(String parentRoleId) {
        this.parentRoleId = parentRoleId;
    }
}
