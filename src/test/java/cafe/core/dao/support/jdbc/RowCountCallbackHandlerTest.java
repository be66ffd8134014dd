/*
 * Runs one JdbcTemplate query through RowCountCallbackHandler in two modes. Given a class name,
 * each row becomes that bean, with the column aliases matched to its properties. With no class,
 * each row becomes a list of column values, led by the value set through setPreAddData. The two
 * rows are inserted with raw SQL inside the test's rolled-back transaction.
 */
package cafe.core.dao.support.jdbc;

import static org.junit.Assert.assertEquals;

import cafe.core.bean.CompositeParameter;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

/** Every row of a JdbcTemplate query becomes a bean, or a list of column values. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:test-dao-context.xml")
@Transactional
public class RowCountCallbackHandlerTest {
	/**
	 * The ROW_ prefix filter and the order by code keep the result to the two rows inserted below,
	 * in a fixed order. The aliases give the column names the bean mode maps onto.
	 */
	private static final String SQL = "select BPTD_CODE as PARAMETER_TYPE_CODE, PT_NAME as NAME from BASE_PARAMETER_TYPE_DEF"
			+ " where BPTD_CODE like 'ROW_%' order by BPTD_CODE";

	@Autowired
	private DataSource dataSource;

	@Test
	public void everyRowIsCollected() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		jdbc.update("insert into BASE_PARAMETER_TYPE_DEF (BPTD_CODE, EFFECTIVE_DATE, PT_NAME) values ('ROW_A', DATE '2001-01-01', 'first')");
		jdbc.update("insert into BASE_PARAMETER_TYPE_DEF (BPTD_CODE, EFFECTIVE_DATE, PT_NAME) values ('ROW_B', DATE '2001-01-01', 'second')");

		RowCountCallbackHandler beans = new RowCountCallbackHandler(CompositeParameter.class.getName());
		jdbc.query(SQL, beans);
		List<Object> rows = beans.getResult();
		assertEquals(2, rows.size());
		assertEquals("ROW_A", ((CompositeParameter) rows.get(0)).getParameterTypeCode());
		assertEquals("second", ((CompositeParameter) rows.get(1)).getName());

		RowCountCallbackHandler lists = new RowCountCallbackHandler();
		lists.setPreAddData("x");
		jdbc.query(SQL, lists);
		// Each row list starts with the pre-add value "x", followed by the columns in select
		// order.
		assertEquals(Arrays.asList(Arrays.asList("x", "ROW_A", "first"), Arrays.asList("x", "ROW_B", "second")), lists.getResult());
	}
}
