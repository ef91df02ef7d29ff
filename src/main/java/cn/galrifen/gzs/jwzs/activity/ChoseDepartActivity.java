/*
 * Shows the department picker: it binds the list view, sets a cancel left action and the title,
 * then starts a QueryDepartTask given this activity to load the entries. Views are bound before
 * the task starts.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

public class ChoseDepartActivity extends BaseExtrasActivity {
	ListView listView;

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		ViewHelper.setTitleLeftText(this, R.string.cancel);
		ViewHelper.setTitle(this, R.string.chose_depart);
	}

	private void loadData() {
		new QueryDepartTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_user);
		initViews();
		loadData();
	}
}
