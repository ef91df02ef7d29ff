/*
 * Lets the user pick classes to bind from a contact-style list, once the core service is ready.
 * Picked entries are added as views to a horizontal result strip, which scrolls to show the newest
 * one. The confirm button's text, color and clickability follow the selection count. A bind
 * request runs on its own thread and reports back through BindResultHandler.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.ContactsAdapter;
import cn.galrifen.gzs.jwzs.adapter.GroupContactListener;
import cn.galrifen.gzs.jwzs.service.CoreService2;

public class BoundClassActivity extends BaseServiceActivity implements
		GroupContactListener {
	ContactsAdapter adapter;
	ListView listView;
	private Button contactButton;
	private LinearLayout resultLayout;
	private TextView titleText;
	/**
	 * BindResultHandler is created with this activity and receives the outcome of the bind request
	 * thread.
	 */
	Handler handler = new BindResultHandler(this);

	HorizontalScrollView scrollView;

	public static String CHECKED_INFO = "checkedInfo";

	ProgressDialog progressDialog = null;

	/**
	 * Hands the chosen items to a separate thread, so the bind request does not block the UI
	 * thread.
	 */
	void showClasses(String[] result) {
		new BindRequestThread(this, result).start();
	}

	private void loadClasses() {
		new LoadRoomsTask(this).execute();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		titleText = (TextView) findViewById(R.id.ivTitleName);
		titleText.setText("绑定班级");
		titleText.setVisibility(View.VISIBLE);
		resultLayout = (LinearLayout) findViewById(R.id.chose_result_layout);

		/**
		 * 显示结果的scrollview
		 */
		scrollView = (HorizontalScrollView) findViewById(R.id.horizon_sv);
		scrollView.setVisibility(View.VISIBLE);
		contactButton = (Button) findViewById(R.id.contact_num);
		contactButton.setOnClickListener(new BindClickListener(this));
	}

	/**
	 * The count is first formatted into the button text, for example 3 gives the "finished" label
	 * with 3. At 0 or below, the button is disabled, greyed out, and its text is replaced by the
	 * plain finished label.
	 */
	@Override
	public void onSelectionCountChanged(int count) {
		contactButton.setText(String.format(
				getString(R.string.chose_contacts_finished), count));
		if (count <= 0) {
			contactButton.setClickable(false);
			contactButton.setTextColor(getResources().getColor(R.color.sc_gray));
			contactButton.setBackgroundResource(R.color.btn_unclickable_color);
			contactButton.setText(R.string.finished);
		} else {
			contactButton.setClickable(true);
			contactButton.setTextColor(getResources().getColor(R.color.white));
			contactButton
					.setBackgroundResource(R.drawable.chose_contacts_btn_selector);
		}
	}

	/**
	 * The scroll is posted rather than run directly, so it happens after the new view has been
	 * laid out and the strip's width includes it.
	 */
	@Override
	public void addContact(View v) {
		resultLayout.addView(v);
		handler.post(new ScrollDownRunnable(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_object_layout);
		initViews();
	}

	/**
	 * Classes are loaded only after the service connection is ready, not in onCreate.
	 */
	@Override
	protected void onServiceReady(CoreService2 service) {
		loadClasses();
	}

	/**
	 * Result code 1 is set before super handles the back key, so the caller receives it when this
	 * activity finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(1);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void revomeContact(View v) {
		resultLayout.removeView(v);
	}
}
