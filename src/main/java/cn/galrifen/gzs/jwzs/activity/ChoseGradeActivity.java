/*
 * Shows the grade picker: it binds the list view, sets a "last step" left action and the title,
 * then starts a QueryGradeTask given this activity. Views are bound before the task starts.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

public class ChoseGradeActivity extends BaseExtrasActivity {

	ListView listView;

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		ViewHelper.setTitleLeftText(this, R.string.last_step);
		ViewHelper.setTitle(this, R.string.chose_grade);
	}

	private void loadData() {
		new QueryGradeTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_user);
		initViews();
		loadData();
	}

}
