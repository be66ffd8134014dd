/*
 * Runs one slice of a batch under a master: run() hands the input data and the master's parameters
 * to the subclass's execute(SlaveContext) and reports the resulting SlaveContext, possibly null,
 * to the master under this slave's id. Progress is kept as a State code guarded by a private
 * monitor, which waiting() and resume() also use to park a finished slave and wake it. The
 * master's failure mode decides how errors spread: under "FAILED_STOP_ALL" a failing slave marks
 * the master FAILED and asks it to stop all slaves, and slaves that already completed roll back.
 */
package cafe.core.util.masterslave;

import cafe.core.util.DateTimeUtils;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.sql.Timestamp;
import java.util.Collection;

import org.springframework.util.CollectionUtils;

/**
 * Typed by the master so getMaster() needs no cast; every read and write of state synchronizes on
 * monitor, while id, name, input data and master are plain fields set before run().
 */
public abstract class Slave<T extends IMaster> implements ISlave<T>, State {
	/** * log */
	private static CafeLog log = CafeLogFactory.getLog("MS", Slave.class);
	/** * slave ID */
	private String id;
	/** * slave name */
	private String name;
	/** * operating data */
	private Collection inputData;
	/** * master instance */
	private T master;
	/** * initializing slave state */
	private int state;
	/** * monitor */
	private Object monitor = new Object();

	public Slave() {

	}

	public Slave(String id, int state) {
		this();
		this.setId(id);
		this.setState(state);
	}

	public String getId() {
		return id;
	}

	public Collection getInputData() {
		return inputData;
	}

	public T getMaster() {
		return master;
	}

	public int getState() {
		synchronized (monitor) {
			return state;
		}
	}

