package cafe.core.util;

public class LogicalUtils {
    /**
     * Yes, on, one and true (T) constants map to true, and no, off and zero constants to false,
     * ignoring case. Other text goes to Boolean.valueOf, which gives true only for "true". A null
     * value throws inside the try and yields null.
     */
    public static Boolean getBoolean(String value) {
        Boolean result = null;
        try {
            // 하드코딩으로 맵핑 정책 수립
            if (  value.equalsIgnoreCase(CoreConstants.TRUE_VALUE.YES.getValue())
                    || value.equalsIgnoreCase(CoreConstants.TRUE_VALUE.yes.getValue())
                    || value.equals(CoreConstants.TRUE_VALUE.yes.getValue())
                    || value.equalsIgnoreCase(CoreConstants.TRUE_VALUE.ON.getValue())
                    || value.equalsIgnoreCase(CoreConstants.TRUE_VALUE.ONE.getValue())
                    || value.equalsIgnoreCase(CoreConstants.TRUE_VALUE.TRUE.getValue())) {
                result = true;
            } else if (value.equalsIgnoreCase(CoreConstants.FALSE_VALUE.NO.getValue())
                    || value.equalsIgnoreCase(CoreConstants.FALSE_VALUE.no.getValue())
                    || value.equals(CoreConstants.FALSE_VALUE.no.getValue())
                    || value.equalsIgnoreCase(CoreConstants.FALSE_VALUE.OFF.getValue())
                    || value.equalsIgnoreCase(CoreConstants.FALSE_VALUE.ZERO.getValue())) {
                result = false;
            } else {
                result = Boolean.valueOf(value);
            }
        } catch(Exception ee) {
            //ignore
        }
        return result;
    }
}
