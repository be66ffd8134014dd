/*
 * Seeds four rows of the COLOR code table through the H2 data source from ServiceManager, then
 * makes three kinds of call through the locator. It lists the items valid on two version dates,
 * draws two ORDER numbers and submits an order, printing each result.
 */
package cafe.core.service.example;

import cafe.core.bean.Message;
import cafe.core.bean.Parameter;
import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.context.SessionContext;
import cafe.core.service.locator.ServiceManager;
import cafe.core.util.i18NUtil;
import cafe.core.web.locator.JavaBeanServiceLocatorProxy;

import java.sql.Date;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * README example: the library's services over H2 (the test context, which ServiceManager loads
 * for system code CAFE), called by name through the service locator. Only the code-table rows are
 * the application's own.
 */
public class ServiceExample {

	public static void main(String[] args) throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) ServiceManager.getInstance().getBean("dataSource"));
		String sql = "insert into BASE_PARAMETER_ITEM_DEF (BPID_ID, BPTD_CODE, EFFECTIVE_DATE, ITEM_NAME, ITEM_VALUE, ITEM_ORDER, APPROVED_FLAG)"
				+ " values (?, 'COLOR', ?, ?, ?, ?, 'Y')";
		// Items 1 and 2 take effect on 2020-01-01; from 2024-01-01, item 1 recurs and item 3 takes
		// order 2. 2022-06-30 falls in the first version, while 2024-06-30 falls after the second
		// version's date.
		jdbc.update(sql, "1", Date.valueOf("2020-01-01"), "Red", "R", 1);
		jdbc.update(sql, "2", Date.valueOf("2020-01-01"), "Green", "G", 2);
		jdbc.update(sql, "1", Date.valueOf("2024-01-01"), "Red", "R", 1);
		jdbc.update(sql, "3", Date.valueOf("2024-01-01"), "Blue", "B", 2);

		JavaBeanServiceLocatorProxy locator = new JavaBeanServiceLocatorProxy();
		for (String versionDate : new String[] {"2022-06-30", "2024-06-30"}) {
			SessionContext ctx = locator.doService(null, "baseParameterService", "COLOR",
					new BaseParameterInquiryContext("COLOR", Date.valueOf(versionDate)));
			StringBuilder items = new StringBuilder();
			for (Object item : (List<?>) ctx.getResponseResult()) {
				// Each item prints after a space as value=name, for example " R=Red".
				items.append(' ').append(((Parameter<?>) item).getValue()).append('=').append(((Parameter<?>) item).getName());
			}
			System.out.println("COLOR items of " + versionDate + ":" + items);
		}
		for (int i = 0; i < 2; i++) {
			// Called twice, so the output shows two numbers drawn for the same type.
			SessionContext ctx = locator.doService(null, "baseParameterTypeDefService", "generateGeneralUUID", "ORDER");
			System.out.println("ORDER number: " + ctx.getResponseResult());
		}
		Message msg = locator.doService(null, "orderService", "submit", null).getReturnMessage();
		// i18NUtil renders the returned code and its arguments as readable text.
		System.out.println("orderService.submit: " + msg.getStatus() + " " + msg.getCode() + " "
				+ i18NUtil.getName(msg.getCode(), msg.getArguments(), null));
	}
}
