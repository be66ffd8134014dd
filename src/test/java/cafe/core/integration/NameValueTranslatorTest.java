/*
 * Round-trips objects through SimpleNameValueStringTranslator, which writes bean properties as
 * name=value pairs joined by a delimiter. It covers a LogonUser with a comma delimiter, and the
 * nested Coupon, which converts itself through AbstractNameValueTypeObject with || between pairs.
 * One test runs the packaged JUnit 3 test class with and without a translator. Another covers list
 * and array properties.
 */
package cafe.core.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cafe.core.bean.AbstractNameValueTypeObject;
import cafe.core.bean.identity.LogonUser;
import cafe.core.util.StringUtils;
import cafe.core.util.convert.ws.SimpleNameValueStringTranslator;
import cafe.core.utilities._TestSimpleNameValueStringTranslator;

/**
 * Object to name/value string and back.
 */
public class NameValueTranslatorTest {

	@Test
	public void logonUserRoundTrip() throws Exception {
		SimpleNameValueStringTranslator translator = new SimpleNameValueStringTranslator(",");
		LogonUser user = new LogonUser();
		user.setId("A123456789");
		user.setName("Alex Sample");
		user.setPasswordErrorCount(Integer.valueOf(2));
		user.setLastLoginTime(Timestamp.valueOf("2024-01-02 03:04:05"));

		String message = translator.marshal(user);
		// StringUtils.toMap splits the message on the same comma, to look up one pair.
		assertEquals("A123456789", StringUtils.toMap(message, ",").get("id"));

		LogonUser copy = (LogonUser) translator.unmarshal(LogonUser.class, message);
		assertEquals("A123456789", copy.getId());
		assertEquals("Alex Sample", copy.getName());
		assertEquals(Integer.valueOf(2), copy.getPasswordErrorCount());
		// The timestamp is compared by equals, so reading it back must restore it to the same
		// second.
		assertEquals(user.getLastLoginTime(), copy.getLastLoginTime());
	}

	/** The packaged JUnit 3 tests pass with a translator and fail, not pass, without one. */
	@Test
	public void packagedTestsFailWithoutTranslator() throws Exception {
		_TestSimpleNameValueStringTranslator packaged = new _TestSimpleNameValueStringTranslator();
		packaged.setSimpleNameValueStringTranslator(new SimpleNameValueStringTranslator(","));
		packaged.testMarshell();
		packaged.testUnmarshell();
		// With the translator cleared, each packaged test must throw NullPointerException. An
		// AssertionError from fail is not caught, so it fails this test.
		packaged.setSimpleNameValueStringTranslator(null);
		try {
			packaged.testMarshell();
			fail("testMarshell passed without a translator");
		} catch (NullPointerException expected) {
		}
		try {
			packaged.testUnmarshell();
			fail("testUnmarshell passed without a translator");
		} catch (NullPointerException expected) {
		}
	}

	/** The base class's own translator, delimiter and operation stay out of the message. */
	@Test
	public void nameValueObjectRoundTrip() throws Exception {
		Coupon coupon = new Coupon();
		coupon.setCode("C1");
		coupon.setCount(Integer.valueOf(3));
		coupon.setIssued(Timestamp.valueOf("2024-01-02 03:04:05"));

		String message = coupon.toMessageString();
		// Only the set properties appear, with the timestamp written as yyyyMMddHHmmss; the unset
		// tags and sizes are absent.
		assertEquals("code=C1||count=3||issued=20240102030405", message);

		Coupon copy = new Coupon();
		copy.toObject(message);
		// Comparing whole messages rather than single fields checks that every written property
		// survived the read.
		assertEquals(message, copy.toMessageString());
	}

	/** A null list element is written empty; a typed array field is read back. */
	@Test
	public void listAndArrayFields() throws Exception {
		SimpleNameValueStringTranslator translator = new SimpleNameValueStringTranslator();
		Coupon coupon = new Coupon();
		coupon.setTags(Arrays.asList("a", null, "b"));
		// The no-argument translator also separates pairs with ||. The list follows a
		// CollectionElementClass pair naming its element type, and its elements are joined by
		// commas, with the null left empty.
		assertEquals("CollectionElementClass=java.lang.String||tags=a,,b", translator.marshal(coupon));

		// Only sizes is given; its text 1,2 is split and parsed into an int[].
		Coupon copy = (Coupon) translator.unmarshal(Coupon.class, "sizes=1,2");
		assertArrayEquals(new int[] {1, 2}, copy.getSizes());
	}

	/**
	 * Its property names are the names in the message; the base class supplies toMessageString and
	 * toObject.
	 */
	public static class Coupon extends AbstractNameValueTypeObject {
		private static final long serialVersionUID = 1L;
		private String code;
		private Integer count;
		private Timestamp issued;
		private List<String> tags;
		private int[] sizes;

		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public Integer getCount() { return count; }
		public void setCount(Integer count) { this.count = count; }
		public Timestamp getIssued() { return issued; }
		public void setIssued(Timestamp issued) { this.issued = issued; }
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
		public int[] getSizes() { return sizes; }
		public void setSizes(int[] sizes) { this.sizes = sizes; }
	}
}
