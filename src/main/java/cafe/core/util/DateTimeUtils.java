package cafe.core.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. SimpleDateFormat is not thread-safe, so each call makes its own.
 */
public class DateTimeUtils {
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * Today at 00:00:00.000, so it compares equal all day long.
	 */
	public static Date getCurrentDate() {
		return truncateTime(new Date());
	}

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Parses "yyyy-MM-dd", e.g. "2014-01-01". Blank text gives null; other text throws
	 * IllegalArgumentException.
	 */
	public static Date toDate(String dateString) {
		if (!StringUtils.hasText(dateString)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		format.setLenient(false);
		try {
			return format.parse(dateString.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date: " + dateString, e);
		}
	}

	/**
	 * Formats with a SimpleDateFormat pattern; a null date gives null.
	 */
	public static String toString(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The same day at 00:00:00.000 as a java.util.Date; null gives null.
	 */
	public static Date truncateTime(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
