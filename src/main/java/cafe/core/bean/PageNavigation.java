package cafe.core.bean;

import java.io.Serializable;

/**
 * The page navigation of a paged list (see Pagnation).
 */
public class PageNavigation implements Serializable {

	private static final long serialVersionUID = -1160476802376862325L;

}
