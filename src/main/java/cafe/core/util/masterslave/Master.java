/*
 * Runs a batch job by splitting the List in the input context into slices, building one slave per
 * slice from the configured slave class, and running the slaves on an internal thread pool or
 * inline on the caller's thread. doService drives the run: doPreService, splitData, slave
 * creation, execution, then combineResults. On failure it calls handleException and then
 * doPostService, which is reached unless handleException itself throws. Slaves report through
 * setSlaveResult, which locks the results map. State, isFinished, stopAll and combineResults use
 * the private monitor. A subclass supplies doPreService, doPostService and handleException.
 */
package cafe.core.util.masterslave;

import cafe.core.util.BeanUtils;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.StringUtils;
import cafe.core.util.log.CafeLog;
import cafe.core.util.log.CafeLogFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.util.CollectionUtils;

/**
 * 实现主从设计模式的基类，提供多线程机制的支持。
 */
public abstract class Master<T extends MasterContext> implements IMaster<T>, State {

	private static CafeLog log = CafeLogFactory.getLog("MS", Master.class);
	
	private String id;

	private String name;

	private String description;

	// 保存输入的上下文信息
	private T inputContext;

	// 保存所有的分割子任务
	private Hashtable<String, ISlave> slaves = null;

	// 保存子任务处理后的结果
	private Map<String, SlaveContext> slaveResults = new HashMap<String, SlaveContext>();

	// 当前主任务的状态
	private int state;

	// 合并以后的结果
	private SlaveContext combinedResult;

	/**
	 * Starts with one core thread, one maximum thread and an unbounded queue. splitData widens it
	 * only in MULTI_THREAD mode, so SINGLE_THREAD runs slaves one after another on a single
	 * worker. It is shut down at the end of a threaded run or by stopAll, and nothing in this
	 * class creates a new one.
	 */
	private ThreadPoolExecutor threadPool;
	
	/**
	 * Lock for the state field and for reads of the slave table; resume and waiting also notify
	 * and wait on it.
	 */
	private Object monitor = new Object();

