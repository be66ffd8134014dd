/*
 * Composite key for SequenceNumberControl made of a type and an attribute value. It has a
 * no-argument constructor with setters for bean-style filling, plus a constructor that sets both
 * parts at once.
 */
package cafe.core.dmo;

import cafe.core.bean.CompositeIdentifier;

public class SequenceNumberControlId extends CompositeIdentifier {

	private static final long serialVersionUID = -2568190709365506030L;
	
	private String type;
	private String attributeValue;
	
	public SequenceNumberControlId() {
		super();
	}
	
	public SequenceNumberControlId(String type, String attributeValue) {
		super();
		this.type = type;
		this.attributeValue = attributeValue;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAttributeValue() {
		return attributeValue;
	}
	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
	
}
