/*
 * Plain JUnit checks of DateUtils2. A date-time string must survive parse then format unchanged. A
 * dash-separated date and one written with year, month and day characters must both parse to their
 * calendar day. Null input, text in no known form, out-of-range fields and trailing text must all
 * give null. parseInt trims spaces and falls back to its default.
 */
package cn.galrifen.gzs.jwzs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** The server's dates and numbers as the parsers and the square's lists read them. */
public class DateUtils2Test {

	static String ymd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar months count from zero, so one is added, and no field is zero-padded, so the
		// third month prints as 3.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void serverDateTimeIsReadAndWrittenInOneForm() {
		assertEquals("2024-03-05 14:07:09", DateUtils2.format(DateUtils2.parseDate("2024-03-05 14:07:09")));
	}

	@Test
	public void dateAloneAndThePickersBirthdayAreRead() {
		assertEquals("2024-3-5", ymd(DateUtils2.parseDate("2024-03-05")));
		assertEquals("1999-12-1", ymd(DateUtils2.parseDate("1999年12月1日")));
	}

	@Test
	public void textInNoFormGivesNull() {
		assertNull(DateUtils2.parseDate(null));
		assertNull(DateUtils2.parseDate("昨天 10:00"));
		// Month 13 and day 45 must be rejected, so parsing cannot be lenient.
		assertNull(DateUtils2.parseDate("2024-13-45 10:00:00"));
		// Trailing text after a valid date-time must fail rather than being ignored.
		assertNull(DateUtils2.parseDate("2024-03-05 14:07:09 extra"));
	}

	@Test
	public void numbersFallBackToTheirDefault() {
		assertEquals(12, DateUtils2.parseInt(" 12 ", -1));
		assertEquals(-1, DateUtils2.parseInt("twelve", -1));
		// The Object overload returns 0 for null.
		assertEquals(0, DateUtils2.parseInt((Object) null));
		// An empty id gives null rather than a number.
		assertNull(DateUtils2.parseId(""));
	}
}
