/*
 * Converts objects to and from an XML message by reflection. marshal walks an object's non-static,
 * non-transient fields and passes each non-null value to getElement, which builds a tree of
 * MyObject, MyElement and MyAggregation nodes; toMessageString then renders that tree as text.
 * unmarshal parses the text into a DOM, and getNode walks it recursively, creating nested objects,
 * arrays, collections and maps and assigning values by field name, index or key. The numeric type
 * attribute written by marshal decides how getNode treats each element, so both sides depend on
 * the same constants.
 */
package cafe.core.util.convert.ws;

import cafe.core.util.BeanUtils;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Convertible;
import cafe.core.util.convert.Translator;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Simple Xml Translator
 */
public class XmlTranslator implements Translator<String, Object> {

    private static final Log log = LogFactory.getLog(XmlTranslator.class);

    /**
     * Codes written in an element's type attribute: getNode sets the value directly for 1 and 3,
     * allocates an array for 4, fills a collection or map for 5, and creates a nested object for
     * 2.
     */
    public static int PRIMITIVE_TYPE = 1;

    public static int SELF_DEFINED_TYPE = 2;

    public static int OTHER_TYPE = 3;

    public static int ARRAY_TYPE = 4;

    public static int COLLECTION_TYPE = 5;

    /**
     * Tag names for the three node kinds; getNode returns without effect for any other node,
     * including text and whitespace nodes.
     */
    public static String ELEM_OBJECT = "Object";

    public static String ELEM_ELEMENT = "element";

    public static String ELEM_AGGREGATION = "Aggregation";

    /**
     * Attribute names. MyObject.toMessageString writes one attribute for each field named attr_
     * followed by one of these, so renaming those fields changes the format.
     */
    public static String ATTR_ID = "id";

    public static String ATTR_NAME = "name";

    public static String ATTR_CLASS_NAME = "className";

    public static String ATTR_TYPE = "type";

    public static String ATTR_SIZE = "size";

    /**
     * @param targetClass Class type to instantiate, or the object to fill
     * @param inputString Xml format string
     * @return Object
     */
    @SuppressWarnings("rawtypes")
    public Object unmarshal(Object targetClass, String inputString) throws ConvertException {
        try {
            // A Class argument is instantiated through BeanUtils; any other value is filled in
            // place and returned.
            Object targetObject = targetClass instanceof Class ? BeanUtils.newInstance((Class) targetClass) : targetClass;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // the message format never uses a DOCTYPE; refuse it to block external entities
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource in = new InputSource();
            in.setCharacterStream(new StringReader(inputString));
            Document rootDoc = db.parse(in);
            if (rootDoc != null) {
                Element rootElm = rootDoc.getDocumentElement();
                // The root is normally an Object element. Because targetObject is already set, the
                // root's className attribute is not used to create a new instance; its element
                // children set fields of targetObject by their id.
                getNode(rootElm, targetObject, SELF_DEFINED_TYPE);
            }
            return targetObject;
        } catch (Throwable e) {
            // Parse, reflection and class-check failures all end here and are rethrown as
            // ConvertException carrying only the message.
            log.error("error:" + e, e);
            throw new ConvertException(e.getMessage());
        }
    }

    /**
     * @param object Object
     * @return message string in xml format
     */
    @SuppressWarnings("static-access")
    public String marshal(Object object) throws ConvertException {
        if (object == null)
            return null;

        try {
            Class cls = object.getClass();

            MyObject vo = new MyObject(cls.getName());

            Field[] fields = BeanUtils.getAllFields(cls);
            String fieldName = null;

            for (int i = 0; i < fields.length; i++) {
                // The top level skips static and transient fields, whereas the nested Convertible
                // case in getElement skips only transient ones.
                if (Modifier.isStatic(fields[i].getModifiers()) || Modifier.isTransient(fields[i].getModifiers()))
                    continue;

                Object value = null;
                fieldName = fields[i].getName();
                // A field whose value cannot be read is treated as null and left out of the
                // message.
                try {
                    value = BeanUtils.get(object, fieldName);
                } catch (Exception e) {
                }

                if (value == null)
                    continue;
                // The declared field type is passed, not the runtime type, because getElement uses
                // it to choose between text, array, collection and nested handling.
                vo.addElement(getElement(fieldName, fields[i].getType(), value));
            }

            return vo.toMessageString();

        } catch (Exception e) {
            throw new ConvertException(e.getMessage());
        }
    }

