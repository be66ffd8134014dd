/*
 * Drives HostTranslator with a MappingFieldSet of FlatFileMappingField entries, each giving a bean
 * property a type and a fixed width. One layout is built in code and another is loaded from a
 * Spring XML context, and both must write and read the same 32-character record through the nested
 * Remittance bean. Further tests cover an amount with an implied decimal point and a field with no
 * length. One assert checks Xml2FixLength padding and truncation.
 */
package cafe.core.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

import cafe.core.bean.mappingtable.FlatFileMappingField;
import cafe.core.bean.mappingtable.MappingFieldSet;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.host.HostConvertible;
import cafe.core.util.convert.host.HostTranslator;
import cafe.core.util.xml.Xml2FixLength;

/**
 * Fixed-length host records by a field layout built in code and from Spring XML.
 */
public class HostTranslatorTest {

	/**
	 * Account (10), signed amount with dot (8) and timestamp as yyyyMMddHHmmss (14): "AC12345678"
	 * + "0012.50-" + "20240102030405", 32 characters in all.
	 */
	private static final String RECORD = "AC123456780012.50-20240102030405";

	@Test
	public void recordRoundTrip() throws Exception {
		MappingFieldSet<FlatFileMappingField> layout = new MappingFieldSet<FlatFileMappingField>(Remittance.class);
		layout.addMappingField(field("account", String.class, 10));
		FlatFileMappingField amount = field("amount", BigDecimal.class, 8);
		// Two decimals, with the dot counted in the 8 characters, plus a sign: -12.5 is written
		// zero-padded as 0012.50 with a trailing minus.
		amount.setPrecision(2);
		amount.setPrecisionIncludeDot("Y");
		amount.setHasSign("Y");
		layout.addMappingField(amount);
		layout.addMappingField(field("sentAt", Timestamp.class, 14));

		Remittance remittance = new Remittance();
		remittance.setAccount("AC12345678");
		remittance.setAmount(new BigDecimal("-12.5"));
		remittance.setSentAt(Timestamp.valueOf("2024-01-02 03:04:05"));
		assertEquals(RECORD, translator(layout).marshal(remittance));

		GenericXmlApplicationContext context = new GenericXmlApplicationContext("classpath:integration/host-mapping.xml");
		try {
			Remittance copy = new Remittance();
			copy.setTranslator(translator(context.getBean("remittanceLayout", MappingFieldSet.class)));
			// The bean converts itself through the translator it holds, so setTranslator must come
			// before toObject and toMessageString.
			copy.toObject(RECORD);
			assertEquals("AC12345678", copy.getAccount());
			// The amount is read back with the field's two decimals, giving scale 2: -12.50, which
			// BigDecimal.equals tells apart from -12.5.
			assertEquals(new BigDecimal("-12.50"), copy.getAmount());
			assertEquals(remittance.getSentAt(), copy.getSentAt());
			assertEquals(RECORD, copy.toMessageString());
		} finally {
			context.close();
		}

		// Each element's text is a length, an empty second part, then the value: AB is padded to 5
		// characters and XYZW is cut to 3.
		assertEquals("AB   XYZ", new Xml2FixLength("<r><a>5,,AB</a><b>3,,XYZW</b></r>").toString());
	}

	@Test
	public void impliedDecimalPointReadsBack() throws Exception {
		MappingFieldSet<FlatFileMappingField> layout = new MappingFieldSet<FlatFileMappingField>(Remittance.class);
		FlatFileMappingField amount = field("amount", BigDecimal.class, 9);
		amount.setPrecision(2);
		layout.addMappingField(amount);
		Remittance remittance = new Remittance();
		remittance.setAmount(new BigDecimal("3.75"));
		// Without setPrecisionIncludeDot the dot is implied: 3.75 is written as 375, right-aligned
		// in nine zero-filled digits. Reading 000000375 back with two decimals gives 3.75 again.
		assertEquals("000000375", translator(layout).marshal(remittance));
		Remittance copy = new Remittance();
		translator(layout).unmarshal(copy, "000000375");
		assertEquals(new BigDecimal("3.75"), copy.getAmount());
	}

	@Test
	public void mappingWithoutLength() throws Exception {
		MappingFieldSet<FlatFileMappingField> layout = new MappingFieldSet<FlatFileMappingField>(Remittance.class);
		// No length is set on this field, so marshalling must fail with ConvertException; any
		// other outcome reaches fail().
		layout.addMappingField(new FlatFileMappingField("account", String.class, null, null));
		try {
			translator(layout).marshal(new Remittance());
			fail();
		} catch (ConvertException e) {
		}
	}

	/**
	 * Creates a field with the given property name, type and width, passing null for the
	 * constructor's last two arguments.
	 */
	private static FlatFileMappingField field(String name, Class type, int length) {
		FlatFileMappingField field = new FlatFileMappingField(name, type, null, null);
		field.setLength(Integer.valueOf(length));
		return field;
	}

	/**
	 * Builds a new translator on each call; setMappingFieldSet is the only setup the tests give
	 * it.
	 */
	private static HostTranslator translator(MappingFieldSet<FlatFileMappingField> layout) throws Exception {
		HostTranslator translator = new HostTranslator();
		translator.setMappingFieldSet(layout);
		return translator;
	}

	/**
	 * Bean the layouts map onto. It delegates both directions to its translator, which stays null
	 * until setTranslator is called. totalFixLength is only stored.
	 */
	public static class Remittance implements HostConvertible {
		private String account;
		private BigDecimal amount;
		private Timestamp sentAt;
		private HostTranslator translator;
		private int totalFixLength;

		public String toMessageString() throws ConvertException { return translator.marshal(this); }
		public void toObject(String str) throws ConvertException { translator.unmarshal(this, str); }
		public void setTranslator(HostTranslator translator) { this.translator = translator; }
		public int getTotalFixLength() { return totalFixLength; }
		public void setTotalFixLength(int totalFixLength) { this.totalFixLength = totalFixLength; }
		public String getAccount() { return account; }
		public void setAccount(String account) { this.account = account; }
		public BigDecimal getAmount() { return amount; }
		public void setAmount(BigDecimal amount) { this.amount = amount; }
		public Timestamp getSentAt() { return sentAt; }
		public void setSentAt(Timestamp sentAt) { this.sentAt = sentAt; }
	}
}
