/*
 * Runs a Master that splits a list of integers among DoublingSlave workers. It then checks the
 * master's final state, the exception it passed to handleException, and the counts and results
 * merged from all slaves. The run helper builds and starts each master. Tests vary the process
 * mode, failure mode, split sizes and input to cover normal completion, continuing past a failure,
 * stopping all on simultaneous failure, and empty input.
 */
package cafe.core.util.masterslave;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;

import org.junit.Test;

public class MasterSlaveTest {

	/** Records the exception the master hands to handleException. */
	public static class RecordingMaster extends Master<MasterContext> {
		/**
		 * Stays null when the run reports no failure to the master.
		 */
		Throwable failure;

		public boolean doPreService(MasterContext ctx) { return true; }

		public void doPostService(MasterContext ctx) {}

		public void handleException(MasterContext ctx, Throwable ex) { failure = ex; }
	}

	/**
	 * Its message is slow the first time, so slaves failing together have all marked the master
	 * failed before any of them stops all.
	 */
	static class SlowMessageException extends IllegalStateException {
		/**
		 * Kept per exception instance, so each thrown exception delays only its own first
		 * getMessage call.
		 */
		private boolean asked;

		public String getMessage() {
			if (!asked) {
				asked = true;
				try { Thread.sleep(200); } catch (InterruptedException e) {}
			}
			return "bad";
		}
	}

	/** Doubles each number; a negative number fails, together with the others if a "barrier" parameter is set. */
	public static class DoublingSlave extends Slave<IMaster> {
		public SlaveContext execute(SlaveContext ctx) throws Throwable {
			for (Object o : ctx.getData()) {
				int n = (Integer) o;
				if (n < 0) {
					// All slaves get the same barrier through the master's parameters. Each
					// failing slave waits until all three reach this point, so they throw
					// together.
					CyclicBarrier barrier = (CyclicBarrier) ctx.getParameter("barrier");
					// Without a barrier a negative number fails at once with its own message, e.g.
					// "bad -3".
					if (barrier == null) throw new IllegalStateException("bad " + n);
					barrier.await();
					throw new SlowMessageException();
				}
				// The result key is "r" plus the input, e.g. 9 is stored as r9 with value 18.
				ctx.setResult("r" + n, n * 2);
				// One success is counted for each item doubled.
				ctx.accumulate(SlaveContext.SUCCESS);
			}
			return ctx;
		}

		public void rollback(SlaveContext ctx) {}
	}

	private RecordingMaster run(String processMode, String failedMode, int minSplit, int maxSlaves,
			Object barrier, Integer... data) throws Throwable {
		RecordingMaster master = new RecordingMaster();
		// Arguments in order: process mode, failure mode, slave class name, minimum items per
		// slave, maximum slaves, a flag, null, and the data copied into a mutable list.
		master.setInputContext(processMode, failedMode, DoublingSlave.class.getName(), minSplit, maxSlaves, true,
				null, new ArrayList<Integer>(Arrays.asList(data)));
		// Slaves read this back through their context under the same key.
		master.setParameter("barrier", barrier);
		master.doService();
		return master;
	}

	@Test(timeout = 10000)
	public void eachProcessModeCombinesAllSlaves() throws Throwable {
		for (String mode : new String[] { MasterContext.PROCESS_MODE_MULTI_THREAD,
				MasterContext.PROCESS_MODE_SINGLE_THREAD, MasterContext.PROCESS_MODE_SINGLE_PROCESS }) {
			// 10 items, at least 3 a slave, at most 4 slaves: 4 slaves.
			RecordingMaster master = run(mode, MasterContext.FAILED_MODE_FAILED_STOP_ALL, 3, 4, null,
					0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
			assertNull(mode, master.failure);
			assertEquals(mode, State.COMPLETED, master.getState());
			assertEquals(mode, 4, master.getSlaveResults().size());
			SlaveContext all = master.getCombinedResult();
			assertEquals(mode, 10, all.getTotalCount().intValue());
			assertEquals(mode, 10, all.getSuccessfulCount().intValue());
			// 9 doubled is 18; finding r9 in the combined context shows that results from every
			// slave are merged.
			assertEquals(mode, 18, all.getResult("r9"));
		}
	}

	@Test(timeout = 10000)
	public void failedContinueLetsOtherSlavesFinish() throws Throwable {
		RecordingMaster master = run(MasterContext.PROCESS_MODE_MULTI_THREAD,
				MasterContext.FAILED_MODE_FAILED_CONTINUE, 2, 3, null, 1, 2, -3, 4, 5, 6);
		// With FAILED_CONTINUE nothing reaches handleException and the run still ends COMPLETED.
		assertNull(master.failure);
		assertEquals(State.COMPLETED, master.getState());
		SlaveContext all = master.getCombinedResult();
		assertEquals(4, all.getSuccessfulCount().intValue());
		assertEquals(2, all.getFailedCount().intValue());
		assertEquals(6, all.getTotalCount().intValue());
	}

	@Test(timeout = 10000)
	public void slavesFailingTogetherStopAll() throws Throwable {
		RecordingMaster master = run(MasterContext.PROCESS_MODE_MULTI_THREAD,
				MasterContext.FAILED_MODE_FAILED_STOP_ALL, 1, 3, new CyclicBarrier(3), -1, -2, -3);
		// Under FAILED_STOP_ALL the master reports a HaltException rather than the slaves' own
		// exception, and all three count as failed.
		assertTrue(master.failure instanceof HaltException);
		assertEquals(State.FAILED, master.getState());
		assertEquals(3, master.getCombinedResult().getFailedCount().intValue());
	}

	@Test(timeout = 10000)
	public void emptyInputFailsTheRun() throws Throwable {
		RecordingMaster master = run(MasterContext.PROCESS_MODE_SINGLE_PROCESS,
				MasterContext.FAILED_MODE_FAILED_STOP_ALL, 1, 1, null);
		// With no data the run fails; any exception type handed to handleException is accepted.
		assertNotNull(master.failure);
		assertEquals(State.FAILED, master.getState());
	}
}
