/*
 * Lets the user pick contacts from a grouped list. Each picked contact appears as a view in a
 * horizontally scrolling strip, and a finish button's label and clickability follow how many are
 * picked. The GroupContactAdapter reports back through the GroupContactListener methods, which add
 * or remove strip views and pass the new count. The list is reloaded on every resume, and on
 * changes under the provider's content URI while an observer is registered between onResume and
 * onPause. On destroy the adapter's cursor and database are closed.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import cn.galrifen.gzs.jwzs.adapter.GroupContactAdapter;
import cn.galrifen.gzs.jwzs.adapter.GroupContactListener;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.service.CoreService2;

public class ChoseContactsActivity extends BaseServiceActivity implements GroupContactListener {
	public static String CHECKED_INFO = "checkedInfo";
	GroupContactAdapter adapter;
	private ListView listView;
	private LinearLayout resultLayout;
	private HorizontalScrollView scrollView;
	private Button contactNumButton;
	EditText pushSendEdit;
	private TextView titleText;
	Handler handler = new Handler();
	/**
	 * Built once with this activity. It is registered only from onResume to onPause, so provider
	 * changes while paused are not watched.
	 */
	private ContactsChangeObserver observer = new ContactsChangeObserver(this);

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
		contactNumButton.setOnClickListener(new SendMessageClickListener(this));
	}

	/**
	 * A positive count formats the count into the finished text and enables the button. A count of
	 * zero or less disables it and overwrites that text with the plain finished label. So 3 shows
	 * the formatted string with 3, and 0 shows only the finished label.
	 */
	@Override
	public void onSelectionCountChanged(int count) {
		contactNumButton.setText(String.format(
				getString(R.string.chose_contacts_finished), count));
		if (count > 0) {
			contactNumButton.setClickable(true);
			contactNumButton.setTextColor(getResources().getColor(R.color.white));
			contactNumButton
					.setBackgroundResource(R.drawable.chose_contacts_btn_selector);
		} else {
			contactNumButton.setClickable(false);
			contactNumButton.setTextColor(getResources().getColor(R.color.sc_gray));
			contactNumButton.setBackgroundResource(R.color.btn_unclickable_color);
			contactNumButton.setText(R.string.finished);
		}
	}

	/**
	 * The adapter hands over the view for a newly picked contact. The strip is scrolled fully
	 * right so the newest entry stays visible.
	 */
	@Override
	public void addContact(View v) {
		resultLayout.addView(v);
		scrollView.fullScroll(View.FOCUS_RIGHT);// 设置滚动条位置始终在最后
	}

	/**
	 * After the base class handles the bound service, a service that reports it is not connected
	 * gets deleteFriend with the stored username and password. A RemoteException is only printed.
	 */
	@Override
	protected void onServiceReady(CoreService2 service) {
		super.onServiceReady(service);
		try {
			if (!service.isConnected()) {
				AccountManager am = AccountManager.getInstance();
				service.deleteFriend(am.getUsername(), am.getPassword());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same reload step that onResume runs, exposed for callers outside the lifecycle.
	 */
	public void reloadContacts() {
		adapter.loadGroups();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_object_layout);
		// Must be set here, because onResume and onPause use it to register and unregister the
		// observer.
		resolver = getContentResolver();
		adapter = new GroupContactAdapter(this);
		// The listener is set before initViews attaches the adapter, so count and strip callbacks
		// reach this activity from the start.
		adapter.setListener(this);
		initViews();
	}

	/**
	 * The adapter null check covers an onCreate that stopped before the adapter was built. An
	 * already-closed cursor is skipped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			Cursor cursor = adapter.getCursor();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			SQLiteDatabase db = adapter.getDatabase();
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Back sets result code 1 before the key goes to the default handling.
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
		resolver.unregisterContentObserver(observer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.loadGroups();// 更新联系人列表
		resolver.registerContentObserver(ZSCommProvider.contentUri, true, observer);
	}

	private ContentResolver resolver;

	/**
	 * Undoes addContact for a view the adapter passes back.
	 */
	@Override
	public void revomeContact(View v) {
		resultLayout.removeView(v);
	}
}
