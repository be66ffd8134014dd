package cafe.core.util.masterslave;

/**
 * Slave state codes. COMPLETED, HALTED and FAILED are the terminal states checked by isClosed().
 */
public interface State {
	/** * initialing state of slave */
	public static final int INITIAL = 0;
	/** * running state of slave */
	public static final int RUNNING = 1;
	/** * waiting state of slave */
	public static final int WAITING = 2;
	/** * failed state of slave */
	public static final int FAILED = 7;
	/** * halted state of slave */
	public static final int HALTED = 8;
	/** * completed state of slave */
	public static final int COMPLETED = 9;
}
