/*
 * Builds a User from whichever extra the intent carries. readUser turns the username into a full
 * JID by appending the configured server when no '@' is present, then initViews fills the profile
 * views. The add button does not dispatch directly; it broadcasts an AddFriendConfig limited to
 * this app's package. handleAddFriendConfig turns a received config into dispatch type 5, and
 * delete dispatches type 4. Both go through an UpdateTaskDispatcher that only exists after
 * onServiceReady. Results return through onSuccess and onFailure with the same type code.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.UpdateTaskDispatcher;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.manager.UserManager;
import cn.galrifen.gzs.jwzs.model.ContactWrapper;
import cn.galrifen.gzs.jwzs.model.VCard2;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.TaskEventListener;
import cn.galrifen.gzs.jwzs.smack.SearchUser;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户资料：来自用户搜索（search.user.info）、学生列表（student_info）或用户资料查询（user_info），
 * 可加为好友（先设置花名册分组，再发送订阅请求）或删除好友。
 */
public class UserInfoActivity extends BaseServiceActivity implements View.OnClickListener, TaskEventListener {

	/**
	 * Action of the in-app broadcast that carries an AddFriendConfig. onCreate registers a filter
	 * for this same action, so this screen also receives its own broadcast.
	 */
	public static final String ACTION_ADD_FRIEND = "cn.galrifen.gzs.jwzs.add.friend";

	private User user;
	/**
	 * Full JID built in readUser; null when the user has no username.
	 */
	private String jid;
	private EditText messageEdit;
	/**
	 * Null until onServiceReady; dispatch treats null as a failure.
	 */
	private UpdateTaskDispatcher dispatcher;
	private AddFriendReceiver addFriendReceiver = new AddFriendReceiver(this);

	/**
	 * 加好友的设置，经广播交给AddFriendReceiver
	 */
	public static class AddFriendConfig implements Parcelable {
		/**
		 * Must be named CREATOR so getParcelableExtra can rebuild the config from a parcel.
		 */
		public static final Parcelable.Creator<AddFriendConfig> CREATOR = new AddFriendConfigCreator();
		private String userId;
		private String userName;
		private String message;
		/**
		 * Set to the sending activity's class name in onClick.
		 */
		private String source;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setSource(String source) {
			this.source = source;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Same order as AddFriendConfigCreator reads.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(userId);
			dest.writeString(userName);
			dest.writeString(message);
			dest.writeString(source);
		}
	}

	/**
	 * Copies the student's name and number. When a VCard exists, it also copies five card fields
	 * into the User setters exactly as mapped below. Without a card, only the first two fields are
	 * set.
	 */
	private static User fromStudent(ContactWrapper student) {
		User user = new User();
		user.setUsername(student.getName());
		user.setRealName(student.getNumber());
		VCard2 card = student.getVCard();
		if (card != null) {
			user.setDepartment(card.getUserFace());
			user.setEmail(card.getBirthday());
			user.setEnrollmentYear(card.getHobby());
			user.setAddress(card.getSex());
			user.setClassNo(card.getSignature());
		}
		return user;
	}

	/**
	 * Checks search.user.info first, then student_info, then user_info. user must end up non-null,
	 * because its username is read right after.
	 */
	private void readUser(Intent intent) {
		SearchUser searchUser = intent.getParcelableExtra("search.user.info");
		if (searchUser != null) {
			user = UserManager.fromSearchUser(searchUser);
		} else if (intent.hasExtra("student_info")) {
			user = fromStudent((ContactWrapper) intent.getSerializableExtra("student_info"));
		} else {
			user = intent.getParcelableExtra("user_info");
		}
		jid = user.getUsername();
		// Example: "user1" with the server preference "galrifen" becomes "user1@galrifen"; a name
		// that already contains '@' is kept unchanged.
		if (jid != null && jid.indexOf('@') < 0) {
			jid = jid + "@" + PreferenceUtil.getString(this, "server", "galrifen");
		}
	}

