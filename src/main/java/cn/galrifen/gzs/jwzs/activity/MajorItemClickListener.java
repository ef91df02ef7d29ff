/*
 * Item-click handler for the major list filled by QueryMajorTask: it opens ChoseGradeActivity with
 * the tapped IdLabel's key, as a string, under majorId, which QueryGradeTask reads.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galrifen.gzs.jwzs.model.IdLabel;

import java.util.List;

class MajorItemClickListener implements AdapterView.OnItemClickListener {
	final QueryMajorTask outer;
	private final List majorList;

	MajorItemClickListener(QueryMajorTask queryMajorTask, List list) {
		outer = queryMajorTask;
		majorList = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		Intent intent = new Intent(outer.activity, ChoseGradeActivity.class);
		// The id works as an index because ArrayAdapter reports each row's position as its id.
		IdLabel item = (IdLabel) majorList.get((int) id);
		intent.putExtra("majorId", String.valueOf(item.getKey()));
		outer.activity.startActivity(intent);
	}
}
