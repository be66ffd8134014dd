package cafe.core.util.ws.async;

/**
 * 비동기를 위한 call back handler를 가지고 있는 객체의 규칙 정의
 */
public interface AsyncCallbackHandlerAware<T extends AsyncCallbackHandler> {
    /**
     * call back handler
     */
    void setAsyncCallbackHandler(T asyncCallbackHandler);

    T getAsyncCallbackHandler();

    /**
     * 비동기 call back 수행의 이용 여부
     */
    boolean isAsyncCallbackActive();

    /**
     * Setter for the flag that isAsyncCallbackActive reports.
     */
    void setAsyncCallbackActive(boolean asyncCallbackActive);

}
