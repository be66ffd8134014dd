package cafe.core.bean.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The metadata of a table: its catalog, schema, name and columns in their order.
 */
public class TableInfo implements Serializable {

	private static final long serialVersionUID = -2671183335532826458L;

	private String catalogName;

	private String schemaName;

	private String tableName;

	private List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void addColumn(ColumnInfo column) {
		columns.add(column);
	}

	/**
	 * @param index 0-based position of the column
	 */
	public ColumnInfo getColumn(int index) {
		return columns.get(index);
	}

	public int getColumnSize() {
		return columns.size();
	}

	@Override
	public String toString() {
		return catalogName + "." + schemaName + "." + tableName + columns;
	}
}
