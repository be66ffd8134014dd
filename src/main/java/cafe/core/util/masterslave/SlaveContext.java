package cafe.core.util.masterslave;

import cafe.core.bean.Message;
import cafe.core.util.StringUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * Carries parameters and data into a slave, and its counts, results and timing back out. Values
 * put in the maps must be serializable for the context to serialize.
 */
public class SlaveContext implements Serializable {
	private static final long serialVersionUID = 2482988263864336269L;
	/**
	 * Status codes for accumulate(). Any value other than SUCCESS counts as a failure.
	 */
	public final static int FAILED = 0;
	public final static int SUCCESS = 1;

	/** * input parameters */
	private Map<String, Object> parameters = new HashMap<String, Object>();
	/** * input data */
	private Collection data;
	/** * the total count for processing */
	private Integer totalCount = 0;
	/** * the successful count in processing result */
	private Integer successfulCount = 0;
	/** * the failed count in processing result */
	private Integer failedCount = 0;
	/** * output results */
	private Map<String, Object> results = new HashMap<String, Object>();
	/** * the summary of processing result */
	private Message summary = new Message();

	/** * the start time for processing */
	private long startTime;
	/** * the end time for processing */
	private long endTime;

	public SlaveContext() {
	}

	/**
	 * Keeps the given map and collection themselves, not copies. A null parameters map is replaced
	 * by setParameter on first use.
	 */
	public SlaveContext(Map<String, Object> parameters, Collection data) {
		this();
		this.parameters = parameters;
		this.data = data;
	}

	/**
	 * Parameters stay as an empty map and data stays null.
	 */
	public SlaveContext(Map<String, Object> results) {

		this.results = results;
	}

	/**
	 * get parameters
	 * 
	 * @return
	 */
	public Map<String, Object> getParameters() {
		return parameters;
	}

	/**
	 * set parameters
	 * 
	 * @param parameters
	 */
	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;

	}

	/**
	 * get data
	 * 
	 * @return
	 */
	public Collection getData() {
		return data;
	}

	/**
	 * set data
	 * 
	 * @param data
	 */
	public void setData(Collection data) {
		this.data = data;
	}

	/**
	 * get the value from parameters
	 * 
	 * @param name
	 * @return
	 */
	public Object getParameter(String name) {
		// A blank name or a null or empty map gives null, the same as a missing key.
		if (StringUtils.hasText(name) && !CollectionUtils.isEmpty(parameters)) {
			return parameters.get(name);
		}
		return null;
	}

	/**
	 * set the value into parameters
	 * 
	 * @param name
	 * @param value
	 */
	public void setParameter(String name, Object value) {
		// Blank names are ignored without an error.
		if (!StringUtils.hasText(name))
			return;
		if (parameters == null) {
			parameters = new HashMap<String, Object>();
		}
		parameters.put(name, value);
	}

	/**
	 * get results
	 * 
	 * @return
	 */
	public Map<String, Object> getResults() {
		return results;
	}

	/**
	 * set results
	 * 
	 * @param the
	 *            data which will be put into results this data can be only
	 *            overwritten and return a new results without any other data
	 */
	public void seResults(Map<String, Object> results) {
		// Replaces the whole map. Use addResult to keep the existing entries.
		this.results = results;

	}

	/**
	 * get the value from results
	 * 
	 * @param name
	 * @return
	 */
	public Object getResult(String name) {
		if (StringUtils.hasText(name) && !CollectionUtils.isEmpty(results)) {
			return results.get(name);
		}
		return null;
	}

	/**
	 * set the value into results
	 * 
	 * @param name
	 * @param value
	 */
	public void setResult(String name, Object value) {
		if (!StringUtils.hasText(name))
			return;
		if (results == null) {
			results = new HashMap<String, Object>();
		}
		results.put(name, value);

	}

	/**
	 * set results
	 * 
	 * @param the
	 *            data which will be put into results this data can be only
	 *            accumulated to results. Other data will not lost in the
	 *            results
	 */
	public void addResult(Map<String, Object> result) {
		// Null or empty input is ignored. Entries with an existing key overwrite the old value.
		if (CollectionUtils.isEmpty(result))
			return;
		if (results == null) {
			results = new HashMap<String, Object>();
		}
		results.putAll(result);
	}

	/**
	 * get total count
	 * 
	 * @return
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * set total count
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * get successful count
	 * 
	 * @return
	 */
	public Integer getSuccessfulCount() {
		return successfulCount;
	}

	/**
	 * set succesful count
	 * 
	 * @param successfulCount
	 */
	public void setSuccessfulCount(Integer successfulCount) {
		this.successfulCount = successfulCount;
	}

	/**
	 * get failed count
	 * 
	 * @return
	 */
	public Integer getFailedCount() {
		return failedCount;
	}

	/**
	 * set failed count
	 * 
	 * @param failedCount
	 */
	public void setFailedCount(Integer failedCount) {
		this.failedCount = failedCount;
	}

	/**
	 * accumulate the summary of processing
	 * 
	 * @param status
	 *            : successful or failed status
	 */
	public void accumulate(int status) {
		// The counts can be set to null through the setters; here they restart at zero. For
		// example, after setFailedCount(null), accumulate(FAILED) gives failedCount 1. totalCount
		// is never changed here.
		if (this.successfulCount == null)
			this.successfulCount = 0;
		if (this.failedCount == null)
			this.failedCount = 0;

		if (status == SUCCESS) {
			this.successfulCount++;
		} else {
			this.failedCount++;
		}
	}

	/**
	 * get start time
	 * 
	 * @return
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * set start time
	 * 
	 * @param startTime
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * get end time
	 * 
	 * @return
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * set end time
	 * 
	 * @param endTime
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * get summary
	 * 
	 * @return
	 */
	public Message getSummary() {
		// Never returns null; a null summary is replaced by a new Message.
		if (summary == null)
			summary = new Message();
		return summary;
	}

	/**
	 * set summary
	 * 
	 * @param summary
	 */
	public void setSummary(Message summary) {
		this.summary = summary;
	}
}
