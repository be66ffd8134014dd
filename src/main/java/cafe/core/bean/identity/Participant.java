package cafe.core.bean.identity;

import cafe.core.bean.ValueObject;

/**
 * @about : The interface represents identity who can work\messaging to other
 *        identities
 * @see cafe.core.bean.identity.UserParticipant,
 *      cafe.core.bean.identity.RoleParticipant
 */
public interface Participant extends ValueObject<String> {

	/**
	 * These constants spell the property names behind the accessors below, so renaming a getter or
	 * setter means changing the matching constant too.
	 */
	public static final String FIELD_REALM_ID = "realmId";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_TYPE = "type";

	/**
	 * @about get realm id which the participant belongs to
	 */
	String getRealmId();

	/**
	 * @about set realm id which the participant belongs to
	 */
	void setRealmId(String realmId);

	/**
	 * @about get entity name for display
	 */
	String getName();

	/**
	 * @about set entity name for display
	 */
	void setName(String name);

	/**
	 * @about get Participant Type
	 */
	String getType();

	/**
	 * @about set Participant Type
	 */
	void setType(String type);

}
