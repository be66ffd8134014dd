package cafe.core.util.convert;

import java.io.Serializable;

/**
 * <pre>
 * 源对象 -- 目标对象序列化转换成目标对象
 * 目标对象 -- 源对象反序列转换
 * </pre>
 */
public interface Translator<S, T> extends Serializable {

    /**
     * 反序列化S 成DTO
     * 
     * @param target
     * @param sources
     * @return 反序列化得到的对象
     */
    public Object unmarshal(T target, S sources) throws ConvertException;

    /**
     * 将要解析的bean对象传递序列化成目标报文格式对象
     * 
     * @param content
     * @return 序列化后的目标报文格式对象
     */
    public S marshal(Object content) throws ConvertException;

}
