/*
 * Item-click handler for the grade list built by QueryGradeTask: it opens ChoseClassActivity and
 * passes the tapped GradeItem's id as the gradeId extra.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class GradeItemClickListener implements AdapterView.OnItemClickListener {
	final QueryGradeTask outer;
	private final List gradeList;

	GradeItemClickListener(QueryGradeTask queryGradeTask, List list) {
		outer = queryGradeTask;
		gradeList = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		Intent intent = new Intent(outer.activity, ChoseClassActivity.class);
		// Unlike the department and major listeners, this one indexes the list by position.
		intent.putExtra("gradeId", ((GradeItem) gradeList.get(position)).gradeId);
		outer.activity.startActivity(intent);
	}
}
