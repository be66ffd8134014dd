package cafe.core.util.convert.host;

import cafe.core.util.convert.Convertible;

/**
 * Fixed-length record; getTotalFixLength is how many characters one record takes when parsed.
 */
public interface HostConvertible extends Convertible {

    /**
     * set message string/host object translator
     * @param translator
     */
    public void setTranslator(HostTranslator translator);


    /**
     * @return the objects fixed length
     */
    public int getTotalFixLength();

    /**
     * set the objects fixed length
     * @param totalFixLength
     */
    public void setTotalFixLength(int totalFixLength);
}
