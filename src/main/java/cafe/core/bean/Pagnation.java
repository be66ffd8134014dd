package cafe.core.bean;

import java.io.Serializable;

/**
 * Pagnation object was used to construct input and output search of domain define
 *
 */
public interface Pagnation extends Serializable {
	/**
	 * Constant - Hidden Page field used for page navigation
	 */
	String PAGE_PARAM_PAGE = "hidPage";

	/** Constant - Hidden link back index field */
	String PAGE_LINK_BACK_INDEX = "hidLinkBackIndex";
	
	/**
	 * Constant - Hidden Page Size field used for page navigation
	 */
	String PAGE_PARAM_PAGE_SIZE = "hidPageSize";
	
	/**
	 * Get page navigation
	 *
	 * @return the page navigation information.
	 */
	PageNavigation getPageNavigation();
	
}
