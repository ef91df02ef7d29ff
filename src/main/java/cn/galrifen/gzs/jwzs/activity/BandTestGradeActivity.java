/*
 * Holds the input form for querying band test grades by name and number. The click listener and
 * the four runnables are helper objects that receive this activity and share its fields, including
 * the edits, the tip text and the name, number and result strings. onCreate wires the query button
 * and starts queryRunnable on a new background thread.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

public class BandTestGradeActivity extends BaseExtrasActivity {

	EditText nameEdit, numberEdit;
	Dialog progressDialog;
	TextView tipText;
	String name;
	String number;
	String result;

	/**
	 * Created on the main thread during construction, so runnables posted to it run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	private Button queryButton;

	View.OnClickListener queryClickListener = new SearchClickListener(this);

	public Runnable queryRunnable = new LoadUserNameRunnable(this);

	public Runnable resultRunnable = new UpdateTextRunnable(this);

	public Runnable errorRunnable = new QueryGradeRunnable(this);
	Runnable dismissRunnable = new ShowResultRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_band_test_grade);
		nameEdit = (EditText) findViewById(R.id.stuTestName);
		numberEdit = (EditText) findViewById(R.id.stuTestNo);
		tipText = (TextView) findViewById(R.id.bandTestTip);
		queryButton = (Button) findViewById(R.id.queryGradetBtn);
		queryButton.setOnClickListener(queryClickListener);
		ViewHelper.setTitle(this, "四六级成绩查询");
		ViewHelper.setBackButton(this);
		// This first runnable runs off the UI thread as soon as the form is shown, before any
		// button press.
		new Thread(queryRunnable).start();
	}
}
