package cafe.core.bean.identity;

import cafe.core.bean.ValueObject;

import java.sql.Timestamp;
import java.util.Date;

/**
 * A function such as a menu, button, task, field or tab within a realm, linked by parentId and
 * ordered by functionOrder. Audit times are Timestamps, while effective and ineffective dates are
 * java.util.Date, which also accepts a Timestamp.
 */
public interface IFunction extends ValueObject<String> {

	/**
	 * Codes are not always the initial letter: a button is "A" and a tab is "B". Compare against
	 * these constants rather than deriving letters from names.
	 */
	String CATEGORY_MENU = "M";
	String CATEGORY_BUTTION = "A";
	String CATEGORY_TASK = "T";
	String CATEGORY_SYSTEM = "S";
	String CATEGORY_FIELD = "F";
	String CATEGORY_TAB = "B";
	
	/**
	 * @return the realmId
	 */
	String getRealmId();

	/**
	 * @param realmId the realmId to set
	 */
	void setRealmId( String realmId );

	/**
	 * @return the name
	 */
	String getName();

	/**
	 * @param name the name to set
	 */
	void setName( String name );

	/**
	 * @return the description
	 */
	String getDescription();

	/**
	 * @param description the description to set
	 */
	void setDescription( String description );

	/**
	 * @return the url
	 */
	String getUrl();

	/**
	 * @param url the url to set
	 */
	void setUrl( String url );

	/**
	 * @return the status
	 */
	String getStatus();

	/**
	 * @param status the status to set
	 */
	void setStatus( String status );

	/**
	 * @return the createdById
	 */
	String getCreatedById();

	/**
	 * @param createdById the createdById to set
	 */
	void setCreatedById( String createdById );

	/**
	 * @return the createdByName
	 */
	String getCreatedByName();

	/**
	 * @param createdByName the createdByName to set
	 */
	void setCreatedByName( String createdByName );

	/**
	 * @return the createdDate
	 */
	Timestamp getCreatedDate();

	/**
	 * @param createdDate the createdDate to set
	 */
	void setCreatedDate( Timestamp createdDate );

	/**
	 * @return the updatedById
	 */
	String getUpdatedById();

	/**
	 * @param updatedById the updatedById to set
	 */
	void setUpdatedById( String updatedById );

	/**
	 * @return the updatedByName
	 */
	String getUpdatedByName();

	/**
	 * @param updatedByName the updatedByName to set
	 */
	void setUpdatedByName( String updatedByName );

	/**
	 * @return the updatedDate
	 */
	Timestamp getUpdatedDate();

	/**
	 * @param updatedDate the updatedDate to set
	 */
	void setUpdatedDate( Timestamp updatedDate );

	/**
	 * @return the category
	 */
	String getCategory();

	/**
	 * @param category the category to set
	 */
	void setCategory( String category );

	/**
	 * @return the effectiveDate
	 */
	Date getEffectiveDate();

	/**
	 * @param effectiveDate the effectiveDate to set
	 */
	void setEffectiveDate( Date effectiveDate );

	/**
	 * @return the ineffectiveDate
	 */
	Date getIneffectiveDate();

	/**
	 * @param ineffectiveDate the ineffectiveDate to set
	 */
	void setIneffectiveDate( Date ineffectiveDate );

	/**
	 * @return the parentId
	 */
	String getParentId();

	/**
	 * @param parentId the parentId to set
	 */
	void setParentId( String parentId );

	/**
	 * @return the code
	 */
	String getCode();

	/**
	 * @param code the code to set
	 */
	void setCode( String code );

	/**
	 * @return the functionOrder
	 */
	Integer getFunctionOrder();

	/**
	 * @param functionOrder the functionOrder to set
	 */
	void setFunctionOrder( Integer functionOrder );

}
