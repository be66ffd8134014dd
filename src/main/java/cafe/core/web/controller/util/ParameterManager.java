/*
 * Looks up parameter data by type name. It keeps a per-instance attribute map and a process-wide,
 * date-versioned cache for the types listed in globalParameterTypes. getAttribute tries the
 * attribute map first (filled by the load hook or setAttribute), then the versioned cache, then a
 * remote call through the service locator, and feeds collection results back into the cache. The
 * cache map and the current-day marker are static, so all instances share them. afterPropertiesSet
 * seeds the cache with each global type's active versions, and getAttributeFromCache reruns it
 * once the date moves past the stored day.
 */
package cafe.core.web.controller.util;

import cafe.core.bean.CompositeParameter;
import cafe.core.bean.Parameter;
import cafe.core.bean.Versionable;
import cafe.core.context.AbstractParameterInquiryContext;
import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.context.MultiParameterInquiryContext;
import cafe.core.context.SessionContext;
import cafe.core.util.BinaryTree;
import cafe.core.util.DateTimeUtils;
import cafe.core.web.locator.IServiceLocatorProxy;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class ParameterManager implements InitializingBean {
	protected static final Log log = LogFactory.getLog(ParameterManager.class);
	
	private IServiceLocatorProxy serviceLocator;
	private String serviceId;
	private Map<String, Object> attributes;
	//globalParameterCache contains attributes that contains all versions of parameter items of the widely used parameter item 
	private List<String> globalParameterTypes;
	private boolean dailyFlushCache = false;
	/**
	 * Static, so the first instance to see a new day advances it for every instance.
	 */
	private static Date today = DateTimeUtils.getCurrentDate();
	/**
	 * Maps a parameter type code to a tree keyed by version date; synchronizedMap guards single
	 * map calls, not the trees inside.
	 */
	private static Map<String, BinaryTree<Date, Object>> globalParameterCache = Collections.synchronizedMap(new HashMap<String, BinaryTree<Date, Object>>());
	
	/**
	 * Cannot be called from other classes; all collaborators arrive through the setters.
	 */
	private ParameterManager(){
		
	}
	
	public Object getAttribute(String name, Date versionDate){
		BaseParameterInquiryContext inquiryCtx = new BaseParameterInquiryContext(name, versionDate);
		return getAttribute(name, inquiryCtx);
	}
	
	//read attribute; if missing, look it up in the cache, then load it from the service
	public Object getAttribute(String name, AbstractParameterInquiryContext paramInquiryCtx){
		// load runs on every call until the name is present in attributes, and a value still null
		// after that falls through to the cache and then the service. The fetched value is not
		// written into attributes, so each later call for that name repeats the cache or service
		// lookup.
		if(attributes == null)
			attributes = new HashMap<String, Object>();
		
		if(!attributes.containsKey(name)) {
			load(name);
		} 
		Object obj = attributes.get(name);		
		if(obj == null){ //第一次获取该类参数信息，首先从缓存中寻找，若找不到再重新从服务器获取参数信息
			obj = getAttributeFromCache(name, paramInquiryCtx.getVersionDate());
			if(obj == null) {
				log.debug("start to load " + name + "'s parameter items from service..");
				obj = doService(name, paramInquiryCtx);
				putAttributeToCache(name, obj);
			}
		}
		return obj;
	}
	
	public Object getAttributeFromCache(String name, Date caseCreatedDate){
		Object obj = null;
		try {
			// Only names in globalParameterTypes use the shared cache; any other name returns null
			// here.
			if(!CollectionUtils.isEmpty(globalParameterTypes) && globalParameterTypes.contains(name)){
				Date currentDate = DateTimeUtils.getCurrentDate();
				boolean needToFlush = false;
				//每天一次从db重新加载有效的参数类型版本到缓存中
				synchronized(today){
					if(currentDate.after(today)){
						needToFlush = true;
						today = currentDate;
					}
				}
				if(needToFlush) {
					try {
						afterPropertiesSet();
					} catch (Exception e) {
					}
				}
				
				// The tree is searched by the case date rather than by an exact version key. A
				// node seeded by afterPropertiesSet holds null until putAttributeToCache fills it,
				// so that lookup counts as a miss.
				if(globalParameterCache.containsKey(name)) {
					log.debug("start to find " + name + "'s parameter items from cache..");
					BinaryTree<Date, Object> tree = globalParameterCache.get(name);
					if(tree != null) {
						try {
							obj = tree.searchNearestBefore(caseCreatedDate);
							if(obj != null)
								log.debug("getting " + name + "'s parameter items from cache is finished!");
						} catch(Exception e){
						}
					}
				} else {
					// An unknown type gets an empty tree so that later puts and reloads find one.
					globalParameterCache.put(name, new BinaryTree<Date, Object>());
				}				
			}
		} catch (Exception e) {
			log.debug("get attribute " + name + " from paramenter manager cache is failed!");
		}
		return obj;
	}
	
	@SuppressWarnings("unchecked")
	public void putAttributeToCache(String name, Object obj){
		// Only a non-empty collection for a global type is cached, and the whole collection is
		// stored under the version of its first element; if that element is not Versionable
		// nothing is stored. Example: a list whose first item has version D replaces the node for
		// D, turning a null placeholder into the list.
		if(obj == null)
			return;
		try {
			if(!CollectionUtils.isEmpty(globalParameterTypes) && globalParameterTypes.contains(name) &&
					obj instanceof Collection && !CollectionUtils.isEmpty((Collection)obj)) {
				BinaryTree<Date, Object> tree = globalParameterCache.get(name);
				if(tree == null){
					tree = new BinaryTree<Date, Object>();
					globalParameterCache.put(name, tree);
				}
				Object item = ((Collection)obj).iterator().next();
				if(item instanceof Versionable) {
					try {
						((BinaryTree)tree).replaceNode(((Versionable)item).getVersion(), obj);
					} catch(Exception e) {
						log.debug("replacing node(" + name + ") in cache is failed:" + e);
					}
				}
			}
		} catch (Exception e) {
			log.debug("put attribute " + name + " to paramenter manager cache is failed!");
		}	
	}
	
	/**
	 * Multi-parameter lookups skip the attribute map; doService consults the cache only when the
	 * context is Versionable.
	 */
	public Object getAttribute(String name, MultiParameterInquiryContext param){
		return doService(name, param);
	}
	protected synchronized void setAttribute(String name, Object value) {

		if (attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		attributes.put(name, value);
	}
	
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public synchronized void removeAttribute(String name) {
		
		if(attributes == null){
			return;
		}
		try {
			attributes.remove(name);
		} catch (Exception e){			
		}
	}
	
	/**
	 * False for a null name, or before any attribute map exists.
	 */
	public boolean containsKey(String name){
		if(attributes != null && name != null){
			return attributes.containsKey(name);
		}		
		return false;
	}
	
	/**
	 * Empty hook that getAttribute calls for each name not yet in attributes; a subclass can fill
	 * the map through setAttribute.
	 */
	protected void load(String name) {
		
	}

	public Object doService(String parameterType, Object param){
		Object result = null;
		try {
			// A blank type, a failing call, or a version that is not a Date all end in the catch
			// below, which logs and returns null, so callers cannot tell a failure from an empty
			// result.
			if(!StringUtils.hasText(parameterType)){
				throw new Exception("the value of parameter type can't be null!");
			}
			// A Versionable param is looked up in the cache by its version date before the service
			// is called, and the result is cached; any other param always goes to the service.
			if(param != null && param instanceof Versionable) {
				result = getAttributeFromCache(parameterType, (Date)((Versionable)param).getVersion());
				if(result == null) {
					log.debug("start to load " + parameterType + "'s parameter items from service..");			
					SessionContext returnCtx = serviceLocator.doService(
							new SessionContext(serviceId, parameterType, param));
					
					if(returnCtx != null) {
						result = returnCtx.getResponseResult();
					}
					putAttributeToCache(parameterType, result);
				}
			} else {
				SessionContext returnCtx = serviceLocator.doService(
						new SessionContext(serviceId, parameterType, param));
				
				if(returnCtx != null) {
					result = returnCtx.getResponseResult();
				}
			}			
			return result;
		} catch(Throwable e){
			log.error("ParameterManager.doService is failed:" + e);
			return null;
		}
	}
	
	//启动时预加载缓存
	@SuppressWarnings("unchecked")
	public void afterPropertiesSet() throws Exception {
		try {
			if(!CollectionUtils.isEmpty(globalParameterTypes)) {
				// With dailyFlushCache set, the whole shared cache is dropped, including
				// collections already loaded, and rebuilt with empty placeholders.
				if(dailyFlushCache)
					globalParameterCache.clear();
				
				// Asks the type-definition service for the active versions of every global type.
				// Each result item must be a CompositeParameter; otherwise the cast fails and the
				// rest of the load is abandoned.
				SessionContext ctx = new SessionContext("baseParameterTypeDefService", 
						"getActiveParameterTypeVersions", globalParameterTypes);
				
				SessionContext returnCtx = serviceLocator.doService(ctx);
				List<Parameter> result = (List<Parameter>)returnCtx.getResponseResult();
				
				if(!CollectionUtils.isEmpty(result)) {
					CompositeParameter parameter = null;
					Iterator<Parameter> iters = result.iterator();
					String bptdCode = null;
					log.debug("start to reload active parameter type versions from db into cache..");
					while(iters.hasNext()){
						parameter = (CompositeParameter)iters.next();
						bptdCode = parameter.getParameterTypeCode();
						if(!globalParameterCache.containsKey(bptdCode)){
							globalParameterCache.put(bptdCode, new BinaryTree<Date, Object>());
						}
						BinaryTree<Date, Object> tree = globalParameterCache.get(bptdCode);						
						try {
							// A version key is added with a null value only when the search finds
							// nothing, so a collection already cached for that version is kept.
							Object element = tree.search(parameter.getVersion());
							if(element == null)
								tree.addNode(parameter.getVersion(), null);
							log.debug("adding node(" + bptdCode + "," + parameter.getVersion() + ") to tree cache is successful!");
						} catch (Exception e) {
							log.error("loading bptdCode=" + bptdCode + " into cache is failed!");
						} 
					}
					log.debug("reloading active parameter type versions from db into cache is finished!");
				}
			}
		} catch(Exception e) {
			// Errors are logged and swallowed, so neither startup nor the daily reload fails
			// because of this call.
			log.error("ParameterManager.afterPropertiesSet() is failed!");
		}
	}

	public void setServiceLocator(IServiceLocatorProxy serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	public void setAttributes(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setGlobalParameterTypes(List<String> globalParameterTypes) {
		this.globalParameterTypes = globalParameterTypes;
	}

	public void setDailyFlushCache(boolean dailyFlushCache) {
		this.dailyFlushCache = dailyFlushCache;
	}

	public IServiceLocatorProxy getServiceLocator() {
		return serviceLocator;
	}
}
