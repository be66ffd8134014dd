/*
 * Collects JDBC rows into a list while Spring's row-counting base class counts them. Each row
 * becomes either an instance of a class loaded by name and filled through setters, or a List of
 * column values. Spring reads the column names on the first row and calls processRow once per row;
 * both paths append to resultList, which getResult returns. The class-name constructor leaves
 * listRowsEnabled false, so a null name given there produces only a row count and no result rows.
 */
package cafe.core.dao.support.jdbc;

import cafe.core.util.BeanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.ClassUtils;

public class RowCountCallbackHandler extends org.springframework.jdbc.core.RowCountCallbackHandler {
	
	private static final String STR_UNDERSCORE = "_";
	private static Log logger = LogFactory.getLog(RowCountCallbackHandler.class);
	private String className;
	private List<String> columnNameList;
	private List<Object> resultList = new ArrayList<Object>();
	private Object preAddData;
	private boolean listRowsEnabled;
	
	public RowCountCallbackHandler() {
		this.listRowsEnabled = true;
	}
	
	public RowCountCallbackHandler(String className) {
		super();
		this.className = className;
	}
	
	public List<Object> getResult() {
		return this.resultList;
	}
	
	/**
	 * Set this before the query runs, because only rows processed afterwards receive it.
	 */
	public void setPreAddData(Object preAddData) {
		this.preAddData = preAddData;
	}
	
	/**
	 * Called by Spring once per row: converts the current row to an object of the
	 * configured class, or to a List when no class name is set.
	 * 
	 * @see org.springframework.jdbc.core.RowCountCallbackHandler#processRow(java.sql.ResultSet, int)
	 */
	protected void processRow(ResultSet rs, int rowNum) throws SQLException {
		if(this.className != null) {
			logger.debug("className=["+this.className+"]");
			// Column names are normalised for each row from the names Spring read on the first.
			initColumnNameList();
			doObjectTransform(rs);
		} else {
			if(this.listRowsEnabled == true) {
				doListTransform(rs);
			}
		}
	}
	
	/**
	 * Builds one List per row by reading each column by name, in getColumnNames order, after the
	 * preAddData values. A List in preAddData is flattened into its elements, and any other object
	 * is added as one element. For example, preAddData [A, B] and columns ID, NAME give [A, B,
	 * idValue, nameValue]. On any failure the row is logged and left out.
	 */
	private void doListTransform(ResultSet rs) {
		List<Object> tmpList = new ArrayList<Object>();
		if(this.preAddData != null) {
			if(this.preAddData instanceof List) {
				tmpList.addAll((List<?>) this.preAddData);
			} else {
				tmpList.add(this.preAddData);
			}
		}
		
		try {
			String[] columnNames = getColumnNames();
			for(int i=0; i<columnNames.length; i++) {
				tmpList.add(rs.getObject(columnNames[i]));
			}
			resultList.add(tmpList);
			logger.debug("columnNames.length=["+columnNames.length+"], tmpList.size="+"["+tmpList.size()+"]");
		}catch(Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Loads the class and creates a new instance for every row. The row is dropped if loading or
	 * instantiation fails or if the class has no fields. Each normalised column name is matched
	 * case-insensitively against non-static field names, and its value is read by position i+1, so
	 * column USER_NAME fills field userName. A failing setter is logged, and the object is still
	 * added.
	 */
	private void doObjectTransform(ResultSet rs) {
		Class<?> clazz = null;
		try {
			clazz = ClassUtils.forName(className);
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
			return;
		}
		Field[] fields = BeanUtils.getAllFields(clazz);
		if(fields == null || fields.length == 0) return;
		
		Object object = null;
		try {
			object = clazz.newInstance();
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return;
		}
		for(int i=0; i<columnNameList.size(); i++) {
			String columnName = columnNameList.get(i);
			for(int j=0; j<fields.length; j++) {
				if(Modifier.isStatic(fields[j].getModifiers())) continue;
				String fieldName = fields[j].getName();
				if(columnName.equalsIgnoreCase(fieldName)) {
					try {
						BeanUtils.invokeSetter(object, fieldName, rs.getObject(i+1));
					} catch (Exception ex) {
						logger.error(ex.getMessage(), ex);
					}
				}
			}
		}
		resultList.add(object);
	}
	
	private void initColumnNameList() {
		columnNameList = new ArrayList<String>();
		String[] names = getColumnNames();
		for(int i=0; i<names.length; i++) {
			columnNameList.add(convertColumnName(names[i]));
		}
	}
	
	/**
	 * Removes underscores one at a time until none remain, so A__B becomes ab.
	 */
	private String convertColumnName(String columnName) {
		int index = 0;
		
		// strip all underscores, e.g. USER_NAME -> username
		do {
			index = columnName.indexOf(STR_UNDERSCORE);
			if(index != -1) {
				columnName = columnName.substring(0, index) + columnName.substring(index+1);
			}
		} while(index != -1);
		
		return columnName.toLowerCase();
	}
}
