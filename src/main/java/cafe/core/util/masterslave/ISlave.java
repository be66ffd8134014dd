/*
 * Declares one unit of work over a slice of the master's data. It is Runnable so a thread pool can
 * run it, and execute() can also be called directly for a serial run.
 */
package cafe.core.util.masterslave;

import java.util.Collection;

public interface ISlave<T extends IMaster> extends Runnable {

	public String getId();

	public String getName();

	public Collection getInputData();

	public void setId(String id);

	public void setName(String name);

	public void setInputData(Collection inputData);

	public void setMaster(T master);

	public T getMaster();

	public void setState(int state);

	public int getState();

	SlaveContext execute(SlaveContext slaveContext) throws Throwable;

	public SlaveContext execute() throws Throwable;

	public boolean isFailed();

	public boolean isCompleted();

	public boolean isHalted();

	public boolean isClosed();

	public boolean isRunning();

	/**
	 * Master.stopAll calls this right after setState(HALTED), and Master.resumeAll calls it on
	 * every slave once the run ends.
	 */
	public void resume();

	public void waiting() throws Throwable;

	public void rollback(SlaveContext slaveContext);

}
