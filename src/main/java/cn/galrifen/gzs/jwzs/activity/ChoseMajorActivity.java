/*
 * Shows the major picker: it binds the list view, sets a "last step" left action and the title,
 * then starts a QueryMajorTask given this activity. The view setup runs before loading begins.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

public class ChoseMajorActivity extends BaseExtrasActivity {

	ListView listView;
	int pendingIndex;

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		ViewHelper.setTitleLeftText(this, R.string.last_step);
		ViewHelper.setTitle(this, R.string.chose_major);
	}

	private void loadData() {
		new QueryMajorTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_user);
		initViews();
		loadData();
	}
}
