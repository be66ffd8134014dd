/*
 * Declares the contract of a master task that splits a batch of data across slave workers. The
 * master holds a typed input context with parameters and data. doService does the work, with
 * doPreService, doPostService and handleException around it. Each slave's SlaveContext result is
 * stored by slave id and merged into one combined result.
 */
package cafe.core.util.masterslave;

import java.util.Collection;
import java.util.Map;

public interface IMaster<T extends MasterContext> {

	public String getId();

	public String getName();

	public void setId(String id);

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	/**
	 * In Master this builds a new merged context on each call, while getCombinedResult only
	 * returns the last merge that was stored.
	 */
	public SlaveContext combineResults();

	public Map<String, Object> getParameters();

	/**
	 * In Master a false return skips splitting and running the slaves, but the state check and
	 * doPostService still follow.
	 */
	boolean doPreService(T inputContext) throws Throwable;

	void doService(T inputContext) throws Throwable;

	public void doService() throws Throwable;

	public void doPostService(T inputContext) throws Throwable;

	public void handleException(T inputContext, Throwable ex) throws Throwable;

	public void setParameter(String name, Object value);

	public void setState(int state);

	public SlaveContext getCombinedResult();

	/**
	 * In Master the slave with this id keeps running, and every other slave is set to HALTED and
	 * resumed.
	 */
	void stopAll(String slaveId);

	public boolean isAutoCommit();

	public String getProcessMode();
	
	public String getFailedMode();

	public int getState();

	public void setSlaveResult(String slaveId, SlaveContext result);

	public void setInputContext(T inputContext);

	void setInputContext(Map<String, Object> parameters);

	void setInputContext(Collection data);

	void setInputContext(Map<String, Object> parameters, Collection data);

	void setInputContext(String processMode, String failedMode, String slaveClass, int minSplitDataSize, int maxSlaveSize,
			boolean isAutoCommit, Map<String, Object> parameters, Collection data);

	void setInputContext(String slaveClass, int minSplitDataSize, int maxSlaveSize,
			Map<String, Object> parameters, Collection data);

	public T getInputContext();

	public Map<String, SlaveContext> getSlaveResults();

	public SlaveContext getSlaveResult(String slaveId);
}
