package cafe.core.bean.identity;

import cafe.core.bean.ValueObject;

/**
 * A division belonging to a realm, identified by a String id. managerId and parentId hold ids, not
 * objects.
 */
public interface IDivision extends ValueObject<String> {

	String getRealmId();

	void setRealmId( String realmId );

	String getName();

	void setName( String name );

	/**
	 * Integer, so null means unset rather than 0.
	 */
	Integer getDegree();

	void setDegree( Integer degree );

	String getManagerId();

	void setManagerId( String managerId );

	String getStatus();

	void setStatus( String status );

	/**
	 * @return the businessArea
	 */
	String getBusinessArea();

	/**
	 * @param businessArea
	 *            the businessArea to set
	 */
	void setBusinessArea( String businessArea );

	/**
	 * @return the parentId
	 */
	String getParentId();

	/**
	 * @param parentId
	 *            the parentId to set
	 */
	void setParentId( String parentId );

}
