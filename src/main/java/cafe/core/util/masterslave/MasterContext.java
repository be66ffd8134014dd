/*
 * Serializable holder for everything a master run needs: the data to split, free-form parameters,
 * the slave class name, slice and slave limits, the process and failure modes, and the auto-commit
 * flag. Fields start at the class defaults: 1000 items per slice, at most 10 slaves, MULTI_THREAD,
 * FAILED_STOP_ALL and auto-commit on. Master reads them through the getters and treats a zero
 * limit as the default.
 */
package cafe.core.util.masterslave;

import cafe.core.util.StringUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class MasterContext implements Serializable {

	private static final long serialVersionUID = 6596538839168654189L;

	/**
	 * Master divides the data size by this, rounding up, to get the slave count before capping it.
	 */
	public static final int DEFAULT_MIN_SPLIT_DATA_SIZE = 1000;

    /**
     * Caps the slave count, and in MULTI_THREAD mode also sets Master's pool size.
     */
    public static final int DEFAULT_MAX_SLAVE_SIZE = 10;

    // 多线程的处理方式
    public static final String PROCESS_MODE_MULTI_THREAD = "MULTI_THREAD";
    // 单线程的处理方式
    public static final String PROCESS_MODE_SINGLE_THREAD = "SINGLE_THREAD";
    // 单进程的处理方式
    public static final String PROCESS_MODE_SINGLE_PROCESS = "SINGLE_PROCESS";

    /**
     * 当有子任务出错时，继续执行其他的子任务
     */
    public static final String FAILED_MODE_FAILED_CONTINUE = "FAILED_CONTINUE";

    /**
     * 当有子任务出错时，立即停止所有的子任务
     */
    public static final String FAILED_MODE_FAILED_STOP_ALL = "FAILED_STOP_ALL";

    // 默认的每个子任务处理方式
    public static final String DEFAULT_PROCESS_MODE = PROCESS_MODE_MULTI_THREAD;
    // 子任务发生错误后的处理模式
    public static final String DEFAULT_FAILED_MODE = FAILED_MODE_FAILED_STOP_ALL;

    // 每个子任务被分的最小的数据量
    private int minSplitDataSize = DEFAULT_MIN_SPLIT_DATA_SIZE;

    // 系统允许的最大子任务数量
    private int maxSlaveSize = DEFAULT_MAX_SLAVE_SIZE;

    // 运行的方式，包括：多线程，单线程，单进程
    private String processMode = DEFAULT_PROCESS_MODE;

    // 子任务发生错误后的处理模式 {@link #FAILED_MODE_FAILED_CONTINUE} {@link #FAILED_MODE_FAILED_STOP_ALL}
    private String failedMode = DEFAULT_FAILED_MODE;

    // 每个子任务具体做什么的类实例
    private String slaveClass;

    // 是否由子任务直接进行数据的提交，而keep事务
    private boolean isAutoCommit = true;

    // 待子任务处理的其他输入参数
    private Map<String, Object> parameters = new HashMap<String, Object>();

    // 待子任务处理的数据
    private Collection data;

    public MasterContext() {
    }

    public int getMinSplitDataSize() {
        return minSplitDataSize;
    }

    /**
     * No range check here; Master only replaces 0 with the default.
     */
    public void setMinSplitDataSize(int minSplitDataSize) {
        this.minSplitDataSize = minSplitDataSize;
    }

    public int getMaxSlaveSize() {
        return maxSlaveSize;
    }

    public void setMaxSlaveSize(int maxSlaveSize) {
        this.maxSlaveSize = maxSlaveSize;
    }

    /**
     * 获得子任务的处理方式
     *
     * @return String
     */
    public String getProcessMode() {
        return processMode;
    }

    /**
     * 设置子任务的处理方式
     *
     * @param processMode String
     */
    public void setProcessMode(String processMode) {
        this.processMode = processMode;
    }

    /**
     * 取任务的输入参数信息
     *
     * @return Map
     */
    public Map<String, Object> getParameters() {
        return parameters;
    }

    /**
     * 设置任务的输入参数信息
     *
     * @param parameters Map
     */
    public void setParameters(Map<String, Object> parameters) {
        // Replaces the whole map, and null is allowed; setParameter creates a new map when it
        // finds null.
        this.parameters = parameters;
    }

    /**
     * 获得任务的输入数据信息
     *
     * @return Collection
     */
    public Collection getData() {
        return data;
    }

    /**
     * 设置任务的输入数据信息
     *
     * @param data Collection
     */
    public void setData(Collection data) {
        // Master.splitData casts this to List and clears it after splitting, so the collection
        // must be a mutable List.
        this.data = data;
    }

    /**
     * 根据参数名称，获得输入参数的值
     *
     * @param name String 参数的名称
     * @return Object
     */
    public Object getParameter(String name) {
        // Returns null for a blank name, a null or empty map, or an unknown key, so a missing
        // parameter looks the same as one stored as null.
        if (!StringUtils.hasText(name) || CollectionUtils.isEmpty(parameters)) {
            return null;
        }
        return parameters.get(name);
    }

    /**
     * 设置参数的名称及其值
     *
     * @param name  String 参数的名称
     * @param value Object 参数的值
     */
    public void setParameter(String name, Object value) {
        // Blank names are dropped without notice.
        if (!StringUtils.hasText(name))
            return;
        if (parameters == null)
            parameters = new HashMap<String, Object>();
        parameters.put(name, value);
    }

    /**
     * 获得子任务出错时的处理方式
     *
     * @return String
     */
    public String getFailedMode() {
        return failedMode;
    }

    /**
     * 设置子任务出错时的处理方式
     *
     * @param failedMode String
     */
    public void setFailedMode(String failedMode) {
        this.failedMode = failedMode;
    }

    public boolean isAutoCommit() {
        return isAutoCommit;
    }

    public void setAutoCommit(boolean isAutoCommit) {
        this.isAutoCommit = isAutoCommit;
    }

    public String getSlaveClass() {
        return slaveClass;
    }

    /**
     * Master passes this name to BeanUtils.newInstance once per non-empty slice and casts the
     * result to ISlave.
     */
    public void setSlaveClass(String slaveClass) {
        this.slaveClass = slaveClass;
    }
}
