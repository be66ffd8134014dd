/*
 * Collects named query parameters in a map and records, in a second map, the order in which each
 * name was first added. Some names are also marked as keys. getKeyString concatenates the values
 * of the key names into one string. setParameter and getParameter are shortcuts for a single key
 * parameter named KEY_ID, and a Date version travels with the context through Versionable.
 */
package cafe.core.context;

import cafe.core.bean.Versionable;
import cafe.core.util.StringUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 * <code>MultiParameterInquiryContext</code> define a context parameter retrieve
 * object, it can have serval parameters, denoted
 * properties name and value, The same as property use
 * 
 */
public class MultiParameterInquiryContext implements InquiryContext,Versionable<Date> {
	
	private static final long serialVersionUID = 2019059046239196271L;
	
	public static final String KEY_ID="KEY_ID";

	//version timestamp of this context
	private Date version;
	
	private Map<String,Object> params = new HashMap<String,Object>();
	
	/**
	 * A HashSet, so getKeyString visits keys in hash order, not insertion order.
	 */
	private Set<String> keys = new HashSet<String>();
	
	/**
	 * Maps 0, 1, 2 and so on to names in first-add order.
	 */
	private Map<Integer,String> indexs = new HashMap<Integer,String>();
	
	public MultiParameterInquiryContext(){
		
	}
	
	/**
	 * Names given here count as keys before any value exists; a null or empty array adds none.
	 */
	public MultiParameterInquiryContext(String[] keyNames){
		this();
		if(keyNames!=null && keyNames.length>0){
			for(int i=0;i<keyNames.length;i++){
				keys.add(keyNames[i]);				
			}
		}
	}
	
	public void setParameter(Object value){
		addParameter(KEY_ID, value, true);
	}
	
	public Object getParameter(){
		return getParameter(KEY_ID);
	}
	
	public void addParameter(String name, Object value, boolean isKey){
		if(params==null){
			params = new HashMap<String,Object>();
		}
		// Names rejected by StringUtils.hasText are dropped before anything is recorded.
		if(!StringUtils.hasText(name)){
			return;
		}
		
		// The index is taken before the put. Adding "a" then "b" gives 0→a and 1→b, and re-adding
		// "a" only replaces its value.
		if(!params.containsKey(name)){
			Integer index = indexs.size();
			indexs.put(index, name);
		}
		
		params.put(name, value);
		// Passing false never removes a name that is already a key.
		if (isKey){
			keys.add(name);
		}
	}
	
	public void addParameter(String name, Object value){
		addParameter(name, value, false);
	}
	
	public Object getParameter(String name){
		if(!StringUtils.hasText(name) || CollectionUtils.isEmpty(params)){
			return null;
		}
		return params.get(name);
	}
	
	/**
	 * Values are appended without a separator and null values are skipped. For example, keys {a,b}
	 * with a="1" and b=null give "1", while "12"+"3" and "1"+"23" give the same string.
	 */
	public String getKeyString(){
		if(CollectionUtils.isEmpty(keys) || CollectionUtils.isEmpty(params)){
			return "";
		}
		Iterator<String> iter = keys.iterator();
		String key = null;
		StringBuffer sb = new StringBuffer("");
		while(iter.hasNext()){
			key = iter.next();
			if(params.containsKey(key)){
				Object value = params.get(key);
				if(value!=null){
					String strValue = null;
					// Dates, including Timestamps, are formatted through StringUtils.toText
					// instead of toString.
					if(value instanceof Date || value instanceof Timestamp){
						strValue = StringUtils.toText((Date)value);
					}else{
						strValue = value.toString();
					}
					sb.append(strValue);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns null for an unknown index or when nothing has been added.
	 */
	public String getParameterNameBy(Integer index) {
		if(CollectionUtils.isEmpty(indexs)){
			return null;
		}
		return indexs.get(index);
	}
	
	/**
	 * Counts distinct names added through addParameter; keys given only to the constructor are not
	 * counted.
	 */
	public int size(){
		return indexs.size();
	}

	public Date getVersion() {
		return this.version;
	}

	public void setVersion(Date version) {
		this.version=version;	
	}
}
