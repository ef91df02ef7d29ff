/*
 * Shows the classes of one grade: it reads the "gradeId" extra into a field and starts
 * QueryClassTask with this activity, which fills the list view.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

public class ChoseClassActivity extends BaseExtrasActivity {
	
	ListView listView;

	String gradeId;
	


	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		ViewHelper.setTitleLeftText(this,R.string.last_step);
		ViewHelper.setTitle(this,R.string.chose_class);
	}

	/**
	 * gradeId is stored before the task starts, so the task can read it from this activity.
	 */
	private void loadClasses() {
		gradeId = getIntent().getStringExtra("gradeId");
		new QueryClassTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_user);
		initViews();
		loadClasses();
	}

}
