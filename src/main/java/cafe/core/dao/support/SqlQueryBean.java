package cafe.core.dao.support;

import java.util.Iterator;
import java.util.Map;

/**
 * SQL의 수행시 조건정보를 전달받기 위한 Class
 *
 */
public class SqlQueryBean extends QueryBean {
	
	private StringBuffer sqlBuffer = new StringBuffer();
	
	/**
	 * constructor
	 */
	public SqlQueryBean() {
		super();
	}
	
	/**
	 * constructor
	 */
	public SqlQueryBean(String sqlQueryString) {
		// No paging: startPage and pageSize are both 0.
		this(sqlQueryString, 0, 0);
	}

	/**
	 * constructor
	 */
	public SqlQueryBean(String sqlQueryString, int startPage, int pageSize) {
		super(startPage, pageSize);
		this.sqlBuffer.append(sqlQueryString);
	}

	/**
	 * SQL문에 대한 구문을 추가
	 * 
	 * @param expression SQL 구문
	 * @return SqlQueryBean
	 */
	public SqlQueryBean append(String expression) {
		if(expression != null) {
			// A separating space is added unless the fragment already starts with one. For
			// example, "SELECT *" followed by append("FROM T") gives "SELECT * FROM T". A null
			// fragment is skipped.
			if(!expression.startsWith(" ")) this.sqlBuffer.append(" ");
			this.sqlBuffer.append(expression);
		}
		return this;
	}

	/**
	 * 추가된 sql 구문 또는 query 구문을 반환합니다.
	 * 
	 * @return String
	 */
	public String getSqlString() {
		return sqlBuffer.toString();
	}
	
	/**
	 * 추가된 조건정보를 clear합니다.
	 * 
	 * @return void
	 */
	@Override
	public void clear() {
		super.clear();
		// Empties both the parameters and the SQL text; the paging values stay.
		if(this.sqlBuffer != null) this.sqlBuffer.delete(0, this.sqlBuffer.length());
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sql=" + getSqlString() + "\n");
		Map<String,Object> ps = getParams();
		if(ps != null) {
			Iterator<String> keys = ps.keySet().iterator();
			while(keys.hasNext()) {
				String key = keys.next();
				sb.append("param(" + key + ")=" + ps.get(key) + "\n");
			}
		}
		return sb.toString();
	}
	
}
