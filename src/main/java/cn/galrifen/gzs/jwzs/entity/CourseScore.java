/*
 * Holds one course's grade record and offers static helpers over arrays of them. summarize groups
 * records by course type, weighting each record's highest sub-score by its credit. It then folds
 * the groups into a CourseSummary with a credit-weighted average and per-category credit totals,
 * using findMax for the highest score. sortByTerm orders an array in place by term and course
 * name, and toValues gives the fields as strings in the order toString prints them.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.util.HashMap;
import java.util.Map;

public class CourseScore {
	String id;
	String term; // 学期
	String courseCode; // 课程代码
	String courseName; // 课程名称
	String examType; // 考试类别
	String courseType; // 课程性质
	String teacher; // 任课老师
	String classNo; // 班级
	String campus; // 校区
	String department; // 学院
	String remark; // 备注
	float credit; // 学分
	float gradePoint; // 绩点
	float regularScore; // 平时成绩
	float midtermScore; // 期中成绩
	float finalExamScore; // 期末成绩
	private boolean required; // 是否必修课程
	boolean passed; // 是否通过
	private long timestamp;

	/**
	 * Returns the largest argument; at least one is required, since an empty call throws
	 * ArrayIndexOutOfBoundsException on args[0].
	 */
	public static float findMax(float... args) {
		float current = args[0];
		for (int i = 1; i < args.length; i++) {
			if (args[i] > current) {
				current = args[i];
			}
		}
		return current;
	}

	/**
	 * A null array returns null, and a null element throws. Each course's score is the highest of
	 * its regular, midterm and final scores. Courses whose highest score is at least 60 add their
	 * credit to totalPassCredit.
	 */
	public static CourseSummary summarize(CourseScore[] src) {
		if (src == null) {
			return null;
		}
		// Sums highest score times credit for each course type; HashMap allows a null course type
		// as a key, so such records get their own group.
		HashMap<String, Float> creditType = new HashMap<String, Float>();
		// Sums credits for each course type; the sum is both the weight for that type and its
		// share of the credit totals.
		HashMap<String, Float> sumCreditByCourseType = new HashMap<String, Float>();
		float totalCredit = 0;
		float cnt = 0;
		for (int i = 0; i < src.length; i++) {
			String type = src[i].getCourseType();
			float max = findMax(src[i].getRegularScore(), src[i].getMidtermScore(), src[i].getFinalExamScore());
			float credit = src[i].getCredit();
			if (max >= 60) {
				cnt += credit;
			}

			if (creditType.containsKey(type)) {
				creditType.put(type, creditType.get(type) + (max * credit));
			} else {
				creditType.put(type, (max * credit));
			}

			if (sumCreditByCourseType.containsKey(type)) {
				sumCreditByCourseType.put(type, sumCreditByCourseType.get(type) + credit);
			} else {
				sumCreditByCourseType.put(type, credit);
			}
		}

		float sumUnrequiredCourseScore = 0, sumUnrequiredCourseCredit = 0, sumSubjectCredit = 0, sumPublicCredit = 0;

		// Every group, including the null one, adds its credits to totalCredit; only non-null
		// types go on to the category checks.
		for (Map.Entry<String, Float> entry : creditType.entrySet()) {
			String courseType = entry.getKey();
			float score = entry.getValue();
			float courseTypeCredit = sumCreditByCourseType.get(courseType);
			totalCredit += courseTypeCredit;
			if (courseType != null) {
				// Types that contain neither public-elective label feed the weighted average. For
				// example, one type with a 2-credit record scoring 90 and a 3-credit record
				// scoring 50 gives 180 + 150 = 330 over 5 credits, so avgGpa is 66 and
				// totalPassCredit is 2.
				if ((!courseType.contains("公共选修课")) && (!courseType.contains("校级公选课"))) {
					sumUnrequiredCourseScore += score;
					sumUnrequiredCourseCredit += courseTypeCredit;
				}
				// Public-elective types add to gxCredit; otherwise, types with either
				// subject-elective label add to zxCredit, and those still count in the average
				// above.
				if ((courseType.contains("公共选修课")) || (courseType.contains("校级公选课"))) {
					sumPublicCredit += courseTypeCredit;
				} else if ((courseType.contains("专业选修课")) || (courseType.contains("专业任选课"))) {
					sumSubjectCredit += courseTypeCredit;
				}
			}
		}
		CourseSummary result = new CourseSummary();
		// If no non-null type passes the filter, this is 0 / 0 in float arithmetic, and avgGpa
		// becomes NaN rather than throwing.
		result.avgGpa = sumUnrequiredCourseScore / sumUnrequiredCourseCredit;
		result.gxCredit = sumPublicCredit; // 公选学分
		result.zxCredit = sumSubjectCredit; // 专业选修课学分
		result.totalCredit = totalCredit; // 已修学分
		result.totalPassCredit = cnt; // 通过学分
		result.totalCreditCongx = sumUnrequiredCourseCredit;
		result.totalScore = sumUnrequiredCourseScore;
		return result;
	}

	/**
	 * Exchange sort in place, ascending by the joined text of term and course name compared
	 * without case, so it takes n squared comparisons. A null term or name joins as the text
	 * "null", a null element throws, and records with equal keys may change order.
	 */
	public static void sortByTerm(CourseScore[] src) {
		if (src == null) {
			return;
		}
		for (int i = 0; i < src.length; i++) {
			for (int j = i + 1; j < src.length; j++) {
				// Appending "".trim() adds nothing, so the key is just the term followed by the
				// course name.
				int result = new StringBuilder().append(src[i].term).append(src[i].courseName).append("".trim()).toString()
						.compareToIgnoreCase(new StringBuilder().append(src[j].term).append(src[j].courseName).append("".trim()).toString());
				if (result > 0) {
					CourseScore temp = src[i];
					src[i] = src[j];
					src[j] = temp;
				}
			}
		}
	}

	public void setCredit(float credit) {
		this.credit = credit;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setGradePoint(float gradePoint) {
		this.gradePoint = gradePoint;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isRequired() {
		return required;
	}

	public String getId() {
		return id;
	}

	public void setRegularScore(float regularScore) {
		this.regularScore = regularScore;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTerm() {
		return term;
	}

	public void setMidtermScore(float midtermScore) {
		this.midtermScore = midtermScore;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setFinalExamScore(float finalExamScore) {
		this.finalExamScore = finalExamScore;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getExamType() {
		return examType;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getClassNo() {
		return classNo;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCampus() {
		return campus;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDepartment() {
		return department;
	}

	public String getRemark() {
		return remark;
	}

	public float getCredit() {
		return credit;
	}

	public float getGradePoint() {
		return gradePoint;
	}

	public float getRegularScore() {
		return regularScore;
	}

	public float getMidtermScore() {
		return midtermScore;
	}

	public float getFinalExamScore() {
		return finalExamScore;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Gives fifteen values in a fixed order, with classNo placed between regularScore and
	 * midtermScore. Floats print via String.valueOf, so 3 becomes "3.0", and id, required, passed
	 * and timestamp are not included.
	 */
	public String[] toValues() {
		return new String[] { term, courseName, courseCode, examType, courseType, teacher, String.valueOf(credit), String.valueOf(gradePoint),
				String.valueOf(regularScore), classNo, String.valueOf(midtermScore), String.valueOf(finalExamScore), campus, department, remark };
	}

	@Override
	public String toString() {
		// Each value is followed by one space, so the result ends with a trailing space.
		String s = "";
		String[] temp = toValues();
		for (int i = 0; i < temp.length; i++) {
			s += temp[i] + " ";
		}
		return s;
	}
}
