/*
 * Holds one column's metadata, set once by the constructor and never changed; only the column name
 * has a getter, and toString renders every field on one line.
 */
package cafe.core.bean.db;

import java.io.Serializable;

/**
 * The metadata of one table column, as the database metadata gives it.
 */
public class ColumnInfo implements Serializable {

	private static final long serialVersionUID = 4404563474120906405L;

	private String columnName;

	/** one of java.sql.Types */
	private int dataType;

	private String dataTypeName;

	private int columnSize;

	private int decimalDigits;

	private boolean primaryKey;

	public ColumnInfo(String columnName, int dataType, String dataTypeName, int columnSize, int decimalDigits,
			boolean primaryKey) {
		this.columnName = columnName;
		this.dataType = dataType;
		this.dataTypeName = dataTypeName;
		this.columnSize = columnSize;
		this.decimalDigits = decimalDigits;
		this.primaryKey = primaryKey;
	}

	public String getColumnName() {
		return columnName;
	}

	@Override
	public String toString() {
		// Size and digits always print, even for types that have none; a primary-key column AMOUNT
		// of DECIMAL, size 12, digits 2, type 3 gives "AMOUNT DECIMAL(12,2) PK [3]".
		return columnName + " " + dataTypeName + "(" + columnSize + "," + decimalDigits + ")" + (primaryKey ? " PK" : "")
				+ " [" + dataType + "]";
	}
}
