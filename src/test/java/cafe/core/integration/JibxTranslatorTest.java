/*
 * Marshals objects to XML through JiBX bindings and back. JibxXmlUtil handles a Parcel round trip.
 * A single JibxXmlTranslator built for Parcel then reads a Label and writes a Parcel. The
 * non-ASCII code checks that those characters survive marshalling.
 */
package cafe.core.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import cafe.core.util.convert.xml.JibxXmlTranslator;
import cafe.core.util.convert.xml.JibxXmlUtil;

/**
 * Object to XML by a compiled JiBX binding and back.
 */
public class JibxTranslatorTest {

	@Test
	public void bindingRoundTrip() throws Exception {
		Parcel parcel = new Parcel();
		parcel.setCode("Z\u00fcrich-\u6771\u4eac");
		parcel.setWeight(12);
		// A fixed instant in milliseconds, compared with equals after reading back, so the binding
		// must return an equal Date.
		parcel.setSent(new Date(1704164645000L));

		String xml = JibxXmlUtil.marshal(parcel);
		assertTrue(xml, xml.contains("<code>Z\u00fcrich-\u6771\u4eac</code>"));

		Parcel copy = (Parcel) JibxXmlUtil.unmarshal(xml, Parcel.class);
		assertEquals(parcel.getCode(), copy.getCode());
		assertEquals(12, copy.getWeight());
		assertEquals(parcel.getSent(), copy.getSent());
	}

	/** One translator serves classes of two bindings in turn. */
	@Test
	public void classOfAnotherBinding() throws Exception {
		JibxXmlTranslator translator = new JibxXmlTranslator(Parcel.class);
		// afterPropertiesSet has to run before the translator is used, as a Spring container would
		// call it.
		translator.afterPropertiesSet();
		Label label = new Label();
		label.text = "fragile";
		assertEquals("fragile", ((Label) translator.unmarshal(Label.class, JibxXmlUtil.marshal(label))).text);
		Parcel parcel = new Parcel();
		parcel.setCode("P");
		String xml = translator.marshal(parcel);
		assertTrue(xml, xml.contains("<code>P</code>"));
	}

	/**
	 * Its package-private field is set and read directly by the test.
	 */
	public static class Label {
		String text;
	}
}
