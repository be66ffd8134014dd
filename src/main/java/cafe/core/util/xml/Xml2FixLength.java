package cafe.core.util.xml;

import cafe.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads the direct children of the root element in document order and joins them into one
 * fixed-length string, one field per element.
 */
public class Xml2FixLength {
    private static Log logger = LogFactory.getLog(Xml2FixLength.class);

    private Map<String, String> dataMap;

    /**
     * XML 을 받은 다음,
     * 
     * root 직하 element 의 이름과 값을 보관한다.
     * 
     * 데이터의 취출을 위해서는
     * getDataMap() 을 이용한다.
     * 
     * 데이터의 단순한 고정길이화 에는
     * toString 메소드가 이용된다.
     * 
     * ※element 순서를 유지하고 있기 때문에 그 순서대로 고정길이화가
     * 진행된다.
     */
    public Xml2FixLength(String xml) {
        logger.debug(xml);

        // LinkedHashMap keeps element order, which fixes the order of the fields in toString.
        this.dataMap = new LinkedHashMap<String, String>();
        BufferedReader bufReader = new BufferedReader(new StringReader(xml));

        try {
            SAXReader saxReader = new SAXReader(); // document 취득
            // 외부 entity/DTD 로딩 차단
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = saxReader.read(bufReader);

            Element root = doc.getRootElement(); // root element 취득
            logger.debug("root=[" + root.getName() + "]");

            // root 직하의 element 를 순회하여 조작한다
            Iterator<?> elementIter = root.elementIterator(); // root 직하의 element
            while (elementIter.hasNext()) {
                Element element = (Element) elementIter.next(); // element
                // getStringValue includes the text of nested descendants, not only direct text.
                String elementStr = element.getStringValue();
                // Empty elements are skipped and add no field. Whitespace-only content passes this
                // check and is stored as an empty string. With a repeated element name, the later
                // value replaces the earlier one but keeps the first position.
                if (elementStr != null && elementStr.length() > 0) {
                    this.dataMap.put(element.getName(), elementStr.trim());
                }
            }
        } catch (Exception ex) {
            // Parse errors are only logged. The constructor never throws, and the map keeps
            // whatever was read before the failure, possibly nothing.
            logger.error(ex.getMessage(), ex);
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException ie) {
                logger.error(ie.getMessage(), ie);
            }
        }
    }

    /**
     * 보관한 HashMap(dataMap) 을 반환한다.
     *
     * @return dataMap HashMap
     */
    public Map<String, String> getDataMap() {
        return this.dataMap;
    }

    /**
     * XML 을 분석하여 내부의 HashMap(dataMap)에 보관한 데이터를
     * 고정길이화한다.
     *
     * @return 고정길이화 된 데이터열
     */
    @Override
    public String toString() {
        StringBuffer strBuf = new StringBuffer(); // 고정길이 데이터 버퍼

        Iterator<String> iter = this.dataMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = this.dataMap.get(key);
            this.format(strBuf, value.trim());
        }
        String strFixedLength = strBuf.toString();
        logger.debug("strFixedLength=[" + strFixedLength + "]");

        return strFixedLength;
    }

    /**
     * 1개 항목의 데이터를 「길이,,값」 형식으로부터 분해해, 고정길이화한다.
     *
     * @param strLine
     * 「길이,,값」 형식의 항목 값
     * @return 길이
     */
    private int format(StringBuffer strBuf, String strLine) {
        // The expected format is "length,,value". For "5,,AB", StringUtils.toFixString(5, "AB") is
        // appended. For "5" alone, the value is the empty string.
        String[] strArray = strLine.split(",,"); // 「길이」와 「값」
        String strValue = "";
        // A non-numeric or empty length makes toString throw NumberFormatException.
        int length = Integer.parseInt(strArray[0].trim());

        // Only the part after the first ",," is used. For "3,,A,,B" the array is [3, A, B] and "B"
        // is dropped.
        if (strArray.length > 1) {
            strValue = strArray[1].trim();

        }
        strBuf.append(StringUtils.toFixString(length, strValue));

        return length;
    }
}
