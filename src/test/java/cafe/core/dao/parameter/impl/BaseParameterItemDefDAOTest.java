/*
 * Exercises BaseParameterItemDefDAO against the Spring test data source. Before each test, five
 * item rows of one parameter type are inserted, spread over three effective dates. The tests then
 * query them by date, approval, parent, name and value. Because the class is @Transactional under
 * the Spring runner, each test's inserts are rolled back afterwards, so every test starts from the
 * same five rows. The private helpers build items and flatten query results into their values, so
 * lists can be compared directly.
 */
package cafe.core.dao.parameter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cafe.core.bean.Parameter;
import cafe.core.bean.dto.parameter.BaseParameterItemDefDTO;
import cafe.core.dmo.parameter.BaseParameterItemDef;
import cafe.core.dmo.parameter.BaseParameterItemDefId;
import cafe.core.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * Type ITEM_T: approved versions of 1991-01-01 (items b, a) and 1991-06-01 (x, then y
 * under x), and an unapproved version of 1991-09-01 (z).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-dao-context.xml")
@Transactional
public class BaseParameterItemDefDAOTest {
	/**
	 * The type code of every row inserted here and the first argument of each DAO query below.
	 */
	private static final String TYPE = "ITEM_T";

	@Autowired
	private BaseParameterItemDefDAO baseParameterItemDefDAO;

	/**
	 * Builds one item keyed by id, type and effective date. Its name is the value upper-cased
	 * (value "y" gets name "Y"), which the name and value lookups in the first test rely on. order
	 * and depth give sort position and level, parentId links a child to its parent's id, and
	 * approved is the Y/N flag.
	 */
	private void insert(String id, String date, String value, int order, int depth, String parentId, String approved) {
		BaseParameterItemDef item = new BaseParameterItemDef();
		item.setId(new BaseParameterItemDefId(id, TYPE, DateTimeUtils.toDate(date)));
		item.setName(value.toUpperCase());
		item.setValue(value);
		item.setItemOrder(order);
		item.setDepth(depth);
		item.setParentId(parentId);
		item.setApprovedFlag(approved);
		baseParameterItemDefDAO.insert(item);
	}

	/**
	 * Runs before each test, inside that test's transaction. Within the 1991-01-01 version, B has
	 * order 1 and A has order 2, so ordered lists read b then a. Y is the depth-2 child of X.
	 */
	@Before
	public void insertItems() {
		insert("A", "1991-01-01", "a", 2, 1, null, "Y");
		insert("B", "1991-01-01", "b", 1, 1, null, "Y");
		insert("X", "1991-06-01", "x", 1, 1, null, "Y");
		insert("Y", "1991-06-01", "y", 2, 2, "X", "Y");
		insert("Z", "1991-09-01", "z", 1, 1, null, "N");
	}

	/**
	 * Collects getValue of each item in list order, so a result can be compared with Arrays.asList
	 * of the expected values.
	 */
	private static List<Object> values(List<? extends Parameter> items) {
		List<Object> values = new ArrayList<Object>();
		for (Parameter item : items) {
			values.add(item.getValue());
		}
		return values;
	}

	@Test
	public void listsTheItemsOfTheVersionInForce() {
		// On 1991-07-15 the newest version not after that date is 1991-06-01, so only X and Y come
		// back: x first, then y with parent X.
		List<BaseParameterItemDefDTO> items = baseParameterItemDefDAO.list(TYPE, DateTimeUtils.toDate("1991-07-15"));
		assertEquals(2, items.size());
		assertEquals("x", items.get(0).getValue());
		assertEquals("X", items.get(1).getParentId());
		assertEquals("Y", baseParameterItemDefDAO.getParameterItemByValue(TYPE, DateTimeUtils.toDate("1991-07-15"), "y").getName());
		assertEquals("y", baseParameterItemDefDAO.getParameterItemByName(TYPE, DateTimeUtils.toDate("1991-07-15"), "Y").getValue());
	}

	@Test
	public void availableItemsAreApprovedOrderedAndByLevel() {
		// On 1991-05-31 only the 1991-01-01 version is in force, and item order puts b (order 1)
		// before a (order 2).
		assertEquals(Arrays.asList("b", "a"), values(baseParameterItemDefDAO.getAvailableParameterItems(TYPE, DateTimeUtils.toDate("1991-05-31"))));
		// the unapproved 1991-09-01 version is passed over
		assertEquals(Arrays.asList("x", "y"), values(baseParameterItemDefDAO.getAvailableParameterItems(TYPE, DateTimeUtils.toDate("1991-10-01"))));
		// The parent-id overload narrows the result to one level: null gives the top-level x, and
		// "X" gives its child y.
		assertEquals(Arrays.asList("x"), values(baseParameterItemDefDAO.getAvailableParameterItems(TYPE, DateTimeUtils.toDate("1991-10-01"), null)));
		assertEquals(Arrays.asList("y"), values(baseParameterItemDefDAO.getAvailableParameterItems(TYPE, DateTimeUtils.toDate("1991-10-01"), "X")));
		assertEquals(Arrays.asList("1", "2"), values(baseParameterItemDefDAO.getGroupValues(TYPE, DateTimeUtils.toDate("1991-10-01"))));
		// an item is found by an equal value, in a list and in a hash set
		List<? extends Parameter> items = baseParameterItemDefDAO.getAvailableParameterItems(TYPE, DateTimeUtils.toDate("1991-05-31"));
		// Parameter("A", "a") is a new object, so contains succeeds only through equals. The
		// HashSet check also needs hashCode to agree with equals.
		assertTrue(items.contains(new Parameter<String>("A", "a")));
		assertTrue(new HashSet<Parameter>(items).contains(new Parameter<String>("A", "a")));
	}

	@Test
	public void effectiveDatesComeNewestFirst() {
		List<Parameter> dates = baseParameterItemDefDAO.getEffectiveDateList();
		// getEffectiveDateList spans every type in the database, so the values are first narrowed
		// to this test's three dates. retainAll keeps the original order for the order check.
		List<Object> ours = values(dates);
		ours.retainAll(Arrays.asList("1991/01/01", "1991/06/01", "1991/09/01"));
		assertEquals(Arrays.asList("1991/09/01", "1991/06/01", "1991/01/01"), ours);
		// The unapproved 1991-09-01 version still appears in the date list, carrying its N flag.
		assertEquals("N", dates.get(values(dates).indexOf("1991/09/01")).getApprovedFlag());
	}
}
