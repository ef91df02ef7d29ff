/*
 * Holds one lesson's id, name, whole-number credit, teacher, location and the first and last week
 * it runs, as plain fields with getters and setters.
 */
package cn.galrifen.gzs.jwzs.entity;

public class Lesson {
	private int courseId;
	 
	private String courseName;
	 
	private int credit;
	 
	private String teacher;
	 
	private String location;
	 
	/**
	 * startWeek and endWeek are independent ints, and nothing here checks that startWeek is not
	 * after endWeek.
	 */
	private int startWeek;
	 
	private int endWeek;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
	public String getCourseName() {
		return courseName;
	}
	
	public void setCredit(int credit) {
		this.credit = credit;
	}
	
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	
	public int getCredit() {
		return credit;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getTeacher() {
		return teacher;
	}

	public void setEndWeek(int endWeek) {
		this.endWeek = endWeek;
	}
	
	public String getLocation() {
		return location;
	}
	
	public int getEndWeek() {
		return endWeek;
	}
	
}
