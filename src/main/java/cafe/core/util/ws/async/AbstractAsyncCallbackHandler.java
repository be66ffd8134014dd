package cafe.core.util.ws.async;

import cafe.core.bean.ws.async.CallbackContext;
import cafe.core.util.BeanUtils;

import org.springframework.util.StringUtils;

/**
 * {@link AsyncCallbackHandler} 구현 추상 클래스
 */
public abstract class AbstractAsyncCallbackHandler<T extends CallbackContext>
        implements AsyncCallbackHandler<T> {

    /** call back context class */
    private Class callbackContextClass;

    @Override
    public T getCallbackContext() {
        // Creates a new instance on each call. Returns null when no class is set or when
        // instantiation fails.
        try {
            // call back context를 객체를 생성
            if (this.callbackContextClass == null) {
                return null;
            }
            return (T)BeanUtils.newInstance(this.callbackContextClass);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setCallbackContextClass(String callbackContextClass) {
        try {
            // A blank name keeps the current class. An unknown class name is an error, and the
            // previous class stays in effect.
            if (StringUtils.hasText(callbackContextClass)) {
                this.callbackContextClass = Class.forName(callbackContextClass);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unknown callback context class: " + callbackContextClass, e);
        }
    }

    public void setCallbackContextClass(Class callbackContextClass) {
        this.callbackContextClass = callbackContextClass;
    }
}
