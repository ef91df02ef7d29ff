/*
 * Shows a student's course scores in a list, with one row for each CourseScore record. setCourses
 * sorts the array by term. It then flags the first record of each new term-and-course group, and
 * getView shows a separator line on those rows. Rows are recycled through CourseHolder, which
 * keeps the row's text views found once per inflated row.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.CourseScore;

public class CourseAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private CourseScore[] courses;
	
	public CourseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * After the sort, runs of equal term plus course name sit next to each other. Only a record
	 * whose key differs from the one before it gets setPassed(true), and the first record never
	 * does. Example: keys A,A,B,B,C mark the third and fifth records. A null array leaves the
	 * adapter with no rows.
	 */
	public void setCourses(CourseScore[] courses) {
		CourseScore.sortByTerm(courses);
		if(courses != null) {
			String temp = null;
			for(CourseScore score : courses) {
				if(temp == null) {
					temp = score.getTerm() + score.getCourseName();
				} else {
					if(!temp.equals(score.getTerm() + score.getCourseName())) {
						temp = score.getTerm() + score.getCourseName();
						score.setPassed(true);
					}
				}
			}
		}
		this.courses = courses;
	}

	@Override
	public int getCount() { 
		return courses == null? 0 : courses.length;
	}

	@Override
	public Object getItem(int position) {
		// With no data this returns the Integer 0 rather than a course.
		return courses == null? 0 : courses[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.data_row, null);
			holder = new CourseHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.courseName);
			holder.typeView = (TextView) convertView.findViewById(R.id.courseType);
			holder.creditView = (TextView) convertView.findViewById(R.id.credit);
			holder.gradeView = (TextView) convertView.findViewById(R.id.grade);
			
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}
		
		if(courses != null) {
			// The passed flag set in setCourses decides whether the gradeLine separator shows. The
			// visibility is set in both branches because recycled rows keep the previous row's
			// state.
			if(courses[position].isPassed()) {
				convertView.findViewById(R.id.gradeLine).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.gradeLine).setVisibility(View.GONE);
			}
			// The name view gets the exam type, not the course name.
			holder.nameView.setText(courses[position].getExamType());
			holder.typeView.setText(courses[position].getCourseType());
			holder.creditView.setText(String.valueOf(courses[position].getCredit()));
			// The grade cell shows whatever CourseScore.findMax gives for the regular, midterm and
			// final scores.
			holder.gradeView.setText(String.valueOf(CourseScore.findMax(
					courses[position].getRegularScore(), 
					courses[position].getMidtermScore(), 
					courses[position].getFinalExamScore() )));
		}
		
		return convertView;
	}
}
