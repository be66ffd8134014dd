package cafe.core.util.convert;

/**
 * <pre>
 *       Bean转换接口
 * </pre>
 */
public interface Transformer {

    /**
     * Convert fromObject into toObject
     * 
     * @param fromObject
     * @param toObject
     * @return the converted object
     */
    public Object transform(Object fromObject, Object toObject) throws ConvertException;

}
