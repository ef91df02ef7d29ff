/*
 * Parses one HTML page, held by the instance, into entity objects with Jsoup. parseStudentInfo
 * reads labels by id and keeps the text after a colon. parseCourses reads the first element of
 * class datelist: in each of its tables, the first row is a header that maps column titles to
 * indexes, and every later row becomes a CourseScore. parseScore turns numeric cells into floats.
 */
package cn.galrifen.gzs.jwzs;

import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.CourseScore;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PageParser {

	String html;

	public PageParser(String html) {
		this.html = html;
	}

	/**
	 * Returns 0 for text that is not a float, such as a blank cell or a grade word; a null score
	 * throws from trim().
	 */
	public static float parseScore(String score) {
		float result = 0;
		try {
			result = Float.parseFloat(score.trim());
		} catch (NumberFormatException exception) {
		}
		return result;
	}

	/**
	 * Returns null for null HTML; Label3, Label5, Label6, Label7 and Label8 must all exist, or
	 * text() is called on null and throws.
	 */
	public Attachment parseStudentInfo() {
		if (html == null) {
			return null;
		}
		Document document = Jsoup.parse(html);
		Attachment studentInfo = new Attachment();

		String value = document.getElementById("Label3").text();
		// Accepts an ASCII or a full-width colon; if neither is found, start is -1 and
		// substring(0) keeps the whole text, e.g. "学号：123" becomes "123".
		int start = value.indexOf(':');
		if (start == -1) {
			start = value.indexOf('：');
		}
		value = value.substring(start + 1);
		studentInfo.setFileName(value.trim());
		value = document.getElementById("Label5").text();
		start = value.indexOf(':');
		if (start == -1) {
			start = value.indexOf('：');
		}
		value = value.substring(start + 1);
		studentInfo.setFilePath(value.trim());
		value = document.getElementById("Label6").text();
		start = value.indexOf(':');
		if (start == -1) {
			start = value.indexOf('：');
		}
		value = value.substring(start + 1);
		studentInfo.setMimeType(value.trim());

		value = document.getElementById("Label7").text();
		// Label7 is stored as it is, with no colon stripping or trimming.
		studentInfo.setUrl(value);

		value = document.getElementById("Label8").text();
		start = value.indexOf(':');
		if (start == -1) {
			start = value.indexOf('：');
		}
		value = value.substring(start + 1);
		studentInfo.setChecksum(value.trim());
		return studentInfo;
	}

	/**
	 * 解析成绩
	 */
	public List parseCourses() {
		if (html == null) {
			return null;
		}
		Document document = Jsoup.parse(html);

		List courses = new LinkedList();
		// Only the first datelist element is read; if there is none, an empty list is returned,
		// while null HTML returns null.
		Elements datalists = document.getElementsByClass("datelist");
		if (datalists == null || datalists.size() <= 0) {
			return courses;
		}
		Element datalist = datalists.get(0);
		Elements tables = datalist.getElementsByTag("table");
		for (Element table : tables) {
			Elements trs = table.getElementsByTag("tr");
			Map<String, Integer> titles = new HashMap<String, Integer>();
			Elements tds = trs.get(0).getElementsByTag("td");

			for (int i = 0; i < tds.size(); ++i) {
				// Header text is trimmed before mapping; a repeated title keeps its last column
				// index.
				titles.put(tds.get(i).text().trim(), i);
			}

			// Row 0 is the header. A row with fewer cells than a mapped index throws
			// IndexOutOfBoundsException, and a table with no rows fails at trs.get(0).
			for (int i = 1; i < trs.size(); ++i) {
				tds = trs.get(i).getElementsByTag("td");
				CourseScore course = new CourseScore();
				// Titles must match exactly and unknown titles are ignored; HashMap order has no
				// effect because each title calls a different setter.
				for (Map.Entry<String, Integer> entry : titles.entrySet()) {
					String title = entry.getKey();
					int index = entry.getValue();
					if (title.equals("学年")) {
						course.setTerm(tds.get(index).text());
					} else if (title.equals("学期")) {
						course.setCourseName(tds.get(index).text());
					} else if (title.equals("课程代码")) {
						course.setCourseCode(tds.get(index).text());
					} else if (title.equals("课程名称")) {
						course.setExamType(tds.get(index).text());
					} else if (title.equals("课程性质")) {
						course.setCourseType(tds.get(index).text());
					} else if (title.equals("课程归属")) {
						course.setTeacher(tds.get(index).text());
					} else if (title.equals("学分")) {
						// Numeric columns go through parseScore, so blank or non-numeric cells
						// become 0.
						course.setCredit(parseScore(tds.get(index).text()));
					} else if (title.equals("绩点")) {
						course.setGradePoint(parseScore(tds.get(index).text()));
					} else if (title.equals("成绩")) {
						course.setRegularScore(parseScore(tds.get(index)
								.text()));
					} else if (title.equals("辅修标记")) {
						course.setClassNo(tds.get(index).text());
					} else if (title.equals("补考成绩")) {
						course.setMidtermScore(parseScore(tds.get(index)
								.text()));
					} else if (title.equals("重修成绩")) {
						course.setFinalExamScore(parseScore(tds.get(index)
								.text()));
					} else if (title.equals("学院名称")) {
						course.setCampus(tds.get(index).text());
					} else if (title.equals("备注")) {
						course.setDepartment(tds.get(index).text());
					} else if (title.equals("重修标记")) {
						course.setRemark(tds.get(index).text());
					}
				}
				courses.add(course);
			}
		}

		return courses;
	}

}
