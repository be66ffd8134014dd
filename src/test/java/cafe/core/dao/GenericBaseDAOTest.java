/*
 * Runs the generic DAO layer and its DAO support through Spring's JUnit runner, which injects the
 * support object, a parameter-type DAO, the sequence-number DAO and the Hibernate transaction
 * manager. Most tests are @Transactional, so the runner rolls each one back and the rows made by
 * insertTypes do not reach later tests. The remaining tests run without a test transaction: one
 * expects a bare save to be refused, and two draw sequence numbers through inTransaction, which
 * commits.
 */
package cafe.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cafe.core.bean.CompositeParameter;
import cafe.core.bean.db.TableInfo;
import cafe.core.dao.criterion.Condition;
import cafe.core.dao.criterion.CriteriaExpression;
import cafe.core.dao.criterion.SqlExpression;
import cafe.core.dao.criterion.SqlStatement;
import cafe.core.dao.parameter.impl.BaseParameterTypeDefDAO;
import cafe.core.dao.support.IGenericDaoSupport;
import cafe.core.dao.support.NamedQueryBean;
import cafe.core.dao.support.SimpleQueryAttribute;
import cafe.core.dao.support.SqlQueryBean;
import cafe.core.dmo.parameter.BaseParameterTypeDef;
import cafe.core.dmo.parameter.BaseParameterTypeDefId;
import cafe.core.util.DateTimeUtils;
import cafe.services.dao._TestGenericDaoSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.AssertionFailedError;

