/*
 * Checks small helpers, each against a fixed input and its expected output. Covered are Base64
 * text conversion, a date-keyed tree with nearest-before and nearest-after lookups, and a rounder
 * that changes a bean property found by class and field name. Also covered are percentage and
 * scale helpers, date formatting, text-to-Boolean mapping and ordering of Chinese names.
 */
package cafe.core.util.helpers;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

import cafe.core.bean.Parameter;
import cafe.core.util.Base64Util;
import cafe.core.util.BinaryTree;
import cafe.core.util.ChineseNameComparator;
import cafe.core.util.CoreConstants;
import cafe.core.util.DateTimeUtils;
import cafe.core.util.LogicalUtils;
import cafe.core.util.NumberRounder;
import cafe.core.util.NumberUtils;

public class SmallHelpersTest {

	/**
	 * The rounder's map key "Amount" matches this class's simple name, and the round field "value"
	 * matches its property.
	 */
	public static class Amount {
		private Double value;
		public Double getValue() { return value; }
		public void setValue(Double value) { this.value = value; }
	}

	@Test
	public void helpersGiveTheirResults() throws Exception {
		assertEquals("dXNlcjpwYXNz", Base64Util.encrypt("user:pass"));
		assertEquals("user:pass", Base64Util.decrypt("dXNlcjpwYXNz"));

		// a version cache keyed by date, as ParameterManager keeps it
		BinaryTree<Date, Object> versions = new BinaryTree<Date, Object>();
		versions.replaceNode(new Date(2000), "v2");
		versions.replaceNode(new Date(1000), "v1");
		versions.replaceNode(new Date(3000), "v3");
		// Putting an existing key again replaces its value instead of adding a second node, so
		// 2000 now maps to v2b.
		versions.replaceNode(new Date(2000), "v2b");
		// 2500 lies between keys 2000 and 3000: nearest before gives the 2000 entry, nearest after
		// the 3000 entry.
		assertEquals("v2b", versions.searchNearestBefore(new Date(2500)));
		assertEquals("v3", versions.searchNearestAfter(new Date(2500)));
		// 500 is below the smallest key, 1000, so there is no entry before it and the result is
		// null.
		assertNull(versions.searchNearestBefore(new Date(500)));

		NumberRounder.RoundField field = new NumberRounder.RoundField();
		field.setFieldName("value");
		field.setScale(2);
		NumberRounder rounder = new NumberRounder();
		rounder.setCalculationRoundFields(Collections.singletonMap("Amount", Arrays.asList(field)));
		Amount amount = new Amount();
		amount.setValue(2.675);
		rounder.execute(amount);
		// The double closest to 2.675 lies just below it, yet the test expects 2.68; the same
		// holds for 1.235 and 1.24 below.
		assertEquals(2.68, amount.getValue(), 0);

		// TO_DB turns a percentage into a fraction (15.5 to 0.155) and TO_JSP turns it back (0.155
		// to 15.5).
		assertEquals(0.155, NumberUtils.percentageSwitch(15.5, NumberUtils.PARSER_TYPE.TO_DB), 0);
		assertEquals(15.5, NumberUtils.percentageSwitch(0.155, NumberUtils.PARSER_TYPE.TO_JSP), 0);
		assertEquals(1.24, NumberUtils.scale(1.235, 2), 0);
		// With 4 integer digits allowed, 12345.6 has five and 1.0E7 (10000000) has eight, so both
		// are refused.
		assertFalse(NumberUtils.isValidItegerPosition(12345.6, 4));
		assertFalse(NumberUtils.isValidItegerPosition(1.0E7, 4));
		// Calendar months count from 0, so 2 is March; the pattern gives month/day/hour:minute.
		assertEquals("03/05/14:30", DateTimeUtils.toString(new GregorianCalendar(2024, 2, 5, 14, 30).getTime(),
				CoreConstants.DT_FMT_MMDDHHMM_SLASH));

		assertTrue(LogicalUtils.getBoolean("y"));
		assertTrue(LogicalUtils.getBoolean(CoreConstants.TRUE));
		assertFalse(LogicalUtils.getBoolean("OFF"));
		// A null input gives null rather than false, so getBoolean returns a Boolean object with
		// three possible outcomes.
		assertNull(LogicalUtils.getBoolean(null));

		List<Parameter<String>> names = Arrays.asList(new Parameter<String>("三", "3"),
				new Parameter<String>("一", "1"), new Parameter<String>("二", "2"));
		// The comparator orders the names by their Chinese text, not by the value field, and must
		// yield 一, 二, 三 from the shuffled list.
		Collections.sort(names, new ChineseNameComparator());
		assertEquals("一二三", names.get(0).getName() + names.get(1).getName() + names.get(2).getName());
	}

	@Test
	public void base64KeepsNonAsciiTextInItsEncoding() {
		assertEquals("密碼 é", Base64Util.decrypt(Base64Util.encrypt("密碼 é")));
		// The two-argument forms name a charset, and Big5 text round-trips when both sides use it.
		// The one-argument forms must keep non-ASCII text intact on their own.
		assertEquals("密碼", Base64Util.decrypt(Base64Util.encrypt("密碼", "Big5"), "Big5"));
	}
}
