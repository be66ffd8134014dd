package cafe.core.dao.support;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 *QueryBean 클래스
 *
 */
public abstract class QueryBean {

	/**
	 * Both paging values default to 0 and are only stored here.
	 */
	private int startPage = 0;
	
	private int pageSize = 0;
	
	private Map<String,Object> params = new HashMap<String,Object>();

	/**
	 * constructor
	 */
	public QueryBean() {
	}

	/**
	 * constructor
	 */
	public QueryBean(int startPage, int pageSize) {
		super();
		this.startPage = startPage;
		this.pageSize = pageSize;
	}
	
	/**
	 * Parameter를 추가합니다.
	 * 
	 * @param name Parameter명
	 * @param value Parameter 값
	 * @return QueryBean
	 */
	public QueryBean setParameter(String name, Object value) {
		return setParameter(name, value, true);
	}

	/**
	 * Parameter를 추가합니다.
	 * 
	 * @param name Parameter명
	 * @param value Parameter 값
	 * @param isNullValueIgnore Null 무시여부<br>
	 * true:Null일경우 Parameter에 추가되지 않음<br>
	 * false:Null일경우 Parameter에 추가됨<br>
	 * @return QueryBean
	 */
	public QueryBean setParameter(String name, Object value, boolean isNullValueIgnore) {
		// The first value wins, so a name that is already present keeps its value. Blank or null
		// names are dropped. A null value is dropped only when isNullValueIgnore is true.
		if (StringUtils.hasText(name) && !(isNullValueIgnore && value == null) && !this.params.containsKey(name)) {
				this.params.put(name, value);
		}
		return this;
	}

	/**
	 * Parameter들을 Map형태로 반환합니다.
	 * @return Map
	 */
	public Map<String,Object> getParams() {
		// Returns the live map, so changes made through it change this bean.
		return params;
	}
	
	/**
	 * binding된 파라미터명을 반환합니다.
	 * 
	 * @return binding된 파라미터명
	 */
	public String[] getNames() {
		// Returns null, not an empty array, when no parameter is bound.
		if(CollectionUtils.isEmpty(params)) return null;
		int size = params.size();
		String[] names = new String[size];
		int index = 0;
		// Names and values both come from the same HashMap. Position i in getNames() matches
		// position i in getValues() as long as the map is not changed between the two calls. The
		// order is the map's order, not the order in which parameters were added.
		Iterator<String> keys = params.keySet().iterator();
		while(keys.hasNext()){
			names[index++] = keys.next();
		}
		return names;
	}
	
	/**
	 * binding된 파라미터값을 반환합니다.
	 * 
	 * @return binding된 파라미터값
	 */
	public Object[] getValues() {
		if(CollectionUtils.isEmpty(params)) return null;
		int size = params.size();
		Object[] values = new Object[size];
		int index = 0;
		Iterator<Object> valueSet = params.values().iterator();
		while(valueSet.hasNext()){
			values[index++] = valueSet.next();
		}
		return values;
	}
	
	/**
	 * Parameter을 추가합니다.
	 * 
	 * @param params Parameter들을 담고있는 Map[key:name, value:value]
	 * @return QueryBean
	 */
	public QueryBean addParameters(Map<String,Object> params) {
		// Unlike setParameter, this overwrites existing names and keeps null values.
		this.params.putAll(params);
		return this;
	}
	
	/**
	 * 추가된 조건정보 Parameter를 clear합니다.
	 * 
	 * @return void
	 */
	public void clear() {
		// Only the parameters are cleared; startPage and pageSize are kept.
		if(this.params != null) this.params.clear();
	}
	
	/**
	 * 질의조회시 시작 페이지번호를 반환합니다.
	 * 
	 * @return 시작 페이지번호
	 */
	public int getStartPage() {
		return startPage;
	}

	/**
	 * 질의조회시 시작 페이지번호를 설정합니다.
	 * 
	 * @param startPage 시작 페이지번호
	 * @return void
	 */
	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	/**
	 * 질의조회시 페이지당 row의 수를 반환합니다.
	 * 
	 * @return 페이지당 row의 수
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 질의조회시 페이지당 row의 수를 설정합니다.
	 * 
	 * @param pageSize 페이지당 row의 수
	 * @return void
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
}
