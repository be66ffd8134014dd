/*
 * Converts between an object's fields and a string of name/value pairs. Pairs are joined by the
 * delimiter ("||" by default), and each name is joined to its value by the operation ("=" by
 * default). marshal reads every non-static, non-transient field through its getter and writes it
 * as name, operation and value. Collections are written as comma-joined elements, preceded by a
 * CollectionElementClass pair naming the class of the last element. unmarshal splits the string
 * with StringUtils.toMap, converts each value to the field's declared type and sets it, using that
 * pair to choose the element class of array and collection fields. Both directions can be limited
 * to a set of field names, given per call or through translatableFields.
 */
package cafe.core.util.convert.ws;

import cafe.core.util.BeanUtils;
import cafe.core.util.StringUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Convertible;
import cafe.core.util.convert.Translator;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

/**
 * Simple Name/Value(Item) String Translator 
 * Input format : {[n1]"[operation]"[v1]"[delimiter]"[n2]"[operation]"[v2]"[delimiter]"[n3]"[operation]"[v3]...}
 */
public class SimpleNameValueStringTranslator implements Translator<String, Object> {

    private static final long serialVersionUID = -3209516618807335793L;
    private static final Log log = LogFactory.getLog(SimpleNameValueStringTranslator.class);

    /**
     * Key of the element-class pair written by marshal. In unmarshal it is read like any other
     * key, and a failure to set it as a field is only logged.
     */
    private static final String ELEMENT_COLLECTION_ELEMENT_CLASS = "CollectionElementClass";
    public static final String DEFAULT_DELIMITER = "||";
    public static final String DEFAULT_OPERATION = "=";
    private String delimiter = DEFAULT_DELIMITER;
    private String operation = DEFAULT_OPERATION;

    /**
     * Class instantiated by unmarshal when no target is given.
     */
    private Class defaultTargetClass;
    /**
     * Field-name filter used by the one-argument marshal and the two-argument unmarshal. Because
     * unmarshal looks names up with Arrays.binarySearch, the array must be sorted in ascending
     * order.
     */
    private String[] translatableFields;

    public SimpleNameValueStringTranslator() {
        this(DEFAULT_DELIMITER);
    }

    public SimpleNameValueStringTranslator(String delimiter) {
        this(delimiter,null,null);
    }

    public SimpleNameValueStringTranslator(String delimiter, String operation) {
        this(delimiter,operation,null);
    }


    public SimpleNameValueStringTranslator(Class defaultTargetClass) {
        this(null,null, defaultTargetClass);
    }

    public SimpleNameValueStringTranslator(String delimiter, Class defaultTargetClass) {
        this(delimiter,null, defaultTargetClass);
    }

    public SimpleNameValueStringTranslator(String delimiter, String operation, Class defaultTargetClass) {
        // Blank arguments fall back to the defaults, so new SimpleNameValueStringTranslator(null,
        // null, X) uses "||" and "=".
        this.delimiter = StringUtils.hasText(delimiter)?delimiter:DEFAULT_DELIMITER;
        this.operation = StringUtils.hasText(operation)?operation:DEFAULT_OPERATION;
        this.defaultTargetClass = defaultTargetClass;
    }


    /* (non-Javadoc)
     * @see cafe.core.util.convert.Translator#unmarshal(java.lang.Object, java.lang.Object)
     */
    @Override
    public Object unmarshal(Object targetObject, String inputString) throws ConvertException {
        return unmarshal(targetObject, inputString, translatableFields);
    }

