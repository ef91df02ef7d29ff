package cn.galrifen.gzs.jwzs.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The course table's date row wraps at the month's length; months count from 0 as in Calendar. */
public class CalendarUtilTest {

	@Test
	public void monthLengthsWithLeapYears() {
		assertEquals(29, CalendarUtil.getDaysInMonth(2024, 1));
		assertEquals(28, CalendarUtil.getDaysInMonth(2023, 1));
		assertEquals(31, CalendarUtil.getDaysInMonth(2023, 11));
	}
}
