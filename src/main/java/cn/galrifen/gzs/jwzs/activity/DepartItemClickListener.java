/*
 * Item-click handler for the department list filled by QueryDepartTask: it opens
 * ChoseMajorActivity with the tapped department's code, as a string, under the departId extra.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galrifen.gzs.jwzs.model.CodeMessage;

import java.util.List;

class DepartItemClickListener implements AdapterView.OnItemClickListener {
	final QueryDepartTask outer;
	private final List departList;

	DepartItemClickListener(QueryDepartTask queryDepartTask, List list) {
		outer = queryDepartTask;
		departList = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		Intent intent = new Intent(outer.activity, ChoseMajorActivity.class);
		// ArrayAdapter reports each row's position as its id, so the id matches the index of the
		// label the task built from this list.
		CodeMessage item = (CodeMessage) departList.get((int) id);
		intent.putExtra("departId", String.valueOf(item.getCode()));
		outer.activity.startActivity(intent);
	}
}
