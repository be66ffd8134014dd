/*
 * Round-trips test beans through XmlTranslator and the Convertible base classes. Shipment and
 * ShipmentKey write themselves with toMessageString and fill a fresh instance with toObject.
 * Crate, a plain class with package fields, goes through marshal and unmarshal directly. Each test
 * builds a source object, turns it into text, reads that text into a new object and compares field
 * by field. The key helper gives every test one way to build a ShipmentKey.
 */
package cafe.core.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import cafe.core.bean.ws.ConvertibleCompositeIdentifier;
import cafe.core.bean.ws.ConvertibleDataTransferObject;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.ws.ConvertibleArrayList;
import cafe.core.util.convert.ws.XmlTranslator;

/**
 * Object to self-describing XML and back through the Convertible bases.
 */
public class XmlTranslatorTest {

	@Test
	public void convertibleRoundTrip() throws Exception {
		// Sets one field of each kind used here: a string id from the identifier base, a boxed
		// number, a timestamp, a list and a nested composite key.
		Shipment shipment = new Shipment();
		shipment.setId("S-1");
		shipment.setPieces(Integer.valueOf(4));
		shipment.setSentAt(Timestamp.valueOf("2024-01-02 03:04:05"));
		shipment.setTags(new ArrayList<String>(Arrays.asList("a", "b")));
		shipment.setKey(key("TPE", 7));

		String xml = shipment.toMessageString();
		// The produced text must not contain "translator"; passing the text as the assertion
		// message shows it whenever this fails.
		assertFalse(xml, xml.contains("translator"));

		Shipment copy = new Shipment();
		copy.toObject(xml);
		assertEquals("S-1", copy.getId());
		assertEquals(Integer.valueOf(4), copy.getPieces());
		assertEquals(shipment.getSentAt(), copy.getSentAt());
		assertEquals(Arrays.asList("a", "b"), copy.getTags());
		// The copy holds a key freshly read from text, so this passes only if keys compare by
		// depot and seq, not by identity.
		assertEquals(shipment.getKey(), copy.getKey());

		ShipmentKey keyCopy = new ShipmentKey();
		// A composite key also converts on its own, not only when nested inside a Shipment.
		keyCopy.toObject(shipment.getKey().toMessageString());
		assertEquals(shipment.getKey(), keyCopy);

		ConvertibleArrayList<Integer> list = new ConvertibleArrayList<Integer>(Integer.class);
		// This list reads and writes comma-separated text. "1,2" becomes the Integers 1 and 2,
		// typed by the element class given to the constructor, and it writes back as "1,2".
		list.toObject("1,2");
		assertEquals(Arrays.asList(1, 2), list);
		assertEquals("1,2", list.toMessageString());
	}

	@Test
	public void emptyStringReadsBackAsEmpty() throws Exception {
		ShipmentKey copy = new ShipmentKey();
		// A key with an empty depot must read back as "" rather than null, and the seq of 7 beside
		// it must survive as well.
		copy.toObject(key("", 7).toMessageString());
		assertEquals("", copy.getDepot());
		assertEquals(7, copy.getSeq());
	}

	@Test
	public void unknownClassName() throws Exception {
		Shipment shipment = new Shipment();
		shipment.setKey(key("TPE", 7));
		// The marshalled XML names the key's class. Swapping that name for one that does not exist
		// must make unmarshal throw ConvertException; fail() catches the case where it returns
		// instead.
		String xml = new XmlTranslator().marshal(shipment).replace(ShipmentKey.class.getName(), "cafe.core.integration.NoSuchKey");
		try {
			new XmlTranslator().unmarshal(Shipment.class, xml);
			fail();
		} catch (ConvertException e) {
		}
	}

	/** Null entries are left out, bytes and times of day survive, and indented XML reads the same. */
	@Test
	public void nullEntriesBytesAndIndentedXml() throws Exception {
		Crate crate = new Crate();
		// Nulls fare differently by container. The list keeps only its one real key. The array
		// keeps its null, so index positions hold. The map entry with a null value is dropped,
		// leaving only "b" to "B".
		crate.keys = new ArrayList<ShipmentKey>(Arrays.asList(key("TPE", 1), null));
		crate.slots = new ShipmentKey[] {null, key("KHH", 2)};
		crate.byDepot = new HashMap<String, String>();
		crate.byDepot.put("a", null);
		crate.byDepot.put("b", "B");
		// The bytes cover zero, the negative values -1 and -128 and a positive value, so a loss of
		// sign or range in the encoding would show.
		crate.seal = new byte[] {0, (byte) 0xFF, 0x41, (byte) 0x80};
		crate.at = Time.valueOf("10:11:12");

		// A newline and indentation go between every pair of adjacent tags, which checks that
		// whitespace between elements is ignored on reading.
		String xml = new XmlTranslator().marshal(crate).replace("><", ">\n  <");
		Crate copy = (Crate) new XmlTranslator().unmarshal(Crate.class, xml);
		assertEquals(Arrays.asList(key("TPE", 1)), copy.keys);
		assertNull(copy.slots[0]);
		assertEquals(key("KHH", 2), copy.slots[1]);
		assertEquals(Collections.singletonMap("b", "B"), copy.byDepot);
		assertArrayEquals(crate.seal, copy.seal);
		// The time of day is compared as its text, "10:11:12".
		assertEquals(crate.at.toString(), copy.at.toString());
	}

	/**
	 * Builds a key from depot and seq; the empty-string test passes "" as depot.
	 */
	private static ShipmentKey key(String depot, int seq) {
		ShipmentKey key = new ShipmentKey();
		key.setDepot(depot);
		key.setSeq(seq);
		return key;
	}

	public static class Shipment extends ConvertibleDataTransferObject<String> {
		private static final long serialVersionUID = 1L;
		private Integer pieces;
		private Timestamp sentAt;
		private List<String> tags;
		private ShipmentKey key;

		public Integer getPieces() { return pieces; }
		public void setPieces(Integer pieces) { this.pieces = pieces; }
		public Timestamp getSentAt() { return sentAt; }
		public void setSentAt(Timestamp sentAt) { this.sentAt = sentAt; }
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
		public ShipmentKey getKey() { return key; }
		public void setKey(ShipmentKey key) { this.key = key; }
	}

	public static class Crate {
		List<ShipmentKey> keys;
		ShipmentKey[] slots;
		Map<String, String> byDepot;
		byte[] seal;
		Time at;
	}

	public static class ShipmentKey extends ConvertibleCompositeIdentifier {
		private static final long serialVersionUID = 1L;
		private String depot;
		private int seq;

		public String getDepot() { return depot; }
		public void setDepot(String depot) { this.depot = depot; }
		public int getSeq() { return seq; }
		public void setSeq(int seq) { this.seq = seq; }
	}
}
