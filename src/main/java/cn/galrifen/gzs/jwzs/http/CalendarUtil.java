/*
 * Counts a month's days through Calendar's actual maximum day, so month lengths and leap years
 * follow the default calendar.
 */
package cn.galrifen.gzs.jwzs.http;

import java.util.Calendar;

public class CalendarUtil {

	public static int getDaysInCurrentMonth() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * month is 0-based, as in Calendar.
	 */
	public static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time, so only year, month and day 1 decide; month 1 of a leap
		// year gives 29.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
