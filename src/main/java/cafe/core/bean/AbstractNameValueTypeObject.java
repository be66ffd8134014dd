package cafe.core.bean;

import cafe.core.util.StringUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.INameValueTypeConvertible;
import cafe.core.util.convert.ws.SimpleNameValueStringTranslator;

import java.io.Serializable;

/**
 * Object enable to convert Name/Value type object to string and in reverse
 */
public abstract class AbstractNameValueTypeObject implements INameValueTypeConvertible, Serializable {

	private static final long serialVersionUID = 5363038040636445108L;
	/**
	 * Left null by the delimiter constructors; toMessageString and toObject create one on first
	 * use.
	 */
	private transient SimpleNameValueStringTranslator translator;
    private transient String delimiter = "||";
    /**
     * The default operation which using for converter from/to string.
     */
    private transient String operation = "=";
    
    /**
     * Default constructor
     */
	public AbstractNameValueTypeObject() {
        // The cast picks the String constructor; a bare null would also match the translator
        // constructor and not compile.
        this((String) null);
    }
    
	/**
	 * This constructor with delimiter is used to convert from/to a string for persisting in database.
	 * @param delimiter Delimiter define value used to split field to store in database
	 */
    public AbstractNameValueTypeObject(String delimiter) {
        this(delimiter, null);
    }
    
    /**
     * This constructor with delimiter is used to convert from/to a string for persisting in database.
     * @param delimiter Delimiter define value used to split field to store in database
     * @param operation The operation which using for converter from/to string.
     */
    public AbstractNameValueTypeObject(String delimiter, String operation) {
        // A null or blank argument falls back to the defaults, so each field holds text after
        // these constructors.
        this.operation = StringUtils.hasText(operation) ? operation: "=";
        this.delimiter = StringUtils.hasText(delimiter)? delimiter: "||";
    }
    
    /**
     * Constructor with the translator used for converting.
     * @param translator The translator to use, a default one is created when null
     */
    public AbstractNameValueTypeObject(SimpleNameValueStringTranslator translator) {
        // Field initializers have already run here, so the translator receives "||" and "=" unless
        // the getters are overridden.
        setTranslator(translator);
    }

    /**
     * (non-Javadoc)
     * @see cafe.core.util.convert.INameValueTypeConvertible#toMessageString()
     */
    @Override
    public String toMessageString() throws ConvertException {
        try {
            
            if (translator == null) {
                translator = new SimpleNameValueStringTranslator(this.getClass());
            }
            
            // Settings are pushed again on each call. A blank delimiter or operation is skipped,
            // and the translator keeps whatever it already had.
            translator.setDefaultTargetClass(this.getClass());
            
            if (StringUtils.hasText(getDelimiter())) {
                translator.setDelimiter(getDelimiter());
            }
            
            if (StringUtils.hasText(getOperation())) {
                translator.setOperation(getOperation());
            }
            
            return translator.marshal(this);
        }
        catch (Exception e) {
            // Any exception ends in an empty string, so ConvertException is not thrown from this
            // method.
            return "";
        }
    }

    /**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        try {
            return toMessageString();
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * (non-Javadoc)
     * @see cafe.core.util.convert.INameValueTypeConvertible#toObject(java.lang.String)
     */
    @Override
    public void toObject(String inputString) throws ConvertException {
        try {
            
            if (translator == null) {
                translator = new SimpleNameValueStringTranslator(this.getClass());
            }
            
            translator.setDefaultTargetClass(this.getClass());
            
            if (StringUtils.hasText(getDelimiter())) {
                translator.setDelimiter(getDelimiter());
            }
            
            if (StringUtils.hasText(getOperation())) {
                translator.setOperation(getOperation());
            }
            
            // An unmarshal failure reaches the caller as a ConvertException; the translator itself
            // skips single fields it can't set.
            translator.unmarshal(this, inputString);
        }
        catch (Exception e) {
        	throw new ConvertException(e);
        }
    }

    /**
     * Set the translator
     * @param translator The <code>{@link SimpleNameValueStringTranslator}</code> used to set
     */
    public void setTranslator(SimpleNameValueStringTranslator translator) {
        this.translator = translator == null ? new SimpleNameValueStringTranslator() : translator;
        this.translator.setDefaultTargetClass(this.getClass());
        
        if (StringUtils.hasText(getDelimiter())) {
            this.translator.setDelimiter(getDelimiter());
        }
        
        if (StringUtils.hasText(getOperation())) {
            this.translator.setOperation(getOperation());
        }
    }

    /**
     * Get SimpleNameValueStringTranslator instance
     * @return SimpleNameValueStringTranslator.
     */
    public SimpleNameValueStringTranslator getTranslator() {
        return this.translator;
    }

    /**
     * This method is used to set the delimiter value.
     * @param delimiter The delimiter to set
     */
    public void setDelimiter(String delimiter) {
        // A blank value is stored but not passed on, so the translator keeps its previous
        // delimiter.
        this.delimiter = delimiter;
        
        if (StringUtils.hasText(delimiter) && translator != null) {
            translator.setDelimiter(delimiter);
        }
    }

    /**
     * This method is used to get the delimiter value.
     * @return Delimiter field.
     */
    @Override
    public String getDelimiter() {
        return delimiter;
    }

    @Override
	public String getOperation() {
		return operation;
	}
    
    public void setOperation(String operation) {
		// Same rule as setDelimiter: a blank operation is kept here but not passed to the
		// translator.
		this.operation = operation;
		
		if (StringUtils.hasText(operation) && translator != null) {
            translator.setOperation(operation);
        }
	}
    
}