import org.hibernate.HibernateException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate4.HibernateTransactionManager;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/** The generic DAO and DAO support on the H2 database of test-dao-context.xml. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-dao-context.xml")
public class GenericBaseDAOTest {
	/**
	 * Every inserted row uses this effective date, so a code together with DAY forms the whole
	 * composite key.
	 */
	private static final Date DAY = DateTimeUtils.toDate("2001-02-03");

	@Autowired
	private IGenericDaoSupport daoSupport;
	@Autowired
	private BaseParameterTypeDefDAO baseParameterTypeDefDAO;
	@Autowired
	private SequenceNumberControlDAO sequenceNumberControlDAO;
	@Autowired
	private HibernateTransactionManager transactionManager;

	/**
	 * Each code's description is "d" plus its position in the arguments, so insertTypes("SQL_A",
	 * "SQL_B", "SQL_C") writes d0, d1 and d2; the BETWEEN check relies on this.
	 */
	private void insertTypes(String... codes) throws Exception {
		for (int i = 0; i < codes.length; i++) {
			BaseParameterTypeDef def = new BaseParameterTypeDef();
			def.setId(new BaseParameterTypeDefId(codes[i], DAY));
			def.setDescription("d" + i);
			baseParameterTypeDefDAO.insert(def);
		}
	}

	/**
	 * Selects only BPTD_CODE, mapped onto parameterTypeCode of CompositeParameter. The tests
	 * expect page 0 with size 2 to give 2 of 3 rows, page 1 to give the last row, and size 0 to
	 * give every match.
	 */
	private List<CompositeParameter> codesOf(List<Condition> predicates, int startPage, int pageSize) throws Exception {
		return baseParameterTypeDefDAO.findBySimpleQuery(new String[] { "BASE_PARAMETER_TYPE_DEF" },
				Collections.singletonMap("BPTD_CODE", "parameterTypeCode"), predicates, CompositeParameter.class,
				startPage, pageSize);
	}

	@Test
	@Transactional
	public void crudNamedQueryAndMetaData() throws Exception {
		insertTypes("DAO_A");
		BaseParameterTypeDefId id = new BaseParameterTypeDefId("DAO_A", DAY);
		BaseParameterTypeDef def = baseParameterTypeDefDAO.findByPrimaryKey(BaseParameterTypeDef.class, id);
		def.setDescription("changed");
		baseParameterTypeDefDAO.update(def);
		// Clearing before the re-read lets the assertion check what update stored rather than only
		// the object changed in memory above.
		daoSupport.clear();
		assertEquals("changed", baseParameterTypeDefDAO.findByPrimaryKey(BaseParameterTypeDef.class, id).getDescription());

		NamedQueryBean query = new NamedQueryBean("listBaseParameterTypeDefs");
		query.setParameter("parameterTypeCode", "DAO_A");
		assertEquals(1, daoSupport.findByNamedQuery(query).size());

		baseParameterTypeDefDAO.delete(baseParameterTypeDefDAO.findByPrimaryKey(BaseParameterTypeDef.class, id));
		assertNull(baseParameterTypeDefDAO.findByPrimaryKey(BaseParameterTypeDef.class, id));

		// Metadata is read after the delete, so only the row is gone and the table remains; column
		// 0 is its first column.
		TableInfo table = daoSupport.getTableMetaData("PUBLIC", "BASE_PARAMETER_TYPE_DEF");
		assertEquals("BPTD_CODE", table.getColumn(0).getColumnName());
	}

	@Test
	@Transactional
	public void simpleQueryPagesAndRendersOperators() throws Exception {
		insertTypes("SQL_A", "SQL_B", "SQL_C");
		Condition all = new Condition("BPTD_CODE", Condition.OP_IN, Arrays.asList("SQL_A", "SQL_B", "SQL_C"));
		assertEquals(2, codesOf(Arrays.asList(all), 0, 2).size());
		assertEquals(1, codesOf(Arrays.asList(all), 1, 2).size());
		// one value keeps its operator
		Condition notA = new Condition("BPTD_CODE", Condition.OP_NOT_IN, Collections.singletonList("SQL_A"));
		// SQL_A is excluded from the three IN values, which leaves SQL_B and SQL_C.
		assertEquals(2, codesOf(Arrays.asList(all, notA), 0, 0).size());
		// a HashMap would hand these two over high value first
		Condition between = new Condition("PT_DESC", Condition.OP_BETWEEN, new String[] { "d0", "d2" });
		// The three descriptions d0, d1 and d2 all lie inside the inclusive range d0 to d2.
		assertEquals(3, codesOf(Arrays.asList(all, between), 0, 0).size());
		// In the four-argument form the third argument is the parameter name and the fourth is its
		// value, so the rendered clause ends in :n; trim drops any spacing that toString puts
		// around it.
		assertEquals("PT_NAME BEGINS :n", new Condition("PT_NAME", Condition.OP_BEGINS, "n", "d").toString().trim());
		assertEquals("PT_NAME NOT BEGINS :n", new Condition("PT_NAME", Condition.OP_NOT_BEGINS, "n", "d").toString().trim());
	}

	@Test
	@Transactional
	public void emptyFiltersAndARawSelectStillGiveValidSql() throws Exception {
		insertTypes("SQL_E1", "SQL_E2");
		SqlStatement sql = new SqlStatement(CompositeParameter.class);
		// A Condition built from text alone is expected to pass through as raw SQL ahead of the
		// select list.
		sql.append(new Condition("SELECT DISTINCT"));
		sql.addSelectClause("BPTD_CODE", "parameterTypeCode").setFromExpression("PUBLIC.BASE_PARAMETER_TYPE_DEF");
		sql.addWhereClause("BPTD_CODE = :code", "SQL_E1");
		// filters whose values are all null
		sql.addWhereClause(new CriteriaExpression("PT_DESC = :desc", null));
		sql.addWhereClause(new Condition(Condition.AND, new SqlExpression[] { new Condition("PT_DESC", Condition.OP_EQ, "desc", null) }));
		// An empty Condition stands on the left of OR; the single expected row shows that it and
		// the null-valued filters add no constraint.
		sql.addWhereClause(new Condition(), Condition.OR, new Condition("BPTD_CODE", Condition.OP_EQ, "SQL_E1"));
		List<CompositeParameter> rows = daoSupport.findByNativeSql(sql);
		assertEquals(1, rows.size());
		assertEquals("SQL_E1", rows.get(0).getParameterTypeCode());
	}

	/**
	 * The expected error is the JUnit 3 type, which the helper test case is expected to raise when
	 * its DAO call throws.
	 */
	@Test(expected = AssertionFailedError.class)
	@Transactional
	public void daoSupportTestCaseFailsWhenTheDaoCallThrows() {
		_TestGenericDaoSupport testCase = new _TestGenericDaoSupport();
		testCase.setDaoSupport(daoSupport);
		// there is no table DBO.USER_TEST here
		testCase.testGetTableMetaData();
	}

	@Test
	@Transactional
	public void unionAllIsOrderedAsAWhole() throws Exception {
		insertTypes("SQL_U1", "SQL_U2");
		SqlStatement second = new SqlStatement();
		second.addSelectClause("BPTD_CODE", "parameterTypeCode").setFromExpression("PUBLIC.BASE_PARAMETER_TYPE_DEF");
		second.addWhereClause("BPTD_CODE = :second", "SQL_U2");
		SqlStatement sql = new SqlStatement(CompositeParameter.class);
		sql.addSelectClause("BPTD_CODE", "parameterTypeCode").setFromExpression("PUBLIC.BASE_PARAMETER_TYPE_DEF");
		sql.addWhereClause("BPTD_CODE = :first", "SQL_U1");
		// The ORDER BY names the alias, and descending order must span both selects: SQL_U2 from
		// the second select comes before SQL_U1 from the first.
		sql.unionAll(second).setOrderByExpression("parameterTypeCode desc");
		List<CompositeParameter> rows = daoSupport.findByNativeSql(sql);
		assertEquals("SQL_U2", rows.get(0).getParameterTypeCode());
		assertEquals("SQL_U1", rows.get(1).getParameterTypeCode());
	}

	@Test
	@Transactional
	public void simpleNamedQueryDropsPredicatesWithoutValue() throws Exception {
		insertTypes("SQL_N1", "SQL_N2", "SQL_N3");
		SimpleQueryAttribute query = new SimpleQueryAttribute();
		query.setTableNames(new String[] { "BASE_PARAMETER_TYPE_DEF" });
		query.setDisplayColumns(Collections.singletonMap("BPTD_CODE", "parameterTypeCode"));
		query.setPredicates(Arrays.asList("BPTD_CODE IN :codes", "EFFECTIVE_DATE = :day", "PT_DESC = :desc"));
		query.setAliasBeanClass(CompositeParameter.class.getName());
		// A separate DAO instance keeps the named-query map away from the injected one.
		BaseParameterTypeDefDAO dao = new BaseParameterTypeDefDAO(daoSupport);
		dao.setSimpleNamedQueries(Collections.singletonMap("byCodes", query));
		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("codes", Arrays.asList("SQL_N1", "SQL_N3"));
		filters.put("day", DAY);
		// No desc filter has been set yet, so the PT_DESC predicate is expected to drop out,
		// leaving SQL_N1 and SQL_N3.
		assertEquals(2, dao.findBySimpleNamedQuery("byCodes", filters).size());
		// SQL_N3 was the third code inserted, so its description is d2.
		filters.put("desc", "d2");
		assertEquals("SQL_N3", ((CompositeParameter) dao.findBySimpleNamedQuery("byCodes", filters).get(0)).getParameterTypeCode());
	}

	@Test
	@Transactional
	public void positionalValuesWithoutNamesAndBeanPaging() throws Exception {
		insertTypes("DAO_P1", "DAO_P2", "DAO_P3");
		Object[] code = { "DAO_P2" };
		// The parameter names are null, so the single value binds to the positional '?'; the query
		// uses page 0 with size 10.
		assertEquals(1, daoSupport.findByHql("from BaseParameterTypeDef where id.parameterTypeCode = ?", 0, 10, null, code).size());
		assertEquals(1, daoSupport.findByNamedQuery("testTypeDefsByCode", null, code).size());
		SqlQueryBean bean = new SqlQueryBean("SELECT * FROM PUBLIC.BASE_PARAMETER_TYPE_DEF WHERE BPTD_CODE LIKE :p", 0, 2);
		bean.setParameter("p", "DAO_P%");
		// Three codes match DAO_P%, but the page size of 2 caps the result; each row maps to
		// BaseParameterTypeDef under the alias t.
		assertEquals(2, daoSupport.findByNativeSql(bean, new String[] { "t" }, new Class[] { BaseParameterTypeDef.class }).size());
	}

	@Test
	public void workOutsideATransactionIsRefusedNotLost() {
		BaseParameterTypeDef def = new BaseParameterTypeDef();
		def.setId(new BaseParameterTypeDefId("DAO_NO_TX", DAY));
		try {
			daoSupport.save(def);
			// Reached only if save gave no HibernateException without a transaction.
			fail("saved in a session that is never flushed");
		} catch (HibernateException expected) {
		}
	}

	/**
	 * Each call runs in its own TransactionTemplate transaction that commits on return, so the
	 * next call sees a number drawn here. A null table selects generateSimpleUUID; any other table
	 * selects generateGeneralUUID.
	 */
	private String inTransaction(final String caseId, final String table) {
		return new TransactionTemplate(transactionManager).execute(new TransactionCallback<String>() {
			public String doInTransaction(TransactionStatus status) {
				return table == null ? sequenceNumberControlDAO.generateSimpleUUID(caseId)
						: sequenceNumberControlDAO.generateGeneralUUID(caseId, table);
			}
		});
	}

	@Test
	public void sequenceNumbersByTableStartAtOneAndPersist() {
		// Counters are kept per case id and table in the form id, '-', eight zero-padded digits.
		// They are committed, so these values hold only while DAO_TEST_TABLE starts with no
		// counter.
		assertEquals("CASE-00000001", inTransaction("CASE", "DAO_TEST_TABLE"));
		assertEquals("CASE-00000002", inTransaction("CASE", "DAO_TEST_TABLE"));
		// A different table starts its own count again at 1.
		assertEquals("CASE-00000001", inTransaction("CASE", "DAO_TEST_OTHER"));
	}

	@Test
	public void sequenceNumbersWithoutTypeComeFromTheSequenceSql() {
		// substring(2) drops "C-". The next draw must be exactly one higher, e.g. 41 followed by
		// "C-00000042".
		long first = Long.parseLong(inTransaction("C", null).substring(2));
		assertEquals("C-" + String.format("%08d", first + 1), inTransaction("C", null));
		assertTrue(GenericBaseDAO.getSimpleSeqNo() > 0);
	}
}
