/*
 * Holds one exam's id, name, score, room, seat number and week number as plain fields with
 * accessors; the int fields read as 0 until set.
 */
package cn.galrifen.gzs.jwzs.entity;

public class Exam {
	private int examId;  
	private String examName;
	 
	private int score;
	 
	private String examRoom;
	 
	private int seatNumber;
	 
	/**
	 * Week number of the exam, kept as a plain int with no range check.
	 */
	private int week; // 周
	
	public int getExamId() {
		return examId;
	}
	
	public void setExamId(int examId) {
		this.examId = examId;
	}
	
	public void setExamName(String examName) {
		this.examName = examName;
	}
	
	public int getScore() {
		return score;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public void setExamRoom(String examRoom) {
		this.examRoom = examRoom;
	}
	
	public String getExamName() {
		return examName;
	}
	
	public void setSeatNumber(int seatNumber) {
		this.seatNumber = seatNumber;
	}
	
	public String getExamRoom() {
		return examRoom;
	}
	
	public void setWeek(int week) {
		this.week = week;
	}
	
	public int getSeatNumber() {
		return seatNumber;
	}

}
