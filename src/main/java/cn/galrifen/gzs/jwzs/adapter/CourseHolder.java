/*
 * Caches the four text views of a course row, so a recycled row skips the findViewById calls.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.TextView;

class CourseHolder {
	final CourseAdapter adapter;
	TextView nameView;
	TextView typeView;
	TextView creditView;
	TextView gradeView;
	
	CourseHolder(CourseAdapter adapter) {
		this.adapter = adapter;
	}
}
