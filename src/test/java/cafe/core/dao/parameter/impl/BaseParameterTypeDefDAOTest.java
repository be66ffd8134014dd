/*
 * Checks getActiveParameterTypeVersions on BaseParameterTypeDefDAO. Versions of two type codes are
 * inserted with mixed approval flags and dates. The result must keep only approved versions dated
 * no later than today, and only for the requested codes. Results are flattened into a
 * "CODE@yyyy-MM-dd" string, so order and content are compared in one assert, and the transactional
 * runner rolls the inserts back.
 */
package cafe.core.dao.parameter.impl;

import static org.junit.Assert.assertEquals;

import cafe.core.bean.CompositeParameter;
import cafe.core.bean.Parameter;
import cafe.core.dmo.parameter.BaseParameterTypeDef;
import cafe.core.dmo.parameter.BaseParameterTypeDefId;
import cafe.core.util.DateTimeUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/** The approved versions in force today, per type code. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-dao-context.xml")
@Transactional
public class BaseParameterTypeDefDAOTest {
	@Autowired
	private BaseParameterTypeDefDAO baseParameterTypeDefDAO;

	/**
	 * Inserts a type definition keyed by code and effective date, with only the approval flag set.
	 */
	private void insert(String code, Date date, String approved) {
		BaseParameterTypeDef def = new BaseParameterTypeDef();
		def.setId(new BaseParameterTypeDefId(code, date));
		def.setApprovedFlag(approved);
		baseParameterTypeDefDAO.insert(def);
	}

	/**
	 * Each row is cast to CompositeParameter to read its type code, so the DAO must return that
	 * subclass. The version date is formatted as yyyy-MM-dd, and entries are joined by single
	 * spaces.
	 */
	private static String versions(List<Parameter> rows) {
		StringBuilder sb = new StringBuilder();
		for (Parameter row : rows) {
			sb.append(((CompositeParameter) row).getParameterTypeCode()).append('@')
					.append(DateTimeUtils.toString(row.getVersion(), "yyyy-MM-dd")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void activeVersionsAreApprovedAndNotInTheFuture() {
		insert("VER_A", DateTimeUtils.toDate("1992-01-01"), "Y");
		insert("VER_A", DateTimeUtils.toDate("1991-01-01"), "Y");
		insert("VER_A", DateTimeUtils.toDate("1993-01-01"), "N");
		// About 400 days ahead of now and approved; it must still be excluded as a future version
		// even though its flag is Y.
		insert("VER_A", new Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000), "Y");
		insert("VER_B", DateTimeUtils.toDate("1991-01-01"), "Y");

		// VER_A yields 1991 then 1992, in ascending date order although 1992 was inserted first.
		// The unapproved 1993 row and the future row are dropped.
		assertEquals("VER_A@1991-01-01 VER_A@1992-01-01 VER_B@1991-01-01",
				versions(baseParameterTypeDefDAO.getActiveParameterTypeVersions(Arrays.asList("VER_A", "VER_B"))));
		assertEquals("VER_B@1991-01-01", versions(baseParameterTypeDefDAO.getActiveParameterTypeVersions(Arrays.asList("VER_B"))));
	}
}
