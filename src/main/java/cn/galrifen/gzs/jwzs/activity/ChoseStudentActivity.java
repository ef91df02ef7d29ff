/*
 * Shows the students of one class: the title comes from the "className" intent extra, the left
 * action is "last step", and a QueryStudentTask given this activity loads the list once the views
 * are bound.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

public class ChoseStudentActivity extends BaseExtrasActivity {

	ListView listView;

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		ViewHelper.setTitleLeftText(this, R.string.last_step);
		ViewHelper.setTitle(this, getIntent().getStringExtra("className"));
	}

	private void loadData() {
		new QueryStudentTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_user);
		initViews();
		loadData();
	}

}
