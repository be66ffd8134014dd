package cafe.core.util.convert;

/**
 * <pre>
 *      对象转为字符串
 *      字符串转为对象
 * </pre>
 */
public interface Convertible {

    /**
     * As an interface field this is implicitly public static final and visible to all
     * implementers.
     */
    public static final String ELEMENT_COLLECTION_ELEMENT_CLASS = "CollectionElementClass";

    /**
     * 将对象转化为字符串
     * 
     * @return 对象转化后的字符串结果
     * 
     * @throws ConvertException 转换过程中产生的异常
     */
    public String toMessageString() throws ConvertException;

    /**
     * 将字符串转化为可转化对象
     * 
     * @param str 对象的真正数据
     * 
     * @throws ConvertException 转换过程中产生的异常
     */
    public void toObject(String str) throws ConvertException;

}
