/*
 * Tests the converters on small beans: the DTO/DMO round trip between Cargo and CargoDTO, a
 * transformer that leaves collections unset, the plain object copier on lists, arrays and maps,
 * and ComplexObjectToObjectTransformer driven by a flat-file field layout. The dto() helper builds
 * a new CargoDTO for each use, so changing one, as the negative weight case does, leaves the other
 * cases unchanged. Sheet and Slip are bare beans that serve only as copy sources and targets.
 */
package cafe.core.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import cafe.core.bean.mappingtable.FlatFileMappingField;
import cafe.core.bean.mappingtable.MappingFieldSet;
import cafe.core.util.convert.ComplexObjectToObjectTransformer;
import cafe.core.util.convert.ConvertException;
import cafe.core.util.convert.SimpleDtoDmoTransformerUnCollection;
import cafe.core.util.convert.SimpleObjectToObjectTransformer;

/**
 * DTO and DMO transformers, and the mapped and plain object transformers.
 */
public class TransformerTest {

	@Test
	public void dtoDmoRoundTrip() throws Throwable {
		CargoDTO dto = dto();
		// Building a Cargo from the DTO must turn the key DTO into an id whose depot reads back as
		// TPE, and must keep the weight and marks.
		Cargo cargo = new Cargo(dto);
		assertEquals("TPE", cargo.getId().getDepot());
		assertEquals(dto.getWeight(), cargo.getWeight());
		assertEquals(dto.getMarks(), cargo.getMarks());

		CargoDTO back = cargo.getDataTransferObject(CargoDTO.class);
		assertEquals(dto.getId(), back.getId());
		assertEquals(dto.getWeight(), back.getWeight());
		assertEquals(dto.getMarks(), back.getMarks());

		// The UnCollection transformer copies the id but leaves the marks list null on the target.
		CargoDTO flat = new SimpleDtoDmoTransformerUnCollection().transformUnCollection(cargo, new CargoDTO());
		assertEquals(dto.getId(), flat.getId());
		assertNull(flat.getMarks());

		// A list with a null element checks that the plain copier keeps nulls inside collections.
		cargo.setMarks(Arrays.asList("A", null));
		Cargo copy = (Cargo) new SimpleObjectToObjectTransformer().transform(cargo, new Cargo());
		assertEquals(cargo.getId(), copy.getId());
		assertEquals(cargo.getMarks(), copy.getMarks());
		// The id must be equal but a different object, so the copier builds a new id rather than
		// sharing the source's.
		assertNotSame(cargo.getId(), copy.getId());
	}

	@Test
	public void arrayAndMapFields() throws Exception {
		Sheet sheet = new Sheet();
		sheet.setCodes(new String[] {"X", "Y"});
		sheet.setNotes(new HashMap<String, String>());
		sheet.getNotes().put("k", "v");
		// Arrays and maps must arrive with equal contents.
		Sheet copy = (Sheet) new SimpleObjectToObjectTransformer().transform(sheet, new Sheet());
		assertArrayEquals(sheet.getCodes(), copy.getCodes());
		assertEquals(sheet.getNotes(), copy.getNotes());
	}

	@Test
	public void mappedTransform() throws Exception {
		MappingFieldSet<FlatFileMappingField> layout = new MappingFieldSet<FlatFileMappingField>(Slip.class);
		FlatFileMappingField ref = new FlatFileMappingField("ref", String.class, null, null);
		// A dotted path from the source class name through id to depot; with length 5, "TPE" is
		// padded on the right to "TPE  ".
		ref.setSourceFieldName("CargoDTO.id.depot");
		ref.setLength(Integer.valueOf(5));
		layout.addMappingField(ref);
		FlatFileMappingField weight = new FlatFileMappingField("weight", String.class, null, null);
		weight.setLength(Integer.valueOf(6));
		// With no source name given, weight 1.5 with precision 2 and a sign gives "00150+": 150
		// zero-padded to five digits, and the sign as the sixth character.
		weight.setPrecision(2);
		weight.setHasSign("Y");
		layout.addMappingField(weight);
		// The third argument is the default, "NONE", which the field takes because dto() sets no
		// loadedAt value.
		FlatFileMappingField loaded = new FlatFileMappingField("loaded", String.class, "NONE", null);
		loaded.setSourceFieldName("loadedAt");
		layout.addMappingField(loaded);

		// A null target lets the transformer create the Slip that the layout was built for.
		Slip slip = (Slip) new ComplexObjectToObjectTransformer(layout).transform(dto(), null);
		assertEquals("TPE  ", slip.getRef());
		assertEquals("00150+", slip.getWeight());
		assertEquals("NONE", slip.getLoaded());
		CargoDTO negative = dto();
		negative.setWeight(new BigDecimal("-1.5"));
		// The same layout with -1.5 gives the same digits, with '-' in the last position.
		assertEquals("00150-", ((Slip) new ComplexObjectToObjectTransformer(layout).transform(negative, null)).getWeight());

		// Without a default, a mandatory field with no value must make the transform throw
		// ConvertException with this message code.
		loaded.setDefaultValue(null);
		loaded.setMandatory("Y");
		try {
			new ComplexObjectToObjectTransformer(layout).transform(dto(), null);
			fail();
		} catch (ConvertException e) {
			assertEquals("FWK-MSG-COM-E0026", e.getErrorMessage().getCode());
		}
	}

	private static CargoDTO dto() {
		CargoKeyDTO key = new CargoKeyDTO();
		key.setDepot("TPE");
		key.setSeq(Integer.valueOf(7));
		CargoDTO dto = new CargoDTO();
		dto.setId(key);
		dto.setWeight(new BigDecimal("1.5"));
		dto.setMarks(Arrays.asList("A", "B"));
		return dto;
	}

	/**
	 * Holds an array and a map, the field kinds the plain copier is checked on besides lists.
	 */
	public static class Sheet {
		private String[] codes;
		private Map<String, String> notes;

		public String[] getCodes() { return codes; }
		public void setCodes(String[] codes) { this.codes = codes; }
		public Map<String, String> getNotes() { return notes; }
		public void setNotes(Map<String, String> notes) { this.notes = notes; }
	}

	/**
	 * Every field is a String, because the layout above writes each one as fixed-length text.
	 */
	public static class Slip {
		private String ref;
		private String weight;
		private String loaded;

		public String getRef() { return ref; }
		public void setRef(String ref) { this.ref = ref; }
		public String getWeight() { return weight; }
		public void setWeight(String weight) { this.weight = weight; }
		public String getLoaded() { return loaded; }
		public void setLoaded(String loaded) { this.loaded = loaded; }
	}
}
