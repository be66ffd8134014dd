package cafe.core.web;

import cafe.core.bean.Parameter;
import cafe.core.bean.dto.AbstractFormDTO;
import cafe.core.context.BaseParameterInquiryContext;
import cafe.core.context.MultiParameterInquiryContext;
import cafe.core.service.AtomicService;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web tests' service (bean webTestService): counts the calls of each action.
 */
public class WebTestService extends AtomicService {

	public static final Map<String, Integer> CALLS = new HashMap<String, Integer>();

	private static synchronized void count(String action) {
		Integer n = CALLS.get(action);
		CALLS.put(action, n == null ? 1 : n + 1);
	}

	public static synchronized int calls(String action) {
		Integer n = CALLS.get(action);
		return n == null ? 0 : n;
	}

	/** Echoes the form with its name in upper case. */
	public Form save(Form form) {
		count("save");
		form.setName(form.getName().toUpperCase());
		return form;
	}

	/** Items of a code table keyed by the request value. */
	public List<String> items(MultiParameterInquiryContext ctx) {
		count("items");
		return Collections.singletonList("item-" + ctx.getParameter());
	}

	/** Code-table items of the parameter type webColors: one version a year, from 1 January. */
	public List<Parameter<String>> webColors(BaseParameterInquiryContext ctx) {
		count("webColors");
		Calendar c = Calendar.getInstance();
		c.setTime(ctx.getVersionDate());
		int year = c.get(Calendar.YEAR);
		c.clear();
		c.set(year, 0, 1);
		Parameter<String> p = new Parameter<String>("red" + year, "R" + year);
		p.setVersion(c.getTime());
		return Collections.singletonList(p);
	}

	public static Date date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	public static class Form extends AbstractFormDTO {
		private static final long serialVersionUID = 1L;
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
