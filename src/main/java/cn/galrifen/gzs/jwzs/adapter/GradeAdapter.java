/*
 * Lists CourseScore entries in custom_grade_row rows using a cached view holder. setGrades can
 * sort the entries by term and flag the first entry of each new term and course name, which shows
 * a separator line in its row. Each row shows the exam type, course type, credit and the highest
 * of three scores, and a checkbox whose changes GradeCheckListener writes back to the entry's
 * required flag.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.CourseScore;

//成绩列表适配器类
public class GradeAdapter extends BaseAdapter {
	/**
	 * Package-visible so GradeCheckListener can update entries by index.
	 */
	CourseScore[] grades;
	private LayoutInflater inflater;
	
	public GradeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public void setGrades(CourseScore[] c,boolean action) {
		if(action){
			CourseScore.sortByTerm(c);
			if(c!=null){
				String cacheName = null;
				// Walks the sorted entries, setting passed on each whose term plus course name
				// differs from the previous entry's; the first entry is never set, for example
				// A-x, A-x, A-y sets only the third.
				for(CourseScore m : c){
					if(cacheName==null){
						cacheName = m.getTerm()+m.getCourseName();
					}else if(!cacheName.equals(m.getTerm()+m.getCourseName())){
						cacheName = m.getTerm()+m.getCourseName();
						m.setPassed(true);
					}
				}			
			}
		}
		// Stored as given, so the adapter and its caller share the same array.
		this.grades = c;
	}
	@Override
	public int getCount() {
		if(grades==null)return 0;
		return grades.length;
	}
	@Override
	public Object getItem(int position) {
		if(grades==null)return 0;
		return grades[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GradeViewHolder holder;
		if(view==null){
			view = inflater.inflate(R.layout.custom_grade_row, null);
			holder = new GradeViewHolder(this);
			holder.courseName = (TextView)view.findViewById(R.id.courseName);
			holder.courseType = (TextView)view.findViewById(R.id.courseType);
			holder.credit = (TextView)view.findViewById(R.id.credit);
			holder.grade = (TextView)view.findViewById(R.id.grade);
			holder.choiceJoin = (CheckBox)view.findViewById(R.id.choice_join);
			view.setTag(holder);
		}else{
			holder = (GradeViewHolder)view.getTag();
		}
		if(grades!=null){
			if(grades[position].isPassed()){
				view.findViewById(R.id.gradeLine).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.gradeLine).setVisibility(View.GONE);
			}
			// The courseName label shows the exam type.
			holder.courseName.setText(grades[position].getExamType());
			holder.courseType.setText(grades[position].getCourseType());		
			holder.credit.setText(String.valueOf(grades[position].getCredit()));			
			// The grade shown is the largest of the regular, midterm and final scores.
			float grade = CourseScore.findMax(grades[position].getRegularScore(), grades[position].getMidtermScore(), grades[position].getFinalExamScore());
			holder.grade.setText(String.valueOf(grade));
			// The tag is set before setChecked so the listener left from an earlier bind, which
			// fires on setChecked, writes the value into this row's entry rather than the old one.
			holder.choiceJoin.setTag(Integer.valueOf(position));
			holder.choiceJoin.setChecked(grades[position].isRequired());
			holder.choiceJoin.setOnCheckedChangeListener(new GradeCheckListener(this));
		}
		return view;		
	}

}