	public void run() {
		// A null input counts as zero records, so the start log and the failure counts below have
		// a size to use.
		int processedDataSize = (this.getInputData() == null) ? 0 : this.getInputData().size();
		long startTime = System.currentTimeMillis();
		String strStartTime = DateTimeUtils.toString(new Timestamp(startTime), "yyyy-MM-dd HH:mm:ss");

		log.info("Slave (" + getId() + ") is starting to process " + processedDataSize + " records at "
				+ strStartTime + "...");

		this.setState(WAITING);
		SlaveContext inputContext = new SlaveContext(getMaster().getParameters(), this.getInputData());

		SlaveContext returnContext = null;
		try {
			// Empty or null input skips execute and returns the input context itself as the
			// result, with its counts still at zero.
			if (CollectionUtils.isEmpty(this.getInputData())) {
				log.info("The input data is empty !");
				this.setState(COMPLETED);
				returnContext = inputContext;
			} else {
				this.setState(RUNNING);
				// && binds tighter than ||, so execution happens under "FAILED_CONTINUE" whatever
				// the master's state, or under "FAILED_STOP_ALL" only while the master is not
				// FAILED.
				if (getMaster().getFailedMode().equals("FAILED_CONTINUE")
						|| (getMaster().getFailedMode().equals("FAILED_STOP_ALL"))
						&& !(getMaster().getState() == FAILED)) {

					returnContext = this.execute(inputContext);
					this.setState(COMPLETED);
				}

				// Checked again after execution because another slave may have failed the master
				// meanwhile: a slave that finished rolls back its input context, and one that did
				// not is marked HALTED.
				if (getMaster().getFailedMode().equals("FAILED_STOP_ALL")
						&& getMaster().getState() == FAILED) {
					if (isCompleted()) {
						/** rollback */
						rollback(inputContext);
					} else {
						this.setState(HALTED);
					}
				}
			}
		} catch (Throwable e) {

			// Any throwable, from execute or rollback, marks every input record failed; for
			// example 50 records give total 50, successful 0 and failed 50.
			if (returnContext == null) {
				returnContext = new SlaveContext();
			}
			returnContext.setTotalCount(processedDataSize);
			returnContext.setSuccessfulCount(0);
			returnContext.setFailedCount(processedDataSize);

			// A HaltException comes from waiting() after another slave halted this one, so the
			// state is left alone and the master is not failed again.
			if (!(e instanceof HaltException)) {
				this.setState(FAILED);
				if (getMaster().getFailedMode().equals("FAILED_STOP_ALL")) {
					getMaster().setState(FAILED);

					log.error("Something went wrong while executing the transformation in Slave(" + this.getId()
							+ "):" + e + "./nNotify the master to stop all slaves if it is a batch commit.", e);
					stopAll();
				}
			}

		} finally {
			long endTime = System.currentTimeMillis();
			String strEndTime = DateTimeUtils.toString(new Timestamp(endTime), "yyyy-MM-dd HH:mm:ss");

			if (returnContext != null) {
				returnContext.setStartTime(startTime);
				returnContext.setEndTime(endTime);
			}

			// The result is reported even when null, so the master receives an entry for this
			// slave in every case; times are stamped only on a non-null context.
			getMaster().setSlaveResult(this.getId(), returnContext);
			int totalCnt = returnContext == null ? 0 : returnContext.getTotalCount();
			int successfulCnt = returnContext == null ? 0 : returnContext.getSuccessfulCount();
			int failedCnt = returnContext == null ? 0 : returnContext.getFailedCount();

			log.info("run", "Slave (" + this.getId() + ") ended at " + strEndTime + ". Total " + totalCnt
					+ " records are processed, " + successfulCnt + " records are successful and " + failedCnt
					+ " records are failed !", (endTime - startTime));
		}

	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInputData(Collection inputData) {
		this.inputData = inputData;
	}

	public void setMaster(T master) {
		this.master = master;
	}

	public void setState(int state) {
		synchronized (monitor) {
			this.state = state;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The master is called without this slave's monitor: it takes its own lock before the slaves'.
	 */
	private void stopAll() {
		getMaster().stopAll(this.getId());
	}

	public boolean isFailed() {
		synchronized (monitor) {
			return state == FAILED;
		}
	}

	/**
	 * resume the waiting slave
	 */
	public final void resume() {
		synchronized (monitor) {
			try {
				// notify wakes at most one thread blocked in waiting() on this slave's monitor;
				// with none waiting the call has no effect.
				monitor.notify();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * wait for other slaves being ended
	 * 
	 * @throws Throwable
	 */
	public void waiting() throws Throwable {
		// A slave still RUNNING counts as COMPLETED before it blocks; wait releases the monitor so
		// resume() and setState can enter, and a slave set HALTED while parked throws
		// HaltException. Any state other than COMPLETED returns at once.
		synchronized (monitor) {
			if (isRunning()) {
				this.setState(COMPLETED);
			}
			if (this.isCompleted()) {
				log.info("Slave (" + this.getId() + ") is waiting for resuming..");
				monitor.wait();

				log.info("Slave (" + this.getId() + ") is resumed !");
				if (isHalted()) {
					log.info("Slave (" + this.getId() + ") is halted by other's notice !");
					throw new HaltException("FWK-MSG-COM-E0021");
				}
			}
		}
	}

	public final boolean isClosed() {
		synchronized (monitor) {
			return (state == COMPLETED || state == HALTED || state == FAILED);
		}
	}

	public final boolean isCompleted() {
		synchronized (monitor) {
			return state == COMPLETED;
		}
	}

	public final boolean isHalted() {
		synchronized (monitor) {
			return state == HALTED;
		}
	}

	public final boolean isRunning() {
		synchronized (monitor) {
			return state == RUNNING;
		}
	}

	/**
	 * execute method for single slave
	 * 
	 * @throws Throwable
	 *             the execution is failed while some exceptions are thrown.
	 */
	public SlaveContext execute() throws Throwable {
		// Runs the subclass logic directly on a fresh context, without the state changes, failure
		// handling or result reporting that run() adds.
		SlaveContext inputContext = new SlaveContext(getMaster().getParameters(), this.getInputData());
		return execute(inputContext);
	}
	
}
