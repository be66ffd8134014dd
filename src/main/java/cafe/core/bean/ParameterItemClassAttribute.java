package cafe.core.bean;

import java.io.Serializable;
import java.util.Properties;

/**
 * 
 * ParameterItemClassAttribute class
 */
public class ParameterItemClassAttribute implements Serializable {

	private static final long serialVersionUID = -894265518830907597L;
	
	/**
	 * Only the name is held; nothing here loads or checks the class.
	 */
	private String className;
	private String aliasParameterTypeCode;
	/**
	 * Both Properties are stored and returned by reference, so a caller's later changes show
	 * through here.
	 */
	private Properties columnMap;
	private Properties extraInquiryAttributes;
	
	
	/**
	 * Get className
	 *
	 * @return String
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * Set className
	 *
	 * @param className .
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	/**
	 * Get columnMap
	 *
	 * @return Properties
	 */
	public Properties getColumnMap() {
		return columnMap;
	}
	/**
	 * Set columnMap
	 *
	 * @param columnMap .
	 */
	public void setColumnMap(Properties columnMap) {
		this.columnMap = columnMap;
	}
	/**
	 * Get aliasParameterTypeCode
	 *
	 * @return String
	 */
	public String getAliasParameterTypeCode() {
		return aliasParameterTypeCode;
	}
	/**
	 * Set aliasParameterTypeCode
	 *
	 * @param aliasParameterTypeCode .
	 */
	public void setAliasParameterTypeCode(String aliasParameterTypeCode) {
		this.aliasParameterTypeCode = aliasParameterTypeCode;
	}
	/**
	 * Get extraInquiryAttributes
	 *
	 * @return Properties
	 */
	public Properties getExtraInquiryAttributes() {
		return extraInquiryAttributes;
	}
	/**
	 * Set extraInquiryAttributes
	 *
	 * @param extraInquiryAttributes .
	 */
	public void setExtraInquiryAttributes(Properties extraInquiryAttributes) {
		this.extraInquiryAttributes = extraInquiryAttributes;
	}
	
	
}