    /**
     * Builds the subtree for one value. It returns null for a null value, an empty array, an empty
     * collection or map, or a Convertible whose reflection fails; toMessageString skips null
     * children, so such values simply vanish from the output.
     */
    @SuppressWarnings("rawtypes")
    private MyElement getElement(String fieldName, Class fieldType, Object value) throws Exception {
        if (value == null)
            return null;

        MyElement element = new MyElement();
        element.setId(fieldName);

        if (fieldType.isPrimitive()) {
            element.setClassName(fieldType.getName());
        } else {
            element.setClassName(value.getClass().getName());
        }

        if (BeanUtils.isPrimitive(fieldType)) {
            element.setType(PRIMITIVE_TYPE);
            String content = null;
            if (fieldType == byte[].class) {
                // byte[] travels as one Base64 text value, which toObject decodes when reading.
                content = Base64.getEncoder().encodeToString((byte[]) value);
            } else if (fieldType == String.class) {
                content = (String) value;
            } else if (value instanceof Timestamp || value instanceof Time) {
                content = DateTimeUtils.toString((Date) value, "yyyyMMddHHmmss");
            } else if (value instanceof Date) {
                content = DateTimeUtils.toString((Date) value, "yyyyMMdd");
            } else {
                content = value.toString();
            }
            if (content != null)
                element.addElement(content);
        } else if (fieldType.isArray()) {
            int length = Array.getLength(value);
            // An empty array writes nothing, so after unmarshalling the field keeps whatever value
            // the new instance had.
            if (length <= 0)
                return null;

            // The size is written so that getNode can allocate an array of this length before
            // filling it by index.
            element.setSize(length);
            element.setType(ARRAY_TYPE);
            Object elementObj = null;

            MyAggregation aggregation = new MyAggregation();
            for (int i = 0; i < length; i++) {
                elementObj = Array.get(value, i);
                // Each entry's id is its index, and its class comes from the runtime entry. A null
                // entry yields a null element, which is dropped, so that slot stays at its default
                // after reading.
                aggregation.addElement(getElement(i + "", elementObj == null ? null : elementObj.getClass(), elementObj));
            }
            element.addElement(aggregation);

        } else if (value instanceof Collection || value instanceof Map) {
            element.setType(COLLECTION_TYPE);

            MyAggregation aggregation = new MyAggregation();

            // index counts entries for both collections and maps, and it becomes the size
            // attribute.
            int index = 0;
            Object obj = null;

            if (value instanceof Collection) {
                Collection col = (Collection) value;
                Iterator iterator = col.iterator();
                while (iterator.hasNext()) {
                    obj = iterator.next();
                    // Collection ids are positions 0, 1, and so on, but setCollectionAt ignores
                    // them and appends, so the order read back follows the iteration order here.
                    aggregation.addElement(getElement(index++ + "", obj == null ? null : obj.getClass(), obj));
                }

            } else if (value instanceof Map) {
                Map map = (Map) value;
                Iterator keys = map.keySet().iterator();
                Object key = null;
                while (keys.hasNext()) {
                    key = keys.next();
                    obj = map.get(key);
                    index++;
                    // Map ids are key.toString(), so keys are read back as strings; for example,
                    // an Integer key 7 comes back as "7".
                    aggregation.addElement(getElement(key.toString(), obj == null ? null : obj.getClass(), obj));
                }
            }

            // An empty collection or map writes nothing, just like an empty array.
            if (index <= 0)
                return null;
            element.setSize(index);
            element.addElement(aggregation);
        } else if (value instanceof Convertible) {
            element.setType(SELF_DEFINED_TYPE);
            // A nested Convertible is written field by field; a field that cannot be read or
            // converted is skipped without affecting the others.
            try {
                Class cls = value.getClass();

                MyObject vo = new MyObject(cls.getName());

                Field[] fields = BeanUtils.getAllFields(cls);
                Object myValue = null;
                String myFieldName = null;

                for (int i = 0; i < fields.length; i++) {
                    if (Modifier.isTransient(fields[i].getModifiers()))
                        continue;
                    myFieldName = fields[i].getName();
                    try {
                        myValue = BeanUtils.get(value, myFieldName);
                        if (myValue != null)
                            vo.addElement(getElement(myFieldName, fields[i].getType(), myValue));
                    } catch (Exception e) {
                    }
                }

                element.addElement(vo);
            } catch (Exception e) {
                // If reflection on the nested object fails, the whole element is dropped rather
                // than written half-filled.
                return null;
            }

        } else {
            // Any other value is written as its toString text and read back by converting that
            // text to the class named in className.
            element.setType(OTHER_TYPE);
            element.addElement(value.toString());
        }

        return element;

    }

