package cafe.core.bean.ws;

import cafe.core.bean.CompositeIdentifier;
import cafe.core.util.BeanUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Convertible;
import cafe.core.util.convert.Translator;
import cafe.core.util.convert.ws.XmlTranslator;

/**
 * The <code>ConvertibleCompositeIdentifier</code> class represents complex key
 * object that implements the interface <code>convert.Convertible</code>.
 * When no translator is set or can be created from the translator name, an
 * <code>XmlTranslator</code> is used.
 */
public abstract class ConvertibleCompositeIdentifier extends CompositeIdentifier implements Convertible {

    // Fields    

    private static final long serialVersionUID = 6063727997905590903L;

    private transient Translator translator;

    private transient String translatorName;

    // Override methods

    public String toMessageString() throws ConvertException {
        // Resolves the translator lazily: first from the recorded class name, then an
        // XmlTranslator if no name is set or it cannot be instantiated. Going through
        // setTranslator records the chosen class name, so later calls reuse it.
        try {
            if (translator == null) {
                setTranslator((Translator) BeanUtils.newInstance(getTranslatorName()));
            }
        } catch (Exception e) {
        }
        if (translator == null) {
            setTranslator(new XmlTranslator());
        }
        // Errors from marshal propagate as thrown here, unlike in toObject.
        return (String) translator.marshal(this);
    }

    public void toObject(String inputString) throws ConvertException {

        // Unlike toMessageString, this assigns the translator directly, so translatorName is left
        // unchanged. Every failure, including errors, is rethrown as a ConvertException carrying
        // only the message text.
        try {
            try {
                if (translator == null) {
                    translator = (Translator) BeanUtils.newInstance(getTranslatorName());
                }
            } catch (Exception e) {
            }
            if (translator == null) {
                translator = new XmlTranslator();
            }
            translator.unmarshal(this, inputString);
        } catch (Throwable e) {
            throw new ConvertException(e.getMessage());
        }
    }

    // set/get methods    

    /**
     * Sets the translator and records its class name.
     * 
     * @param translator
     *            the translator to set.
     */
    public void setTranslator(Translator translator) throws ConvertException {
        this.translator = translator;
        // Passing null throws NullPointerException here, after the translator field has already
        // been set to null.
        this.translatorName = this.translator.getClass().getName();
    }

    /**
     * @return Returns the translator.
     */
    public Translator getTranslator() {
        return translator;
    }

    /**
     * @return Returns the translatorName.
     */
    public String getTranslatorName() {
        return translatorName;
    }

    /**
     * @param translatorClassName
     *            The translatorName to set.
     */
    public void setTranslatorName(String translatorClassName) {
        // Only consulted while no translator is set, since both conversion methods read the name
        // only when translator is null.
        this.translatorName = translatorClassName;
    }

}
