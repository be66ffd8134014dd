package cafe.core.bean.ws;

import cafe.core.bean.dto.DataTransferObject;
import cafe.core.util.BeanUtils;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.Convertible;
import cafe.core.util.convert.Translator;
import cafe.core.util.convert.ws.XmlTranslator;

/**
 * The <code>ConvertibleDataTransferObject</code> class represents Base Data
 * Transfer Object that implements the interface
 * <code>convert.Convertible</code>.
 * 
 */
public abstract class ConvertibleDataTransferObject<T> extends DataTransferObject<T>
		implements Convertible {

	// Fields

	private static final long serialVersionUID = -4313616432815760699L;

	private transient Translator translator;

	private transient String translatorName;

	//Override methods
	
	public String toMessageString() throws ConvertException {
		// Uses the named translator class, falling back to XmlTranslator when the name is unset or
		// cannot be instantiated; setTranslator records the chosen class name.
		try {
			if (translator == null) {
				setTranslator((Translator) BeanUtils
						.newInstance(getTranslatorName()));
			}
		} catch (Exception e) {
		}
		if (translator == null) {
			setTranslator(new XmlTranslator());
		}
		return (String) translator.marshal(this);
	}

	public void toObject(String inputString) throws ConvertException {

		// The translator is assigned directly, so translatorName stays unchanged. Any failure,
		// including errors, becomes a ConvertException with only the message text.
		try {
			try {
				if (translator == null) {
					translator = (Translator) BeanUtils
							.newInstance(getTranslatorName());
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

	//set/get methods

	/**
	 * Sets the translator and records its class name.
	 * 
	 * @param translator
	 *            the translator to set.
	 */
	public void setTranslator(Translator translator) throws ConvertException {
		this.translator = translator;
		// A null translator throws NullPointerException after the field has been cleared.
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
		// Has effect only while no translator is set.
		this.translatorName = translatorClassName;
	}

}
