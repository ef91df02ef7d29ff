/*
 * Carries parseCourses output: courses, year and term options, selected values, and the producing
 * parser.
 */
package cn.galrifen.gzs.jwzs;

import java.util.List;

public class ParseResult {
	List courses;
	List years;
	List terms;
	String selectedYear;
	String selectedTerm;
	final CoursePageParser parser;

	public ParseResult(CoursePageParser parser) {
		this.parser = parser;
	}
}