	private void initViews(Intent intent) {
		ViewHelper.setBackButton(this);
		ViewHelper.setTitle(this, R.string.user_info_title);
		// The avatar URL is read from the department field, which is where fromStudent stores the
		// card's face value.
		ImageLoader.getInstance().displayImage(user.getDepartment(), (ImageView) findViewById(R.id.user_face),
				ViewHelper.createImageOptions());
		// Ids and values are paired by index, so both arrays must keep the same order and length,
		// eight entries each.
		ViewHelper.setTextArray(this, new int[] { R.id.user_name, R.id.user_nickname, R.id.user_sex,
				R.id.user_birthday, R.id.user_hobby, R.id.user_introduce, R.id.user_signature, R.id.user_class },
				new CharSequence[] { user.getUsername(), user.getRealName(), user.getAddress(), user.getEmail(),
						user.getEnrollmentYear(), user.getPhone(), user.getClassNo(), user.getSignature() });
		messageEdit = (EditText) findViewById(R.id.verify_message);
		// The add button and the verify field show by default, since a missing extra counts as
		// true. The delete button appears only when the extra is set explicitly.
		if (intent.getBooleanExtra("isShowAddBtn", true)) {
			ViewHelper.showViewWithClick(this, R.id.add_friend_btn, this);
			messageEdit.setVisibility(View.VISIBLE);
		}
		if (intent.getBooleanExtra("isShowDelBtn", false)) {
			ViewHelper.showViewWithClick(this, R.id.del_friend_btn, this);
		}
	}

	/**
	 * 加好友：花名册设置到默认分组，然后发送带验证信息的订阅请求
	 */
	void handleAddFriendConfig(AddFriendConfig config) {
		// Type 5 data: JID, display name, a null third entry, and the verify message.
		dispatch(5, new String[] { config.userId, config.userName, null, config.message });
	}

	/**
	 * The binder runs the roster action on the dispatcher's worker; without the service it fails.
	 */
	private void dispatch(int type, String[] data) {
		// A missing dispatcher goes through the same RemoteException path, so the user gets one
		// failure toast in both cases.
		try {
			if (dispatcher == null)
				throw new RemoteException("service not bound");
			dispatcher.dispatch(type, data);
		} catch (RemoteException e) {
			onFailure(type);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_friend_btn:
			AddFriendConfig config = new AddFriendConfig();
			config.setUserId(jid);
			// The real name is preferred as the display name; a null or empty one falls back to
			// the username.
			config.setUserName(TextUtils.isEmpty(user.getRealName()) ? user.getUsername() : user.getRealName());
			config.setMessage(messageEdit.getText().toString().trim());
			config.setSource(getClass().getName());
			// setPackage keeps the broadcast within this app.
			sendBroadcast(new Intent(ACTION_ADD_FRIEND).setPackage(getPackageName()).putExtra("add.friend.config",
					config));
			break;
		case R.id.del_friend_btn:
			// Type 4 carries only the JID.
			dispatch(4, new String[] { jid });
			break;
		}
	}

	@Override
	public void onSuccess(int code) {
		// Any code other than 5 shows the delete message, but only code 4 also closes the screen.
		ToastUtil.showToast(this, code == 5 ? R.string.add_friend_sent : R.string.delete_friend_done);
		if (code == 4) {
			finish();
		}
	}

	@Override
	public void onFailure(int code) {
		ToastUtil.showToast(this, R.string.operation_failed);
	}

	@Override
	protected void onServiceReady(CoreService2 service) {
		super.onServiceReady(service);
		// Created only here, so a click before the service binds reaches the null check in
		// dispatch.
		dispatcher = new UpdateTaskDispatcher(service, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Must run before initViews, which reads user and jid.
		readUser(getIntent());
		initViews(getIntent());
		registerReceiver(addFriendReceiver, new IntentFilter(ACTION_ADD_FRIEND));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(addFriendReceiver);
	}
}
