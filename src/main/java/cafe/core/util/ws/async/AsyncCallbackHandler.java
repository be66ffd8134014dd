package cafe.core.util.ws.async;

import cafe.core.bean.ws.async.CallbackContext;

/**
 * 비동기를 위한 call back handler 정의
 */
public interface AsyncCallbackHandler<T extends CallbackContext> {

    /**
     * call back handling을 위한 메소드
     */
    void handle(T callbackContext) throws Exception;

    /**
     * xml, bean과 같은 형태의 정의를 위한 구현체
     */
    void setCallbackContextClass(String callbackContextClass);

    /**
     * callback context 객체 생성
     */
    T getCallbackContext();

}
