/*
 * Lets the user pick contacts from a flat ContactsAdapter2 over an in-memory contacts list. Picked
 * contacts show in a horizontal strip, and a finish button tracks the count. A non-cancelable
 * progress dialog is shown in onCreate. A ContactsLoadThread given this activity starts only in
 * onServiceReady, after the views and adapter exist. loadHandler, a ContactsHandler built with
 * this activity on the main thread, is available to that load path, and back sets result code 1.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.ContactListener;
import cn.galrifen.gzs.jwzs.adapter.ContactsAdapter2;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import java.util.ArrayList;
import java.util.List;

public class CopyOfChoseContactsActivity extends BaseServiceActivity implements
		ContactListener {
	public static String CHECKED_INFO = "checkedInfo";
	ContactsAdapter2 adapter;
	private ListView listView;
	private LinearLayout resultLayout;
	private HorizontalScrollView scrollView;
	private Button contactNumButton;
	EditText pushSendEdit;
	private TextView titleText;
	ProgressDialog progressDialog;
	private Handler handler = new Handler();
	/**
	 * Handed to ContactsAdapter2 in onCreate, so the adapter and the load path share this list
	 * object.
	 */
	List contacts = new ArrayList();
	Handler loadHandler = new ContactsHandler(this);

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter); // 设置联系人列表的内容
		titleText = (TextView) findViewById(R.id.ivTitleName);
		titleText.setText(getString(R.string.add_contacts));
		titleText.setVisibility(View.VISIBLE);
		resultLayout = (LinearLayout) findViewById(R.id.chose_result_layout);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizon_sv);
		pushSendEdit = (EditText) findViewById(R.id.push_send_et);
		pushSendEdit.setVisibility(View.VISIBLE);
		contactNumButton = (Button) findViewById(R.id.contact_num);
		contactNumButton
				.setOnClickListener(new SendMessageClickListener2(this));
	}

	/**
	 * A positive count formats the count into the button text and enables the button. A count of
	 * zero or less disables it and replaces the text with the plain finished label. For example, 2
	 * shows the formatted text with 2, and 0 shows only the finished label.
	 */
	@Override
	public void onSelectionCountChanged(int count) {
		contactNumButton.setText(String.format(
				getString(R.string.chose_contacts_finished), count));
		if (count > 0) {
			contactNumButton.setClickable(true);
			contactNumButton.setTextColor(getResources().getColor(
					R.color.white));
			contactNumButton
					.setBackgroundResource(R.drawable.chose_contacts_btn_selector);
		} else {
			contactNumButton.setClickable(false);
			contactNumButton.setTextColor(getResources().getColor(
					R.color.sc_gray));
			contactNumButton
					.setBackgroundResource(R.color.btn_unclickable_color);
			contactNumButton.setText(R.string.finished);
		}
	}

	@Override
	public void addContact(View v) {
		// The strip is scrolled fully right so the newest picked contact stays visible.
		resultLayout.addView(v);
		scrollView.fullScroll(View.FOCUS_RIGHT);// 设置滚动条位置始终在最后
	}

	@Override
	protected void onServiceReady(CoreService2 service) {
		super.onServiceReady(service);
		// A service that reports it is not connected gets deleteFriend with the stored username
		// and password. A RemoteException is only printed, and loading still starts afterwards.
		try {
			if (!service.isConnected()) {
				AccountManager am = AccountManager.getInstance();
				service.deleteFriend(am.getUsername(), am.getPassword());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Loading starts once the service is bound, after the views and the adapter are set up.
		new ContactsLoadThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_object_layout);
		// The adapter must exist before initViews attaches it to the list.
		adapter = new ContactsAdapter2(this, contacts);
		adapter.setListener(this);
		initViews();
		// Not cancelable, so back cannot dismiss it while contacts load.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 1 before the default handling runs.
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

	/**
	 * Removes a strip view that addContact had added.
	 */
	@Override
	public void revomeContact(View v) {
		resultLayout.removeView(v);
	}
}