    /**
     * Applies one DOM node to obj, where myType says how obj receives values: by field name for
     * SELF_DEFINED_TYPE, by index for ARRAY_TYPE, and by add or put for COLLECTION_TYPE.
     */
    @SuppressWarnings("rawtypes")
    private void getNode(Node node, Object obj, int myType) throws Exception {
        try {
            if (ELEM_OBJECT.equals(node.getNodeName())) {
                String className = ((Element) node).getAttribute(ATTR_CLASS_NAME);
                // A new instance is created only when no target was supplied, and only for a class
                // that loadInstantiableClass accepts.
                if (obj == null)
                    obj = loadInstantiableClass(className, SELF_DEFINED_TYPE).newInstance();

                NodeList childnl = node.getChildNodes();
                if (childnl != null) {
                    Node childNode = null;
                    for (int j = 0; j < childnl.getLength(); j++) {
                        childNode = childnl.item(j);
                        getNode(childNode, obj, SELF_DEFINED_TYPE);
                    }
                }
                return;
            } else if (ELEM_ELEMENT.equals(node.getNodeName())) {
                String id = ((Element) node).getAttribute(ATTR_ID);
                String className = ((Element) node).getAttribute(ATTR_CLASS_NAME);
                int type = 0;
                try {
                    // A missing or non-numeric type attribute leaves 0. That matches none of the
                    // codes, so the element is treated as a nested object and its class must be
                    // Convertible.
                    type = Integer.parseInt(((Element) node).getAttribute(ATTR_TYPE));
                } catch (Exception e) {
                }
                int size = 0;
                try {
                    // size defaults to 0 and is used only to allocate arrays.
                    size = Integer.parseInt(((Element) node).getAttribute(ATTR_SIZE));
                } catch (Exception e) {
                }

                if (type == PRIMITIVE_TYPE || type == OTHER_TYPE) {
                    // The value is the first child's text, and an element with no children yields
                    // an empty string.
                    String value = node.getFirstChild() == null ? "" : node.getFirstChild().getNodeValue();

                    if (myType == SELF_DEFINED_TYPE) {
                        Class fieldType = getPrimitiveType(className);

                        try {
                            // Failures to set a single field are ignored, so one bad value does
                            // not abort the rest of the object.
                            BeanUtils.set(toObject(fieldType, value), id, obj);
                        } catch (Exception e) {
                        }

                    } else if (myType == ARRAY_TYPE) {
                        // The id is parsed as an index; a non-numeric or out-of-range index
                        // propagates and becomes a ConvertException.
                        int index = Integer.parseInt(id);
                        Class fieldType = getPrimitiveType(className);

                        Array.set(obj, index, toObject(fieldType, value));
                    } else if (myType == COLLECTION_TYPE) {
                        Class fieldType = getPrimitiveType(className);
                        setCollectionAt(obj, id, toObject(fieldType, value));
                    }

                    return;
                }

                Object childObj = null;
                if (type == ARRAY_TYPE) {
                    childObj = Array.newInstance(getPrimitiveType(className), size);
                } else {
                    childObj = loadInstantiableClass(className, type).newInstance();
                }

                NodeList childnl = node.getChildNodes();
                if (childnl != null) {
                    Node childNode = null;
                    for (int j = 0; j < childnl.getLength(); j++) {
                        childNode = childnl.item(j);
                        // Whitespace and text between tags are skipped so that only element
                        // children are processed.
                        if (childNode.getNodeType() != Node.ELEMENT_NODE)
                            continue;
                        getNode(childNode, childObj, type);

                        // After each child element has filled childObj, childObj is attached to
                        // the parent by field name, map key or array index, according to the
                        // parent's kind.
                        if (myType == SELF_DEFINED_TYPE) {

                            try {
                                BeanUtils.set(childObj, id, obj);
                            } catch (Exception e) {
                            }

                        } else if (myType == COLLECTION_TYPE) {
                            setCollectionAt(obj, id, childObj);
                        } else if (myType == ARRAY_TYPE) {
                            int index = Integer.parseInt(id);
                            getPrimitiveType(className);

                            Array.set(obj, index, childObj);
                        }
                    }
                }

                return;
            } else if (ELEM_AGGREGATION.equals(node.getNodeName())) {
                // An Aggregation passes obj and myType through unchanged, so its element children
                // land directly in the array, collection or map created by the enclosing element.
                NodeList childnl = node.getChildNodes();
                if (childnl != null) {
                    for (int j = 0; j < childnl.getLength(); j++) {
                        Node childNode = childnl.item(j);
                        getNode(childNode, obj, myType);
                    }
                }
                return;
            } else
                return;
        } catch (Throwable ee) {
            // Each recursion level catches and wraps, so a failure deep in the tree is wrapped
            // once per enclosing level.
            log.debug("node " + node.getNodeName() + " error:" + ee);
            throw new ConvertException(ee);
        }

    }

