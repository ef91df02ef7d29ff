package cn.galrifen.gzs.jwzs.http;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss"), and the numbers its XML carries.
 */
public class DateUtils2 {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Tried in this order: the server's date-time, a date alone, and the birthday picker's date.
	 */
	private static final String[] PATTERNS = { DATE_TIME, "yyyy-MM-dd", "yyyy年M月d日" };

	public static String format(Date date) {
		return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
	}

	/**
	 * Null for null or text in none of the patterns.
	 */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	/**
	 * defValue for null or text that isn't a whole number (surrounding blanks are allowed).
	 */
	public static int parseInt(String text, int defValue) {
		Integer value = parseId(text);
		return value == null ? defValue : value;
	}

	/**
	 * The object's text as a number, 0 when it is none.
	 */
	public static int parseInt(Object value) {
		return parseInt(value == null ? null : value.toString(), 0);
	}

	/**
	 * Null for null or text that isn't a whole number.
	 */
	public static Integer parseId(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
