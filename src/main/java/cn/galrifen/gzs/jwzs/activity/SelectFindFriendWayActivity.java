/*
 * Entry screen for adding contacts: search by a typed key, browse by condition in
 * ChoseDepartActivity, or, for teachers only, bind a class. A search shows a non-cancelable
 * progress dialog and runs SearchUserRunnable on a new thread. The runnable calls searchUser
 * against the bound service, and SearchResultHandler receives the outcome. progressDialog and
 * searchKey are package-visible fields that these helper classes can reach.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.smack.SearchUser;
import cn.galrifen.gzs.jwzs.smack.UserType;

public class SelectFindFriendWayActivity extends BaseServiceActivity implements View.OnClickListener{
	Handler handler = new SearchResultHandler(this);

	private Runnable searchRunnable = new SearchUserRunnable(this);

	ProgressDialog progressDialog = null;
	String searchKey = null;
	
	private TextView hintText;
	private EditText searchEdit;

	/**
	 * A plain pass-through to the bound service; a RemoteException goes to the caller instead of
	 * being caught here.
	 */
	SearchUser searchUser(String xmppName) throws RemoteException {
		return service.searchUserByJid(xmppName);
	}

	private void initViews() {
		ViewHelper.setBackButton(this);
		ViewHelper.setTitle(this, R.string.add);
		UserDao userDao = new UserDao();
		// The bind-class button is shown and wired only when the current user's presence equals
		// UserType.teacher. The other two buttons are shown for everyone.
		if (userDao.getCurrentUser().getPresence() == UserType.teacher) {
			ViewHelper.showViewWithClick(this, R.id.bindClassBtn, this);
		}
		ViewHelper.showViewWithClick(this, R.id.find_user_btn, this);
		ViewHelper.showViewWithClick(this, R.id.condition_btn, this);
		hintText = (TextView) findViewById(R.id.textView);
		searchEdit = (EditText) findViewById(R.id.s_no_et);
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_user_btn:
			// The key is trimmed and stored in the field for the search thread. An empty key or an
			// unavailable network stops here with a toast, before any dialog opens.
			searchKey = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(searchKey)) {
				ToastUtil.showToast(this, "输入不能为空！");
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showCenteredToast(this, "网络不可用!");
				return;
			}
			progressDialog = new ProgressDialog(this);
			// Not cancelable, so the dialog stays up until code elsewhere dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setTitle("搜索中...");
			progressDialog.show();
			// Each click starts a new thread, but all of them run the same Runnable instance.
			new Thread(searchRunnable).start();
			break;
		case R.id.condition_btn:
			Intent i = new Intent(this, ChoseDepartActivity.class);
			startActivity(i);
			break;
		case R.id.bindClassBtn:
			startActivity(new Intent(this, BoundClassActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_find_friend_way);
		initViews();
	}


}