    // byte[] content is the Base64 text that marshal writes
    @SuppressWarnings("rawtypes")
    private static Object toObject(Class type, String value) throws Exception {
        return type == byte[].class ? Base64.getDecoder().decode(value) : BeanUtils.toObject(type, value);
    }

    @SuppressWarnings("rawtypes")
    private void setCollectionAt(Object obj, String key, Object value) {
        if (obj instanceof Collection) {
            ((Collection) obj).add(value);
        } else if (obj instanceof Map) {
            ((Map) obj).put(key, value);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private Class getPrimitiveType(String classTypeName) throws Exception {
        if (classTypeName.equals("int") || classTypeName.equals("[I"))
            return int.class;
        else if (classTypeName.equals("short") || classTypeName.equals("[S"))
            return short.class;
        else if (classTypeName.equals("long") || classTypeName.equals("[J"))
            return long.class;
        else if (classTypeName.equals("double") || classTypeName.equals("[D"))
            return double.class;
        else if (classTypeName.equals("float") || classTypeName.equals("[F"))
            return float.class;
        else if (classTypeName.equals("boolean") || classTypeName.equals("[Z"))
            return boolean.class;
        else if (classTypeName.equals("char") || classTypeName.equals("[C"))
            return char.class;
        else if (classTypeName.equals("byte"))
            return byte.class;
        else if (classTypeName.equals("[B"))
            return byte[].class;
        else {
            if (classTypeName.startsWith("[L"))
                classTypeName = classTypeName.substring(classTypeName.indexOf("[L") + 2, classTypeName.lastIndexOf(";"));
            return Class.forName(classTypeName, false, XmlTranslator.class.getClassLoader());
        }
    }

    // only the kinds of objects that marshal writes as nested content may be created
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Class loadInstantiableClass(String className, int type) throws ClassNotFoundException {
        // The class is loaded without initialization, so its static initializers do not run before
        // the check below.
        Class cls = Class.forName(className, false, XmlTranslator.class.getClassLoader());
        // Type 5 requires a Collection or Map, and every other code, including 0, requires
        // Convertible; for example, java.util.ArrayList is accepted with 5 and rejected with 2.
        boolean allowed = type == COLLECTION_TYPE
                ? (Collection.class.isAssignableFrom(cls) || Map.class.isAssignableFrom(cls))
                : Convertible.class.isAssignableFrom(cls);
        if (!allowed)
            throw new IllegalArgumentException("class not supported for unmarshalling: " + className);
        return cls;
    }

    // escapes text so it can be placed in element content or a quoted attribute
    private static String escapeXml(String text) {
        // Covers element content and the double-quoted attributes that toMessageString writes.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * An inner class, so instances need an enclosing XmlTranslator. It is a node of the output
     * tree that keeps its children in insertion order.
     */
    public class MyObject implements Convertible {
        /**
         * Fields prefixed attr_ become attributes, and each value is read through the getter named
         * after the prefix, so attr_className is read by getClassName.
         */
        public String attr_className;

        private List elements;

        public MyObject() {
        }

        public MyObject(String className) {
            this.attr_className = className;
        }

        public String getClassName() {
            return this.attr_className;
        }

        public void setClassName(String className) {
            this.attr_className = className;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        public void addElement(Object element) {
            // The list is created on first add; a node with no children renders as an empty tag
            // pair.
            if (elements == null)
                elements = new ArrayList();
            elements.add(element);
        }

        public String getMyTag() {
            return ELEM_OBJECT;
        }

        @SuppressWarnings({"rawtypes", "static-access"})
        public String toMessageString() throws ConvertException {
            StringBuffer sb = new StringBuffer("");
            try {
                sb.append("<");
                sb.append(this.getMyTag());

                // The fields come from the runtime class, so a MyElement also writes id, type and
                // size; attribute order follows BeanUtils.getAllFields.
                Field[] fields = BeanUtils.getAllFields(this.getClass());
                String fieldName = null;
                for (int i = 0; i < fields.length; i++) {
                    fieldName = fields[i].getName();
                    if (fieldName.startsWith("attr_")) {
                        fieldName = fieldName.substring(5);
                        try {
                            Object value = BeanUtils.invokeGetter(this, fieldName);
                            // Blank values are omitted, and so is a size of 0 or less; for
                            // example, a nested-object element writes no size attribute, while a
                            // type of 0 would still be written.
                            if ((value != null && !value.toString().trim().equals(""))
                                    && (!(fieldName.equals(ATTR_SIZE)) || (fieldName.equals(ATTR_SIZE) && Integer.parseInt(value.toString()) > 0))) {
                                sb.append(" ");
                                sb.append(fieldName);
                                sb.append("=");
                                sb.append("\"" + escapeXml(value.toString()) + "\"");
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                sb.append(">");

                if (elements != null) {
                    String strContent = null;
                    Object obj = null;
                    for (int i = 0; i < elements.size(); i++) {
                        obj = elements.get(i);
                        // Child nodes render recursively, and plain strings are escaped as text
                        // content.
                        if (obj instanceof Convertible)
                            strContent = ((Convertible) obj).toMessageString();
                        else
                            strContent = obj != null ? escapeXml(obj.toString()) : null;
                        if (strContent != null && !strContent.equals(""))
                            sb.append(strContent);
                    }
                }

                sb.append("</" + this.getMyTag() + ">");

            } catch (Throwable e) {
                throw new ConvertException(e);
            }
            return sb.toString();
        }


        public void toObject(String inputString) throws ConvertException {
        }
    }

    public class MyElement extends MyObject {
        /**
         * Adds the id, type and size attributes that getNode reads back.
         */
        public String attr_id;

        public int attr_type;

        public int attr_size;

        public MyElement() {
        }

        MyElement(String id, String className, int type, int size) {
            super(className);
            this.attr_id = id;
            this.attr_type = type;
            this.attr_size = size;
        }

        public String getId() {
            return this.attr_id;
        }

        public int getSize() {
            return this.attr_size;
        }

        public int getType() {
            return this.attr_type;
        }

        public void setId(String id) {
            this.attr_id = id;
        }

        public void setSize(int size) {
            this.attr_size = size;
        }

        public void setType(int type) {
            this.attr_type = type;
        }

        public String getMyTag() {
            return ELEM_ELEMENT;
        }

    }

    /**
     * Wraps the children of an array, collection or nested object. Its className stays null, so
     * its tag carries no attributes.
     */
    public class MyAggregation extends MyObject {
        public MyAggregation() {
        }

        public String getMyTag() {
            return XmlTranslator.ELEM_AGGREGATION;
        }
    }

}
