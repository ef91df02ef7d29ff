/*
 * Item-click handler for the class list built by QueryClassTask: it opens ChoseStudentActivity for
 * the tapped class, passing the class code as a string under classId and its text under className.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galrifen.gzs.jwzs.model.TextCode;

import java.util.List;

class ChoseClassItemListener implements AdapterView.OnItemClickListener {
	final QueryClassTask outer;
	private final List departList;

	ChoseClassItemListener(QueryClassTask queryClassTask, List list) {
		outer = queryClassTask;
		departList = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		Intent intent = new Intent(outer.choseClassActivity, ChoseStudentActivity.class);
		// The row id, cast to int, is what indexes departList, so ids must line up with list
		// positions.
		TextCode item = (TextCode) departList.get((int) id);
		intent.putExtra("classId", String.valueOf(item.getCode()));
		intent.putExtra("className", item.getText());
		outer.choseClassActivity.startActivity(intent);
	}
}