    public Object unmarshal(Object targetObject, String inputString, String[] unmarshaledFields) throws ConvertException {

        Object object = null;
        try {
            if(targetObject != null){
                // A Class target is instantiated, and any other object is filled in place. If
                // creation fails, the object stays null and the method returns null.
                object = (targetObject instanceof Class)?BeanUtils.newInstance((Class)targetObject):targetObject;
            }else if(defaultTargetClass != null){
                object = BeanUtils.newInstance(defaultTargetClass);
            }

        } catch (Exception e) {
            object = null;
        }

        if(object == null || !StringUtils.hasText(inputString)){
            return null;
        }

        try {
            Map<String,String> items = StringUtils.toMap(inputString, delimiter, operation);
            if(!CollectionUtils.isEmpty(items)){

                // A non-empty per-call list takes precedence over translatableFields. When both
                // are null or empty, every key in the input is accepted.
                String[] availableFields = (unmarshaledFields == null || unmarshaledFields.length <= 0)?translatableFields:unmarshaledFields;

                Iterator<String> fieldNames = items.keySet().iterator();
                String fieldName = null;
                String fieldValue = null;
                boolean isFound = false;
                while(fieldNames.hasNext()){
                    fieldName = fieldNames.next();
                    fieldValue = items.get(fieldName);

                    try{

                        // binarySearch gives correct results only on a sorted array:
                        // {"amount","name"} finds "name", while an unsorted array may miss names
                        // it contains.
                        isFound = (availableFields == null || availableFields.length == 0)?true:Arrays.binarySearch(availableFields, fieldName)>=0;
                        if(isFound){
                            Class fieldType = BeanUtils.getFieldType(object, fieldName);

                            Object value = null;
                            // Scalar fields are converted directly. Arrays and collections are
                            // split on the comma DELIMITER, so "1,2,3" gives three elements.
                            if(!fieldType.isArray() && !Collection.class.isAssignableFrom(fieldType)){

                                value = BeanUtils.toObject(fieldType,fieldValue);

                            }else{

                                String[] elementValues = StringUtils.toArray(fieldValue, ConvertibleList.DELIMITER);
                                if(elementValues != null && elementValues.length > 0){
                                    value = new ArrayList<Object>();
                                    String elementClassName = items.get(ELEMENT_COLLECTION_ELEMENT_CLASS);
                                    // Collection elements stay strings and array elements take the
                                    // component type, unless the named class is assignable to the
                                    // declared element type. forName is told not to initialize the
                                    // class.
                                    Class elementClass = fieldType.isArray() ? fieldType.getComponentType() : String.class;
                                    try{
                                        // A class lookup failure, or a named class that does not
                                        // fit the declared element type, leaves the default
                                        // element class.
                                        Class declaredElementType = getDeclaredElementType(object, fieldName, fieldType);
                                        if(declaredElementType != null && elementClassName != null){
                                            Class namedClass = Class.forName(elementClassName, false, SimpleNameValueStringTranslator.class.getClassLoader());
                                            if(declaredElementType.isAssignableFrom(namedClass)){
                                                elementClass = namedClass;
                                            }
                                        }
                                    }catch(Exception ee){

                                    }

                                    for(int i = 0; i<elementValues.length; i++){
                                        ((List)value).add(BeanUtils.toObject(elementClass, elementValues[i]));
                                    }
                                    if(fieldType.isArray()){
                                        // The elements go into an array of the field's own type.
                                        Object array = Array.newInstance(fieldType.getComponentType(), elementValues.length);
                                        for(int i = 0; i<elementValues.length; i++){
                                            Array.set(array, i, ((List)value).get(i));
                                        }
                                        value = array;
                                    }
                                }


                            }

                            // value can still be null here, for example when a list value splits
                            // into no elements, and it is passed to the setter as is.
                            BeanUtils.invokeSetter(object, fieldName, value);
                        }
                    }catch(Exception e){
                        // A failing field is only logged at debug level and the remaining fields
                        // are still set, so the returned object may be partly filled.
                        log.debug(object.getClass().getName()+"."+fieldName + " field is unmarsell failed !");
                    }
                }
            }
            return object;
        } catch (Throwable e) {
            throw new ConvertException(e.getMessage(),e);
        }
    }


    /* element type declared by the target field (array component or collection type argument) */
    private static Class getDeclaredElementType(Object object, String fieldName, Class fieldType) throws Exception {
        // Array fields use their component type. For other fields, the field with this name is
        // found among the class's fields and its single type argument is used if it is a plain
        // class, so List<Integer> gives Integer.
        Class elementType = null;
        if(fieldType.isArray()){
            elementType = fieldType.getComponentType();
        }else{
            Field[] fields = BeanUtils.getAllFields(object.getClass());
            for(int i = 0; fields != null && i < fields.length; i++){
                if(fields[i].getName().equals(fieldName)){
                    if(fields[i].getGenericType() instanceof ParameterizedType){
                        Type[] args = ((ParameterizedType) fields[i].getGenericType()).getActualTypeArguments();
                        if(args.length == 1 && args[0] instanceof Class){
                            elementType = (Class) args[0];
                        }
                    }
                    break;
                }
            }
        }
        // Object is treated as unknown. A List<Object> field therefore does not take the named
        // class and keeps String elements.
        return elementType == Object.class ? null : elementType;
    }


    /* (non-Javadoc)
     * @see cafe.core.util.convert.Translator#marshal(java.lang.Object)
     */
    @Override
    public String marshal(Object object) throws ConvertException {

        return  marshal(object, translatableFields);
    }


