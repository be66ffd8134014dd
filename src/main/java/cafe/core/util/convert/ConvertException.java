package cafe.core.util.convert;

import cafe.core.bean.Message;
import cafe.core.exception.CommonException;

/**
 * 有关转换异常
 */
public class ConvertException extends CommonException {

    /*
     * serialVersionUID
     */
    private static final long serialVersionUID = 9098736379046813373L;

    /**
     * Constructor of ConvertException.
     * 
     * @param message
     */
    public ConvertException(Message message) {
        super(message);
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param errorCode
     * @param msg
     * @param cause
     */
    public ConvertException(String errorCode, String msg, Throwable cause) {
        super(errorCode, msg, cause);
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param errorCode
     * @param msg
     */
    public ConvertException(String errorCode, String msg) {
        super(errorCode, msg);
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param errorCode
     * @param args
     * @param cause
     */
    public ConvertException(String errorCode, String[] args, Throwable cause) {
        // transform uses the codes FWK-MSG-COM-E0026 and E0027 with the field description and
        // value as args.
        super(errorCode, args, cause);
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param errorCode
     * @param args
     */
    public ConvertException(String errorCode, String[] args) {
        super(errorCode, args);
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param cause
     * @param args
     */
    public ConvertException(Throwable cause, String[] args) {
        super(cause, args);
    }

    /**
     * Constructor of ConvertException.
     * 
     */
    public ConvertException() {
        super();
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param msg
     */
    public ConvertException(String msg) {
        // transform uses this form for a null source or a missing target.
        super(msg);
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param cause
     */
    public ConvertException(Throwable cause) {
        // SimpleObjectToObjectTransformer wraps every failure through this form.
        super(cause);
    }

    /**
     * Constructor of ConvertException.
     * 
     * @param msg
     * @param cause
     */
    public ConvertException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
