package cafe.core.util;

import cafe.core.bean.Parameter;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Chinese name comparator use to compare traditional Chinese words,
 * comparational results based on the traditional Chinese collator.
 * 
 */
public class ChineseNameComparator implements Comparator<Parameter> {
	/**
	 * One collator is shared by all calls and orders names by traditional Chinese rules.
	 */
	private static Collator collator = Collator
					.getInstance(Locale.TRADITIONAL_CHINESE);

	@Override
	public int compare(Parameter obj1, Parameter obj2) {
		// Two nulls are equal; a null sorts before any parameter.
		if (obj1 == null && obj2 == null) {
			return 0;
		}

		if (obj1 == null && obj2 != null || obj1 != null && obj2 == null) {
			return obj1 == null ? -1 : 1;
		}
		String value1 = obj1.getName();
		String value2 = obj2.getName();
		// 使用繁體中文語系的 Collator 進行中英文合併排序
		if (value1.equals(value2))
			return 0;
		else
			return collator.compare(value1, value2);
	}
}
