/*
 * Models one timetable entry and turns lists of them into grids for display. withTerm rebuilds
 * entries from their percent-separated session code and tags them with a term. toTimetableStrings
 * and toCourseGrid both read a day character and a period digit from each entry's teacher string
 * and place the entry in a 13-by-8 scratch grid. They then copy the odd periods of the first five
 * days into a 6-by-5 result. On a clash, toCourseGrid keeps every entry by hanging later ones off
 * the first as sub-courses, while toTimetableStrings keeps only the last.
 */
package cn.galrifen.gzs.jwzs.entity;

import android.util.Log;

import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Course {
	String term; // 学期
	String weeks; // 周次
	String teacher;
	String courseName; // 课程名
	String classroom; // 教室
	String sessionCode;
	String sessionInfo; // 课程信息
	String rawSchedule;
	private String scheduleNote;
	private String scheduleCode;
	
	/**
	 * Holds entries that toCourseGrid found in the same grid cell after this one; getSubCourses
	 * returns this raw, mutable list directly.
	 */
	List    subCourses = new LinkedList();  // 同一时间的其它课程
	private long timestamp;
	String slot;
	String day;

	/**
	 * Maps seven specific characters to the day numbers 1 to 7; any other character gives -1,
	 * which the grid builders reject.
	 */
	public static int parseWeekday(char weekday) {
		int result = -1;
		switch (weekday) {
			case 0x4E00:
				result = 1;
				break;
			case 0x4E8C:
				result = 2;
				break;
			case 0x4E09:
				result = 3;
				break;
			case 0x56DB:
				result = 4;
				break;
			case 0x4E94:
				result = 5;
				break;
			case 0x516D:
				result = 6;
				break;
			case 0x65E5:
				result = 7;
		}
		return result;
	}

	/**
	 * Returns a new list with one fresh Course per source item that has a session code; items
	 * whose code is null are skipped and the source list is not changed.
	 */
	public static List withTerm(String term, List src) {
		List result = new ArrayList();
		Iterator iter = src.iterator();
		while (iter.hasNext()) {
			Course item = (Course) iter.next();
			String sessionCode = item.getSessionCode();
			if (sessionCode != null) {
				// Splits on runs of '%', so "A%%B%C%D" gives A, B, C and D as name, teacher,
				// classroom and weeks; a code with fewer than four parts throws
				// ArrayIndexOutOfBoundsException.
				String[] temp = sessionCode.split("[%]+");
				Course course = new Course();
				course.setTerm(term);
				course.setCourseName(temp[0]);
				course.setTeacher(temp[1]);
				course.setClassroom(temp[2]);
				course.setWeeks(temp[3]);
				course.setSessionInfo(item.getSessionInfo());
				course.setDay(item.getDay());
				course.setSlot(item.getSlot());
				course.setRawSchedule(item.getRawSchedule());
				course.setSessionCode(item.getSessionCode());
				course.setScheduleNote(item.getScheduleNote());
				course.setScheduleCode(item.getScheduleCode());
				result.add(course);
			}
		}
		return result;
	}

	public static String[][] toTimetableStrings(List src) {
		String[][] temp = new String[13][8];
		Iterator iter = src.iterator();
		while (iter.hasNext()) {
			Course item = (Course) iter.next();
			// The position string comes from the teacher field: its second character names the day
			// and its fourth holds the period, so strings of four characters or fewer are skipped.
			String rawSchedule = item.getTeacher();
			if (rawSchedule != null && rawSchedule.length() > 3) {
				// Subtracting 0x30 turns an ASCII digit into its value, so '5' becomes 5; a period
				// outside 1 to 12 or an unknown day is logged and the entry skipped.
				int level = rawSchedule.charAt(3) - 0x30;
				int weekday = parseWeekday(rawSchedule.charAt(1));
				if (level <= 0 || level > 12 || weekday <= 0 || weekday > 7) {
					Logger.error("Course 解析出错:", rawSchedule);
					continue;
				}
				// A later entry for the same cell overwrites an earlier one; the cell text is
				// name@weeks, such as "X@1-16" for name X and weeks 1-16.
				temp[level][weekday] = new StringBuilder(String.valueOf(item.getCourseName())).append("@").append(item.getWeeks()).toString();
			}
		}
		// 只保留奇数节次和周一至周五
		String[][] result = new String[6][5];
		// i counts result rows and k scans periods, so periods 1, 3, 5, 7, 9 and 11 fill rows 0 to
		// 5; the inner loop copies columns 1 to 5, so an entry at period 3 on day 2 lands in
		// result[1][1].
		for (int i = 0, k = 1; i < 6 && k < temp.length; k++) {
			if (k % 2 != 0) {
				for (int j = 1; j < temp[k].length - 2; j++) {
					result[i][j - 1] = temp[k][j];
				}
				i++;
			}
		}
		return result;
	}

	public static Course[][] toCourseGrid(List src) {
		Course[][] temp = new Course[13][8];
		Iterator iter = src.iterator();
		while (iter.hasNext()) {
			Course course = (Course) iter.next();
			String rawSchedule = course.getTeacher();
			if (rawSchedule != null && rawSchedule.length() > 3) {
				int level = rawSchedule.charAt(3) - 0x30;
				int weekday = parseWeekday(rawSchedule.charAt(1));
				if (level <= 0 || level > 12 || weekday <= 0 || weekday > 7) {
					// Logs through android.util.Log here, rather than through the Logger that
					// toTimetableStrings uses.
					Log.e("Course 解析出错:", rawSchedule);
					continue;
				}
				// The first entry placed in a cell stays there and collects every later clashing
				// entry through addSubCourse, which changes that entry's own subCourses list.
				if (temp[level][weekday] != null) {
					temp[level][weekday].addSubCourse(course);
				} else {
					temp[level][weekday] = course;
				}
			}
		}
		// 只保留奇数节次和周一至周五
		Course[][] result = new Course[6][5];
		// Rows and columns map as in toTimetableStrings, so period 11 on day 5 ends up in
		// result[5][4].
		for (int i = 0, k = 1; i < 6 && k < temp.length; k++) {
			if (k % 2 != 0) {
				for (int j = 1; j < temp[k].length - 2; j++) {
					result[i][j - 1] = temp[k][j];
				}
				i++;
			}
		}
		return result;
	}

	public List getSubCourses() {
		return subCourses;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void addSubCourse(Course course) {
		subCourses.add(course);
	}

	public void setRawSchedule(String rawSchedule) {
		this.rawSchedule = rawSchedule;
	}

	public String getRawSchedule() {
		return rawSchedule;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public String getSlot() {
		return slot;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDay() {
		return day;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getTerm() {
		return term;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}

	public String getClassroom() {
		return classroom;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionInfo(String sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	public String getSessionInfo() {
		return sessionInfo;
	}

	public void setScheduleCode(String scheduleCode) {
		this.scheduleCode = scheduleCode;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setScheduleNote(String scheduleNote) {
		this.scheduleNote = scheduleNote;
	}

	public String getScheduleCode() {
		return scheduleCode;
	}

	public String getScheduleNote() {
		return scheduleNote;
	}

	@Override
	public String toString() {
		// Prints two spaces between weeks and teacher, and leaves out sessionCode, rawSchedule,
		// the schedule note and code, timestamp and subCourses.
		return term + " " + weeks + " " + " " + teacher + " " + courseName + " " + classroom + " " + sessionInfo + " " + slot + " " + day;
	}
}
