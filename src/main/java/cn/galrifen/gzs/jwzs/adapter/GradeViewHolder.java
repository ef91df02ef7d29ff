package cn.galrifen.gzs.jwzs.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches a grade row's four text views and checkbox so GradeAdapter can rebind recycled rows
 * without lookups.
 */
class GradeViewHolder {
	final GradeAdapter adapter;
	TextView courseName;
	TextView courseType;
	TextView credit;
	TextView grade;
	CheckBox choiceJoin;
	GradeViewHolder(GradeAdapter adapter){
		this.adapter = adapter;
	}
}