	/**
	 * 初始化主任务的默认构造函数
	 */
	public Master() {
		// Both constructors end up here, so the slave table and the pool exist before any other
		// method runs.
		slaves = new Hashtable<String, ISlave>();
		// 初始化线程池默认的属性,初始化状态是线程池的状态，Running
		threadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * 初始化主任务的构造函数
	 *
	 * @param id   任务标识
	 * @param name 任务名称
	 */
	public Master(String id, String name) {
		this();
		this.id = id;
		this.name = name;
	}

	/**
	 * 把一个子任务加入到容器中
	 *
	 * @param slave ISlave
	 */
	private void addSlave(ISlave slave) {
		if (slaves == null)
			slaves = new Hashtable<String, ISlave>();
		// Keyed by slave id, so a second slave with the same id replaces the first; splitData's
		// keys "1", "2", … are distinct within one run.
		slaves.put(slave.getId(), slave);
	}

	/**
	 * 初始化并执行主任务 <br>
	 * @param inputContext 此主任务待处理的数据以及其它相关参数
	 * @throws Throwable
	 */
	@Override
	public void doService(T inputContext) throws Throwable {
		// A null argument keeps whatever context was set earlier through the setInputContext or
		// setInputData overloads.
		if(inputContext != null) {
			setInputContext(inputContext);
		}
		doService();
	}

	/**
	 * 判断是否以线程方式运行，该方法为私有的，只在本类中调用，因此不需要调用前做null。
	 * @return 是否以线程方式运行
	 */
	private boolean isThread() {
		// True for both MULTI_THREAD and SINGLE_THREAD, so both go through the pool;
		// SINGLE_PROCESS or any other value runs slaves inline.
		return getProcessMode().equals(MasterContext.PROCESS_MODE_MULTI_THREAD)
			|| getProcessMode().equals(MasterContext.PROCESS_MODE_SINGLE_THREAD);
	}

	/**
	 * 清空此任务的所有内容
	 */
	private void clearAll() {
		// Only the slave table is emptied, so slaveResults and combinedResult stay readable after
		// doService returns.
		try {
			if (slaves != null)
				slaves.clear();
		} catch (Exception ee) {
		}
	}

	/**
	 * 获得主任务的输入上下文信息
	 *
	 * @return T
	 */
	@Override
	public T getInputContext() {
		return this.inputContext;
	}

	private int getMaxSlaveSize() {
		// A context value of 0 falls back to the default, so 0 gives 10 slaves at most and 4 gives
		// 4.
		return inputContext == null || inputContext.getMaxSlaveSize() == 0 ?
			MasterContext.DEFAULT_MAX_SLAVE_SIZE : inputContext.getMaxSlaveSize();
	}

	private int getMinSplitDataSize() {
		// A context value of 0 falls back to the default slice size of 1000.
		return inputContext == null || inputContext.getMinSplitDataSize() == 0 ?
			MasterContext.DEFAULT_MIN_SPLIT_DATA_SIZE : inputContext.getMinSplitDataSize();
	}

	/**
	 * 获得主任务的输入参数信息
	 */
	@Override
	public Map<String, Object> getParameters() {
		return inputContext == null ? null : inputContext.getParameters();
	}

	/**
	 * 存储该主任务的输入上下文信息
	 *
	 * @param inputContext 输入上下文
	 */
	@Override
	public void setInputContext(T inputContext) {
		this.inputContext = inputContext;
	}

	/**
	 * 给该主任务的输入参数增加或修改某参数的值
	 *
	 * @param name  参数名称
	 * @param value 参数的值
	 */
	@Override
	public void setParameter(String name, Object value) {
		// Lazily creates a plain MasterContext, so parameters can be set before any context is
		// given.
		if(inputContext == null) {inputContext = (T) new MasterContext();}
		inputContext.setParameter(name, value);
	}

	/**
	 * 存储子任务的处理结果
	 *
	 * @param slaveId String
	 * @param result  SlaveContext
	 */
	@Override
	public void setSlaveResult(String slaveId, SlaveContext result) {
		// Blank ids are dropped. The put is synchronized on the map so several pool threads can
		// report results at the same time.
		if (!StringUtils.hasText(slaveId))
			return;
		synchronized (slaveResults) {
			if (slaveResults == null)
				slaveResults = new HashMap<String, SlaveContext>();
			slaveResults.put(slaveId, result);
		}
	}

	/**
	 * 获得指定子任务的处理结果
	 *
	 * @param slaveId String
	 * @return SlaveContext
	 */
	@Override
	public SlaveContext getSlaveResult(String slaveId) {
		// Returns null for a blank id, an empty map or an id with no stored result.
		if (StringUtils.hasText(slaveId) && !CollectionUtils.isEmpty(slaveResults))
			return slaveResults.get(slaveId);
		return null;
	}

	/**
	 * 设置该任务的状态
	 *
	 * @param state 状态
	 */
	@Override
	public void setState(int state) {
		synchronized (monitor) {
			this.state = state;
		}
	}

	/**
	 * 按照设定的算法切分数据
	 *
	 * @return Map
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private Map<String, Collection> splitData() {

		// The context's data must be a List, because getInputData casts it.
		List data = getInputData();
		// Null or empty data returns null, which doService turns into a failure.
		if(CollectionUtils.isEmpty(data)) { return null;}

		int slaveSize = getMaxSlaveSize();
		int splitDataSize = getMinSplitDataSize();

		// 计算出子任务的数量最小值
		int totalSlaveSize = data.size() / splitDataSize;
		// The slave count is the ceiling of size / slice size. For example, 2500 items with a
		// slice size of 1000 give 2, plus 1 for the remainder, so 3.
		int remainder = data.size() % splitDataSize;
		if (remainder > 0) totalSlaveSize++;

		// 当子任务的最小值比设定的子任务最大的数量小时，子任务的数量为计算出的子任务的最小值
		// 这里的目的是为了尽量让系统进行多线程的快速处理。
		// 例如：当设定子任务的最大值为100，每个子任务中的数据量为1，当待处理的数据只有2条时，我们就让
		// 系统产生两个子任务进行处理，如果产生100个子任务去处理只有2条数据的输入，首先不必要，第二系统
		// 也损耗了很多不必要的开销。
		slaveSize = totalSlaveSize >= slaveSize ? slaveSize : totalSlaveSize;
		// Only MULTI_THREAD resizes the pool. The maximum is raised before the core size, so the
		// core size never exceeds the maximum while growing from 1.
		if (getProcessMode().equals(MasterContext.PROCESS_MODE_MULTI_THREAD)) {
			threadPool.setMaximumPoolSize(slaveSize);
			threadPool.setCorePoolSize(slaveSize);
		}
		// 计算每个子任务实际上需要处理的数量。
		// 这里的目的在于前面计算出了子任务的数量，为了让每个子任务的执行时间尽量的一样，需要将输入的
		// 数据平均的分配给每个子任务。因此每个子任务处理的数量在[0,splitSize]之间随着slaveSize和data
		// 的中数量的变化而变化。
		int realSplitDataSize = (int) Math.round((double) data.size() / slaveSize);
		// 从1开始是因为为了让子任务标识便于阅读
		int index = 1;
		Map<String, Collection> splitResults = new HashMap<String, Collection>();
		int startIndex = 0;
		int endIndex = 0;
		// With 2500 items and 3 slaves each slice is round(2500/3) = 833. Keys 1 and 2 get [0,833)
		// and [833,1666), and key 3 takes the rest, [1666,2500), which is 834 items.
		for (int i = 0; i < slaveSize; i++) {
			endIndex = startIndex + realSplitDataSize;
			// Rounding up can make the slices reach the end early. With 6 items and 4 slaves the
			// size is round(1.5) = 2, so keys 1 to 3 take all six items and key 4 gets an empty
			// list, which doService skips.
			if (endIndex >= data.size()) {
				endIndex = data.size();
			}
			// 最后一个子任务获得剩余的所有数据，防止由于四舍五入的原因引起数据丢失
			if (i == (slaveSize - 1)) {
				endIndex = data.size();
			}
			// Copied into a new ArrayList because subList is only a view, and the clear() below
			// would invalidate it.
			List subList = new ArrayList(data.subList(startIndex, endIndex));
			splitResults.put(index + "", subList);
			startIndex = endIndex;
			index++;
		}
		// Empties the caller's input list, so the list must support clear(). After this the slices
		// are the only copy of the data.
		data.clear();
		return splitResults;
	}

	/**
	 * 获得该任务的状态
	 */
	@Override
	public int getState() {
		synchronized (monitor) {
			return this.state;
		}
	}

	/**
	 * 从该任务的输入上下文信息中获得待处理的数据
	 *
	 * @return List
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public List getInputData() {
		// A context holding a non-List collection throws ClassCastException here.
		return inputContext == null ? null : (List) inputContext.getData();
	}

	/**
	 * 把此次任务要处理的数据存放到输入上下文中
	 *
	 * @param inputData List
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setInputData(List inputData) {
		if(inputContext == null) {inputContext = (T) new MasterContext();}
		inputContext.setData(inputData);
	}

	/**
	 * 获得合并以后的子任务结果，该方法只是获得变量中的结果，并不发起任何合并处理过程！
	 *
	 * @return SlaveContext
	 */
	@Override
	public SlaveContext getCombinedResult() {
		// Never returns null; until a run finishes it is an empty context.
		if(combinedResult == null) {combinedResult = new SlaveContext();}
		return combinedResult;
	}

	/**
	 * 这里决定每个子任务处理的方式应该是通过多线程还是串行，这被决定于任务的输入信息。
	 *
	 * @return PROCESS_MODE_MULTI_THREAD ||  PROCESS_MODE_SINGLE_PROCESS || PROCESS_MODE_SINGLE_THREAD
	 */
	@Override
	public String getProcessMode() {
		// Without a context this gives MULTI_THREAD; a context built with the no-argument
		// constructor also starts at MULTI_THREAD.
		return inputContext == null ? MasterContext.DEFAULT_PROCESS_MODE : inputContext.getProcessMode();
	}

	/**
	 * 判断是否所有子任务都已关闭，或线程池已执行完所有子任务，如果都没有，则意味着所有的子任务还没有
	 * 处理完成
	 *
	 * @return boolean
	 */
	private boolean isFinished() {
		// Finished means one of three things: the slave table is empty, every slave reports
		// closed, or the pool's completed-task count equals the slave count. The last check relies
		// on doService submitting each slave once, because the pool's count covers its whole life.
		synchronized (monitor) {
			if (CollectionUtils.isEmpty(slaves)) {
				return true;
			}
			int closedSlaveCount = 0;
			Iterator<ISlave> iters = slaves.values().iterator();
			while (iters.hasNext()) {
				ISlave slave = iters.next();
				if (slave.isClosed())
					closedSlaveCount++;
			}
			long compltedTaskCount = threadPool.getCompletedTaskCount();
			int totalSlaveCount = slaves.size();
			return ((closedSlaveCount == totalSlaveCount) || (compltedTaskCount == totalSlaveCount));
		}
	}

	/**
	 * 通过任务的运行状态判断出是否处理失败
	 *
	 * @return boolean
	 */
	private boolean isFailed() {
		synchronized (monitor) {
			// 7: 失败状态
			return (this.state == FAILED);
		}
	}

	/**
	 * 停止所有的子任务
	 *
	 * @param slaveId 发出停止指令的子任务标识，该子任务本身不会被停止
	 */
	@SuppressWarnings("finally")
	@Override
	public void stopAll(String slaveId) {
		// Holds the monitor for the whole loop, so getState, setState and isFinished block until
		// it ends. Each slave pause adds 50 ms.
		if (CollectionUtils.isEmpty(slaves)) {
			return;
		}
		synchronized (monitor) {
			try {
				Iterator<ISlave> iters = slaves.values().iterator();
				while (iters.hasNext()) {
					ISlave slave = iters.next();
					// A null slaveId halts every slave, since equals(null) is false.
					if (!slave.getId().equals(slaveId)) {
						// 8: 停止状态
						slave.setState(HALTED);
						slave.resume();
						try {
							Thread.sleep(50);
						} catch (Exception ee) {
						}
					}
				}
				Thread.sleep(50);
			} catch (Throwable e) {
				log.error("Something went wrong while trying to stop the transformation: " + e.toString(), e);
			} finally {
				try {
					// Runs even if the loop throws. shutdownNow interrupts running workers and
					// drops slaves still in the queue, so they never start.
					threadPool.shutdownNow();
				} catch (Throwable ee) {
				}
			}
		}
	}

	/**
	 * 激活所有子任务，使之开始运行
	 */
	private void resumeAll() {
		// Wakes every slave and then one thread waiting on the master's monitor; it is called once
		// isFinished reports true.
		if (CollectionUtils.isEmpty(slaves)) {
			return;
		}
		Iterator<ISlave> iters = slaves.values().iterator();
		while (iters.hasNext()) {
			ISlave slave = iters.next();
			slave.resume();
		}
		resume();
	}

	/**
	 * 针对线程模式下使用，表示当所有子任务都完成了自己该做的事情以后，方法才会结束退出
	 */
	private void waitUntilAllSlavesFinished() {
		// Polls isFinished once a second, so a threaded run returns up to about a second after the
		// last slave ends. Errors are swallowed, and the finally block still tries to merge
		// results and shut the pool down.
		try {
			while (!isFinished()) {
				try {
					Thread.sleep(1000);
				} catch (Exception ee) {
				}
			}
			resumeAll();
			Thread.sleep(100);
		} catch (Throwable e) {
		} finally {
			try {
				combinedResult = combineResults();
				threadPool.shutdown();
			} catch (Throwable ee) {
			}
		}
	}

	/**
	 * 判断是否需要自动提交事务，例如，在一个Service方法中同意管理事务时，就不需要在Dao中做提交了，
	 * 这里的逻辑就是从输入上下文中取得参数的信息
	 *
	 * @return boolean
	 */
	@Override
	public boolean isAutoCommit() {
		// Defaults to true without a context, which matches MasterContext's field default.
		return inputContext == null ? true : inputContext.isAutoCommit();
	}

	/**
	 * 唤醒一个在监视器上等待的线程
	 */
	private void resume() {
		try {
			synchronized (monitor) {
				monitor.notify();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 休眠当前线程
	 */
	private void waiting() {
		try {
			synchronized (monitor) {
				monitor.wait();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 合并每个子任务的处理结果
	 *
	 * @return SlaveContext
	 */
	@Override
	public SlaveContext combineResults() {
		// Builds a new context on each call and skips null results. For example, results of 5
		// successful/1 failed and 3/0 give 8 successful, 1 failed and a total of 9. An empty slave
		// table returns an empty context, so after clearAll this returns empty even though
		// slaveResults still holds data.
		SlaveContext totalResult = new SlaveContext();
		if (CollectionUtils.isEmpty(slaves)) {
			return totalResult;
		}
		synchronized (monitor) {
			Iterator<SlaveContext> results = slaveResults.values().iterator();
			while (results.hasNext()) {
				SlaveContext result = results.next();
				if (result != null) {
					Map<String, Object> rs = result.getResults();
					// 跳过空的结果集合
					if (!CollectionUtils.isEmpty(rs)) {
						totalResult.addResult(rs);
					}
					totalResult.setSuccessfulCount(totalResult.getSuccessfulCount() + result.getSuccessfulCount());
					totalResult.setFailedCount(totalResult.getFailedCount() + result.getFailedCount());
				}
			}
			totalResult.setTotalCount(totalResult.getSuccessfulCount() + totalResult.getFailedCount());
		}
		return totalResult;
	}

	/**
	 * 获得子任务的错误处理模式 {@link MasterContext#FAILED_MODE_FAILED_CONTINUE}
	 * {@link MasterContext#FAILED_MODE_FAILED_STOP_ALL}
	 *
	 * @return String
	 */
	@Override
	public String getFailedMode() {
		if (inputContext == null)
			return MasterContext.DEFAULT_FAILED_MODE;
		return inputContext.getFailedMode();
	}

	@Override
	public void setInputContext(Map<String, Object> parameters, Collection data) {
		// Each overload creates a plain MasterContext if none exists and then overwrites only the
		// fields it takes. Passing null parameters or null data replaces the stored value with
		// null.
		if(inputContext == null) {inputContext = (T) new MasterContext();}
		inputContext.setParameters(parameters);
		inputContext.setData(data);
	}

	@Override
	public void setInputContext(String slaveClass, int minSplitDataSize, int maxSlaveSize,
								Map<String, Object> parameters, Collection data) {
		// Delegates first, so a context exists before the three setters below run.
		setInputContext(parameters, data);
		inputContext.setSlaveClass(slaveClass);
		inputContext.setMinSplitDataSize(minSplitDataSize);
		inputContext.setMaxSlaveSize(maxSlaveSize);
	}

	@Override
	public void setInputContext(String processMode, String failedMode, String slaveClass, int minSplitDataSize, int maxSlaveSize,
								boolean isAutoCommit, Map<String, Object> parameters, Collection data) {
		// Builds on the five-argument overload, so all eight fields end up set.
		setInputContext(slaveClass, minSplitDataSize, maxSlaveSize, parameters, data);
		inputContext.setProcessMode(processMode);
		inputContext.setFailedMode(failedMode);
		inputContext.setAutoCommit(isAutoCommit);
	}

	@Override
	public void setInputContext(Collection data) {
		if(inputContext == null) {inputContext = (T) new MasterContext();}
		inputContext.setData(data);
	}

	@Override
	public void setInputContext(Map<String, Object> parameters) {
		if(inputContext == null) {inputContext = (T) new MasterContext();}
		inputContext.setParameters(parameters);
	}

	@Override
	public Map<String, SlaveContext> getSlaveResults() {
		// Returns the live map that setSlaveResult locks on and writes to, not a copy.
		return this.slaveResults;
	}

	/**
	 * 初始化并执行主任务 <br>
	 * 1.先检查属输入的数据及参数信息，如果有问题马上退出；<br>
	 * 2.检查输入的上下文信息，如果有问题马上退出；<br>
	 * 3.数据切分；<br>
	 * 4.切分好的数据交共子任务处理。<br>
	 *
	 * @throws Throwable
	 */
	@Override
	public void doService() throws Throwable {
		long startTime = System.currentTimeMillis();
		String strStartTime = DateTimeUtils.toString(new Timestamp(startTime), "yyyy-MM-dd HH:mm:ss");
		String desc = toString();
		log.info(">>>>>>>>Start to run the master service[" + desc + "] at " + strStartTime + "...<<<<<<<<");

		setState(RUNNING);
		try {
			log.info("[" + desc + "] start to doPreService().." );
			// A false return skips splitting and running, but the FAILED check, COMPLETED and
			// doPostService still follow.
			boolean isSuccessful = doPreService(inputContext);
			log.info("[" + desc + "] doPreService() is done!");

			if(isSuccessful) {
				Map<String, Collection> splitResults = splitData();
				// Missing or empty data is treated as an error: the catch below marks the task
				// FAILED and calls handleException.
				if(CollectionUtils.isEmpty(splitResults)) {
					log.error("[" + desc + "] Input data is empty, no data to be splited. Stop master service !");
					throw new Exception("Input data is empty, no data to be splited. Stop master service !");
				}

				// 依次处理每个子任务
				Iterator<String> slaveIds = splitResults.keySet().iterator();
				// 准备一个遍历要用到的子任务标识
				String slaveId = null;
				// 准备一个遍历要用到的子任务对象
				ISlave slave = null;
				log.debug("[" + desc + "] start to initiate new slave instances..");
				while (slaveIds.hasNext()) {
					slaveId = slaveIds.next();
					Collection data = splitResults.get(slaveId);
					// Skips the empty trailing slice that splitData can produce, so fewer slaves
					// than slices may be created.
					if (data == null || data.isEmpty()) {
						continue;
					}
					log.debug("[" + desc + "] initiate a new slave[" + slaveId + "] instance..");
					// 实现子任务的注入
					try {
						// The slave class name is instantiated once per slice. A failure here
						// aborts the whole run through the outer catch before any slave runs.
						slave = (ISlave) BeanUtils.newInstance(getInputContext().getSlaveClass());
						slave.setId(slaveId);
						slave.setState(INITIAL);
						slave.setMaster(this);
						// 把待处理的数据注入到每个子任务中
						slave.setInputData(data);
						addSlave(slave);
					} catch (Throwable ee) {
						log.debug("initiating a new slave[" + slaveId + "] instance is failed:" + ee.getMessage(), ee);
						throw ee;
					}
				}
				log.debug("[" + desc + "] initiating new slave instances are finished!");

				// 遍历所有的子任务，依次执行
				log.debug("[" + desc + "] start to run slaves..");
				// Slaves start in the Hashtable's iteration order, which is unspecified, not in
				// key order.
				Iterator<ISlave> iters = slaves.values().iterator();
				while (iters.hasNext()) {
					slave = iters.next();
					// In pool mode execute only queues the slave. In inline mode the slave runs
					// now and its result is stored under its id, and a slave that throws stops the
					// loop before later slaves run.
					if (isThread())
						threadPool.execute(slave);
					else {
						SlaveContext slaveContext = slave.execute();
						setSlaveResult(slave.getId(), slaveContext);
					}
				}
				log.debug("[" + desc + "] running slaves are finished!");

				// Pool mode blocks until the slaves finish, and the wait also fills
				// combinedResult; inline mode merges directly.
				if (isThread())
					waitUntilAllSlavesFinished();
				else
					combinedResult = combineResults();
			}
			// setState is public, so a run whose slaves all returned still fails if the state was
			// switched to FAILED meanwhile. The HaltException is caught just below like any other
			// failure.
			if (isFailed())
				throw new HaltException("FWK-MSG-COM-E0021");
			// 9: 完成状态
			setState(COMPLETED);
		} catch (Throwable e) {
			log.error(e,e);
			// 7: 失败状态
			setState(FAILED);
			// If handleException rethrows, doService exits here, and doPostService and clearAll
			// are skipped.
			handleException(inputContext, e);
		}
		try {
			log.info("[" + desc + "] start to doPostService().." );
			// Exceptions from doPostService are swallowed, and the finally block always empties
			// the slave table and logs the elapsed time.
			doPostService(inputContext);
			log.info("[" + desc + "] doPostService() is done!");
		} catch (Throwable te) {
		} finally {
			clearAll();
			long endTime = System.currentTimeMillis();
			String strEndTime = DateTimeUtils.toString(new Timestamp(endTime), "yyyy-MM-dd HH:mm:ss");
			log.info(">>>>>>>>master service[" + desc + "] is done! start time=" + startTime + "end time=" + strEndTime + ",processed time=" + (endTime - startTime) + " ms.<<<<<<<<");
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Produces id:name-description, using the simple class name when name is blank and leaving
		// out a null id or description. For example, id 7, no name and description "daily" on
		// class Foo give "7:Foo-daily".
		String name = StringUtils.hasText(getName()) ? getName() : getClass().getSimpleName();
		StringBuffer sb = new StringBuffer("");
		if (getId() != null) {
			sb.append(getId()+":");
		}
		sb.append(name);
		if (getDescription() != null) {
			sb.append("-" + getDescription());
		}
		return sb.toString();
	}
}