    public String marshal(Object object,  String[] marshaledFields) throws ConvertException {
        // A null object gives an empty string, whereas unmarshal returns null for blank input.
        if(object == null)return "";

        StringBuffer sb = new StringBuffer("");

        try {

            Field[] fields = BeanUtils.getAllFields(object.getClass());
            if(fields != null){

                Map<String,String> availableFields= null;
                // Without marshaledFields, every non-static, non-transient field is written. Unlike unmarshal,
                // this lookup does not depend on array order.
                if(marshaledFields != null && marshaledFields.length > 0){
                    availableFields = new HashMap<String,String>();
                    for(int i = 0; i<marshaledFields.length; i++){
                        availableFields.put(marshaledFields[i], marshaledFields[i]);
                    }
                }

                boolean isFirst = true;
                for(int i = 0; i < fields.length; i++){
                    // Static and transient fields are never written.
                    if(!Modifier.isStatic(fields[i].getModifiers()) && !Modifier.isTransient(fields[i].getModifiers())){

                        String fieldName = fields[i].getName();
                        Object value = null;
                        String strValue = "";
                        try{
                            // With no filter map, every field passes.
                            boolean isFound = CollectionUtils.isEmpty(availableFields)?true:availableFields.containsKey(fieldName);
                            if(isFound){
                                value = BeanUtils.invokeGetter(object, fieldName);
                                if(value != null){

                                    // Convertible is tested before Collection, so a
                                    // ConvertibleArrayList field is written by its own
                                    // toMessageString and gets no element-class pair.
                                    if(value instanceof Convertible){

                                        strValue = ((Convertible)value).toMessageString();

                                    }else if(value.getClass().isArray()){
                                        // arrays are not marshaled

                                    }else if(value instanceof Collection){

                                        Iterator iter = ((Collection)value).iterator();
                                        boolean isFirstIndex = true;
                                        Object element = null;
                                        String elementString = "";



                                        StringBuffer elementsSb = new StringBuffer("");
                                        // Null elements become empty entries, so [a, null, b] is
                                        // written as "a,,b", unlike ConvertibleArrayList, which
                                        // skips nulls.
                                        while(iter.hasNext()){
                                            element = iter.next();
                                            elementString = "";
                                            if(element != null){

                                                if(element instanceof Convertible){

                                                    elementString = ((Convertible)element).toMessageString();

                                                }else{

                                                    elementString = StringUtils.toString(element);

                                                }
                                            }
                                            if(!isFirstIndex){
                                                elementsSb.append(ConvertibleList.DELIMITER);
                                            }
                                            elementsSb.append(elementString);
                                            isFirstIndex = false;
                                        }


                                        strValue = elementsSb.toString();

                                        // element still holds the last element. When it is
                                        // non-null, the class pair goes in front of the field's
                                        // own pair: [1, 2] in field nums gives
                                        // "CollectionElementClass=java.lang.Integer||nums=1,2".
                                        if(element != null){
                                            if(!isFirst){
                                                sb.append(delimiter);
                                            }
                                            sb.append(ELEMENT_COLLECTION_ELEMENT_CLASS + operation + element.getClass().getName());
                                            isFirst = false;
                                        }
                                    }else{
                                        strValue = StringUtils.toString(value);
                                    }
                                }

                                // Values that print as blank are left out, so unmarshal leaves
                                // those fields of the target unchanged.
                                if(StringUtils.hasText(strValue)){
                                    if(!isFirst){
                                        sb.append(delimiter);
                                    }
                                    sb.append(fieldName + operation + strValue);
                                    isFirst = false;
                                }
                            }
                        }catch(Exception e){
                            // A field that fails is skipped and the rest are still written.
                            log.debug(object.getClass().getName()+"."+fieldName + " field is marshell failed !");
                        }
                    }
                }

            }


        } catch (Throwable e) {
            throw new ConvertException(e.getMessage(),e);
        }
        return sb.toString();
    }

    /**
     * @return the delimiter
     */
    public String getDelimiter() {
        return delimiter;
    }

    /**
     * @param delimiter the delimiter to set
     */
    public void setDelimiter(String delimiter) {
        // A blank delimiter is ignored and the current one is kept.
        if(StringUtils.hasText(delimiter))
            this.delimiter = delimiter;
    }

    /**
     * @param defaultTargetClass the defaultTargetClass to set
     */
    public void setDefaultTargetClass(Class defaultTargetClass) {
        this.defaultTargetClass = defaultTargetClass;
    }


    /**
     * @param translatableFields the translatableFields to set
     */
    public void setTranslatableFields(String[] translatableFields) {
        this.translatableFields = translatableFields;
    }


    /**
     * @return the translatableFields
     */
    public String[] getTranslatableFields() {
        return translatableFields;
    }

    /**
     * @return the operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     * @param operation the operation to set
     */
    public void setOperation(String operation) {
        // Unlike setDelimiter, this stores the value as given, without falling back to the
        // default.
        this.operation = operation;
    }




}
