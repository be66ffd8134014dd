package cafe.core.bean.identity;

/**
 * @about : A participant representing a role
 */
public interface RoleParticipant extends Participant {

	/**
	 * The value names the getParentId property, not "parentRoleId".
	 */
	public static final String FIELD_PARENT_ROLE_ID = "parentId";

	/**
	 * @about get category of the role
	 */
	String getCategory();

	/**
	 * @about get entity ID of parent
	 */
	String getParentId();

}
