package cafe.core.dao.support;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A simple named query, configured as a bean: the tables it reads, the columns it shows (column
 * expression to alias), its optional predicates such as "STATUS = :status", and the name of the
 * class each row is mapped onto.
 */
public class SimpleQueryAttribute implements Serializable {

	private static final long serialVersionUID = -4937398227914406637L;

	private String[] tableNames;

	private Map<String, String> displayColumns;

	private List predicates;

	private String aliasBeanClass;

	public String[] getTableNames() {
		return tableNames;
	}

	public void setTableNames(String[] tableNames) {
		this.tableNames = tableNames;
	}

	public Map<String, String> getDisplayColumns() {
		return displayColumns;
	}

	public void setDisplayColumns(Map<String, String> displayColumns) {
		this.displayColumns = displayColumns;
	}

	public List getPredicates() {
		return predicates;
	}

	public void setPredicates(List predicates) {
		this.predicates = predicates;
	}

	public String getAliasBeanClass() {
		return aliasBeanClass;
	}

	public void setAliasBeanClass(String aliasBeanClass) {
		this.aliasBeanClass = aliasBeanClass;
	}
}
