/*
 * Plain bean with a code, a weight and a sent date that the SOAP test marshals to XML and back;
 * each accessor only reads or writes its own field.
 */
package cafe.core.integration;

import java.util.Date;

/**
 * Bound by src/test/resources/integration/jibx-binding.xml (JiBX test-bind).
 */
public class Parcel {
	private String code;
	private int weight;
	private Date sent;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
	public Date getSent() { return sent; }
	public void setSent(Date sent) { this.sent = sent; }
}
