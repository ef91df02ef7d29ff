/*
 * Unit checks of two static rules on the entity classes. Course.toTimetableStrings turns
 * percent-separated session cells into a 6-by-5 grid of name@room strings. CourseScore.summarize
 * turns graded courses into a CourseSummary. The courses helper builds Course objects from raw
 * cells and passes them through Course.withTerm, which is where short cells fail.
 */
package cn.galrifen.gzs.jwzs.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the course table and the grade summary rest on. */
@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {

	static List<Course> courses(String... cells) {
		List<Course> parsed = new ArrayList<Course>();
		for (String cell : cells) {
			Course course = new Course();
			course.setSessionCode(cell);
			parsed.add(course);
		}
		return Course.withTerm("20120001", parsed);
	}

	@Test
	public void theTimeStringPlacesACourseByWeekdayAndFirstPeriod() {
		// Only the Monday periods 1-2 and Friday periods 9-10 land, at rows 0 and 4. Saturday,
		// Sunday and a cell with no period range leave the grid empty, so exactly two cells fill.
		// The Friday cell has an empty part between name and time yet still lands.
		String[][] table = Course.toTimetableStrings(courses(
				"高等数学%周一第1,2节{第1-16周}%王老师%A101",
				"概率论%%周五第9,10节{第1-16周}%周老师%D108",
				"体育%周六第3,4节{第1-16周}%吴老师%操场",
				"讲座%周日第1,2节%郑老师%礼堂",
				"实验%第2周周三%钱老师%C305"));
		assertEquals(6, table.length);
		assertEquals(5, table[0].length);
		assertEquals("高等数学@A101", table[0][0]);
		assertEquals("概率论@D108", table[4][4]);
		int filled = 0;
		for (String[] row : table) {
			for (String cell : row) {
				filled += cell == null ? 0 : 1;
			}
		}
		assertEquals(2, filled);
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void aCellOfFewerThanFourPartsIsRefused() {
		// A cell that splits into only two parts makes withTerm index past the end of its parts.
		courses("高等数学%周一第1,2节");
	}

	/**
	 * makeUp and retake go into the midterm and final-exam fields. The summary below counts the
	 * higher of the regular score and the make-up, as the 52 and 65 case shows.
	 */
	static CourseScore grade(String type, float credit, float score, float makeUp, float retake) {
		CourseScore grade = new CourseScore();
		grade.setCourseType(type);
		grade.setCredit(credit);
		grade.setRegularScore(score);
		grade.setMidtermScore(makeUp);
		grade.setFinalExamScore(retake);
		return grade;
	}

	@Test
	public void theSummaryWeighsTheBestScoreAndKeepsPublicElectivesApart() {
		CourseSummary summary = CourseScore.summarize(new CourseScore[] {
				grade("必修课", 4, 85, 0, 0),
				grade("必修课", 3, 52, 65, 0),
				grade("专业任选课", 2, 40, 0, 0),
				grade("公共选修课", 1, 99, 0, 0) });
		// Worked: the three non-public courses weigh 85*4 + 65*3 + 40*2 = 615 over 9 credits,
		// about 68.33. The public elective's 1 credit goes to gxCredit, and totalCredit is 10.
		// Pass credit is 8, leaving out the course scored 40. totalCreditCongx is 9, leaving out
		// the public elective.
		assertEquals((85 * 4 + 65 * 3 + 40 * 2) / 9.0, summary.avgGpa, 1e-4);
		assertEquals(1, summary.gxCredit, 0);
		assertEquals(2, summary.zxCredit, 0);
		assertEquals(10, summary.totalCredit, 0);
		assertEquals(8, summary.totalPassCredit, 0);
		assertEquals(9, summary.totalCreditCongx, 0);
		// A course only of an unrecognised type adds no weighted credit, so the average is 0/0,
		// which is NaN.
		assertTrue(Double.isNaN(CourseScore.summarize(new CourseScore[] { grade("校级公选课", 2, 80, 0, 0) }).avgGpa));
		assertNull(CourseScore.summarize(null));
	}
}
