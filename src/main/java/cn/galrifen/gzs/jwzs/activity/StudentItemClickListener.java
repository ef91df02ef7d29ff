/*
 * Opens UserInfoActivity for the tapped student, passing the list element at that position as the
 * Serializable extra student_info.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

class StudentItemClickListener implements AdapterView.OnItemClickListener {
	final QueryStudentTask outer;
	private final List studentList;

	StudentItemClickListener(QueryStudentTask queryStudentTask, List list) {
		outer = queryStudentTask;
		studentList = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		Intent intent = new Intent(outer.activity, UserInfoActivity.class);
		// The cast throws ClassCastException if a parsed element is not Serializable, so every
		// element must implement it.
		Serializable student = (Serializable) studentList.get(position);
		intent.putExtra("student_info", student);
		outer.activity.startActivity(intent);
	}
}
