package cafe.core.bean.identity;

/**
 * @about : A participant representing a user
 */
public interface UserParticipant extends Participant {

	/**
	 * Each constant spells the property behind its accessor; divisionId has a getter here but no
	 * setter, unlike the other three.
	 */
	public static final String FIELD_PASSWORD = "password";
	public static final String FIELD_DIVISION_ID = "divisionId";
	public static final String FIELD_MANAGER_ID = "managerId";
	public static final String FIELD_USER_CODE = "userCode";

	/**
	 * @about get user's password
	 */
	String getPassword();

	/**
	 * @about set user's password
	 */
	void setPassword(String password);

	/**
	 * @about get id of division that user works in
	 */
	String getDivisionId();

	/**
	 * @about get id of this user's manager
	 */
	String getManagerId();

	/**
	 * @about set id of this user's manager
	 */
	void setManagerId(String managerId);

	/**
	 * @about get user code defined by company (a employee ID for example)
	 */
	String getUserCode();

	/**
	 * @about set user code defined by company (a employee ID for example)
	 */
	void setUserCode(String userCode);

}
