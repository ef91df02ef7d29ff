/*
 * Shows the user's contact roster in an expandable tree under a title bar that holds the user's
 * name, a login spinner and a presence icon. After attach, onViewCreated builds the views and then
 * the adapter. onResume refreshes the title, icon and roster and registers listeners with the
 * bound service and SystemReceiver, and onPause removes the same listeners. Taps, long presses and
 * menu picks go to small listener classes. Those classes call back into package-visible members
 * here, such as adapter, groupPosition, statusImage, openChat and showGroupMenu, and icon changes
 * are posted through a Handler.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.IphoneTreeView.IphoneTreeView;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.activity.ChatActivity;
import cn.galrifen.gzs.jwzs.activity.SelectFindFriendWayActivity;
import cn.galrifen.gzs.jwzs.activity.ServiceProvider;
import cn.galrifen.gzs.jwzs.adapter.AvatarSource;
import cn.galrifen.gzs.jwzs.app.ConnectivityListener;
import cn.galrifen.gzs.jwzs.app.SystemReceiver;
import cn.galrifen.gzs.jwzs.app.UserDataListener;
import cn.galrifen.gzs.jwzs.db.RosterGroupColumns;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.popup.ActionItem;
import cn.galrifen.gzs.jwzs.popup.QuickActionMenu;
import cn.galrifen.gzs.jwzs.service.ConnectionStatusCallback;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.ServiceCallback;
import cn.galrifen.gzs.jwzs.view.DialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 朋友列表分组
 * 
 */
public class ContactFragment extends AbstractRosterFragment implements View.OnClickListener, ConnectivityListener,
		UserDataListener, ConnectionStatusCallback {
	
	/**
	 * titleText, titleProgress and statusImage make up the title bar; updateTitle, onStatusChanged
	 * and the status classes switch it between the name, the login prompts, the spinner and the
	 * presence icon.
	 */
	private TextView titleText;
	private ProgressBar titleProgress;
	/**
	 * Package-visible because StatusIconUpdater and StatusMenuListener set its image and
	 * visibility.
	 */
	ImageView statusImage;

	/**
	 * Banner shown while NetworkUtil reports network type 0; onResume and onConnectivityChanged
	 * toggle it.
	 */
	private View netStatusBar;

	private Context context;
	/**
	 * Host activity cast in onAttach; getService reads it, so a service call before attach throws
	 * a NullPointerException.
	 */
	private ServiceProvider activityCallback;
	/**
	 * Built in initAdapter; ChildClickListener and GroupMenuListener read items through it by
	 * group and child position.
	 */
	AvatarSource adapter;

	/**
	 * Maps each presence mode saved under status_mode to its title icon; offline maps to -1, which
	 * StatusIconUpdater treats as hide.
	 */
	public static HashMap<String, Integer> statusIcons;
	static {
		statusIcons = new HashMap<String, Integer>();
		statusIcons.put("offline", -1);
		statusIcons.put("dnd", R.drawable.status_shield);
		statusIcons.put("xa", R.drawable.status_invisible);
		statusIcons.put("away", R.drawable.status_leave);
		statusIcons.put("available", R.drawable.status_online);
		statusIcons.put("chat", R.drawable.status_qme);
	}

	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it;
	 * updateStatusIcon applies icon changes through it.
	 */
	private Handler handler2 = new Handler();

	private IphoneTreeView contactTree;

	// 长按选中的组编号
	int groupPosition;
	// 长按选中的子项编号，组本身为-1
	int childPosition;
	/**
	 * A single instance for the fragment's whole life, so the removal in onPause matches the
	 * registration in onResume.
	 */
	private ServiceCallback serviceListener = new StatusServiceListener(this);

	/**
	 * Needs contactTree, so it must run after initViews; later roster lists replace the first one
	 * through onRosterChanged.
	 */
	private void initAdapter() {
		adapter = new AvatarSource(getService(), getActivity(), contactTree, newRosterList());
		contactTree.setAdapter(adapter);
	}

	/**
	 * Shows the real name, or the username when the real name is null or empty, e.g. real name ""
	 * and username "user1" shows "user1".
	 */
	private void updateTitle() {
		User user = new UserDao().getCurrentUser();
		String item = user.getRealName();
		if (TextUtils.isEmpty(item)) {
			item = user.getUsername();
		}
		titleText.setText(item);
	}

	/**
	 * Inflates edittext_dialog with summary above a single-line field prefilled with defaultVal;
	 * OK goes to RenameClickListener, which calls callback only for non-empty text.
	 */
	private void showEditDialog(int titleId, CharSequence summary, String defaultVal, TextInputCallback callback) {
		View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edittext_dialog,
				null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(summary);
		EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		editText.setText(defaultVal);
		new DialogBuilder(getActivity()).setTitle(titleId).setCustomView(view)
				.setPositiveButton(android.R.string.ok, new RenameClickListener(this, editText, callback))
				.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this)).create().show();
	}

	private void initViews(View view) {
		netStatusBar = view.findViewById(R.id.net_status_bar_top);

		ViewHelper.setRightTextClick(view, R.string.add, this);

		// Both side buttons are hidden, and onClick has no case for their ids, so a click on them
		// does nothing.
		ImageButton leftBtn = (ImageButton) view.findViewById(R.id.show_left_fragment_btn);
		leftBtn.setVisibility(View.GONE);
		leftBtn.setOnClickListener(this);
		ImageButton rightBtn = (ImageButton) view.findViewById(R.id.show_right_fragment_btn);
		rightBtn.setVisibility(View.GONE);
		rightBtn.setOnClickListener(this);

		titleText = (TextView) view.findViewById(R.id.ivTitleName);
		titleProgress = (ProgressBar) view.findViewById(R.id.ivTitleProgress);
		statusImage = (ImageView) view.findViewById(R.id.ivTitleStatus);
		// Fills the title before any status callback arrives; onResume and onUserDataChanged
		// refresh it again.
		updateTitle();
		titleText.setOnClickListener(this);

		contactTree = (IphoneTreeView) view.findViewById(R.id.iphone_tree_view);
		// Inflated with the tree as parent but not attached to it, to serve as the tree's header
		// view.
		contactTree.setHeaderView(getActivity().getLayoutInflater()
				.inflate(R.layout.contact_buddy_list_group, contactTree, false));
		contactTree.setEmptyView(view.findViewById(R.id.empty));

		// Long presses record groupPosition and childPosition before the group menu opens; taps on
		// children open a chat.
		contactTree.setOnItemLongClickListener(new GroupLongClickListener(this));
		contactTree.setOnChildClickListener(new ChildClickListener(this));
	}

	/**
	 * user becomes the intent's data URI; ChildClickListener passes the contact's jid here.
	 */
	void openChat(String user, String nickname) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.setData(Uri.parse(user));
		intent.putExtra(ChatActivity.EXTRA_NICKNAME, nickname);
		startActivity(intent);
	}

	/**
	 * Collects the groupname column of every group row for the current account; a null cursor
	 * gives an empty list, and the cursor is closed after the loop.
	 */
	public static List loadGroupNames(Context context) {
		ArrayList groupNames = new ArrayList();
		Cursor cursor = context.getContentResolver().query(ZSCommProvider.groupUri(AccountManager.getInstance().getUsername()),
				RosterGroupColumns.COLUMNS, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				groupNames.add(cursor.getString(cursor
						.getColumnIndex("groupname")));
			}
			cursor.close();
		}
		return groupNames;
	}

	// 组菜单
	void showGroupMenu(View view) {
		// Item ids 0 and 1 are added in that order and match the indexes GroupMenuListener
		// handles: rename, then add friend.
		QuickActionMenu popupMenu = new QuickActionMenu(getActivity(), 0);
		ActionItem item = new ActionItem(0, getString(R.string.rename));
		popupMenu.addActionItem(item);
		item = new ActionItem(1, getString(R.string.add_friend));
		popupMenu.addActionItem(item);
		popupMenu.setOnActionItemClickListener(new GroupMenuListener(this));
		popupMenu.show(view);
		popupMenu.setAnimStyle(3);
	}

	void updateStatusIcon(boolean connection) {
		// Posts the change, so the view is touched on handler2's thread whichever thread the
		// caller is on.
		handler2.post(new StatusIconUpdater(this, connection));
	}

	/**
	 * 自定义状态改变的菜单
	 */
	private void showStatusMenu(View view) {
		// Item ids 0 to 4 run chat, available, away, xa, dnd, the same order StatusMenuListener
		// switches on.
		QuickActionMenu popupMenu = new QuickActionMenu(getActivity(), 1);
		ActionItem item;
		item = new ActionItem(0, getString(R.string.status_chat), getResources()
				.getDrawable(R.drawable.status_qme));
		popupMenu.addActionItem(item);
		item = new ActionItem(1, getString(R.string.status_available), getResources()
				.getDrawable(R.drawable.status_online));

		popupMenu.addActionItem(item);
		item = new ActionItem(2, getString(R.string.status_away), getResources()
				.getDrawable(R.drawable.status_leave));
		popupMenu.addActionItem(item);
		item = new ActionItem(3, getString(R.string.status_xa), getResources()
				.getDrawable(R.drawable.status_invisible));
		popupMenu.addActionItem(item);
		item = new ActionItem(4, getString(R.string.status_dnd), getResources()
				.getDrawable(R.drawable.status_shield));
		popupMenu.addActionItem(item);
		popupMenu.setOnActionItemClickListener(new StatusMenuListener(this));
		popupMenu.show(view);
	}

	@Override
	protected CoreService2 getService() {
		// Delegates to the host set in onAttach; onResume and onPause still test the result for
		// null.
		return activityCallback.getService();
	}

	@Override
	protected void reloadData() {
		// A reload runs the same roster sync that onResume runs.
		onRosterSync();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("call onCreateView");
		View view = inflater.inflate(R.layout.main_center_layout, container, false);
		return view;
	}

	@Override
	public void onStatusChanged(int status, String msg) {
		// Status -1 shows login_prompt_no and toasts msg, 0 shows the account name and the
		// presence icon, and 1 shows login_prompt_msg with the spinner; any other value changes
		// nothing.
		switch (status) {
		case -1:
			titleText.setText(R.string.login_prompt_no);
			titleProgress.setVisibility(View.GONE);
			statusImage.setVisibility(View.GONE);
			ToastUtil.showLongToast(getActivity(), msg);
			break;
		case 0:
			titleText.setText(EmojiUtils.stripAtSuffix(AccountManager.getInstance().getUsername()));
			titleProgress.setVisibility(View.GONE);
			updateStatusIcon(true);
			break;
		case 1:
			titleText.setText(R.string.login_prompt_msg);
			titleProgress.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.debug("call onAttach");
		try {
			// The host must implement ServiceProvider; otherwise the ClassCastException is
			// rethrown with the activity's name.
			activityCallback = (ServiceProvider) activity;
			this.context = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.debug("call onViewCreated");
		// initViews must come first, since initAdapter uses contactTree.
		initViews(view);
		initAdapter();
	}

	void showRenameDialog(String groupName) {
		// The dialog shows the translated group name, while GroupRenameCallback keeps the
		// untranslated name for the service call.
		showEditDialog(R.string.RenameGroup_title,
				getString(R.string.RenameGroup_summ, new Object[] { EmojiUtils.translateGroupName(groupName) }),
				EmojiUtils.translateGroupName(groupName), new GroupRenameCallback(this, groupName));
	}

	@Override
	protected void onRosterChanged(List rosterList) {
		// Swaps in the new list and redraws the tree.
		adapter.setRosterList(rosterList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("call onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("call onResume");
		// Refreshes the icon, title and roster on each return, since changes made while paused
		// reach no listener.
		updateStatusIcon(isServiceConnected());
		updateTitle();
		onRosterSync();
		// Every registration here is undone in onPause, so the two methods must stay paired. Before
		// the host has bound the service there is nothing to register with.
		try {
			if (getService() != null)
				getService().addConnectionListener(serviceListener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Both SystemReceiver listeners are removed again in onPause.
		SystemReceiver.addConnectionListener(this);

		SystemReceiver.addUserListener(this);
		// Sets the banner from the network state at resume; onConnectivityChanged follows later
		// changes.
		if (NetworkUtil.getNetworkType(getActivity()) == 0) {
			netStatusBar.setVisibility(View.VISIBLE);
		} else {
			netStatusBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("call onPause");
		SystemReceiver.removeConnectionListener(this);
		SystemReceiver.removeUserListener(this);

		try {
			if (getService() != null)
				getService().removeConnectionListener(serviceListener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("call onDestroy");
	}

	@Override
	public void onClick(View view) {
		// The add text opens the find-friend screen; the title opens the presence menu only while
		// the service is connected, otherwise the tap is ignored.
		switch (view.getId()) {
		case R.id.right_text_tv:
			// 添加朋友
			startActivity(new Intent(getActivity(), SelectFindFriendWayActivity.class));
			break;
		case R.id.ivTitleName:
			if (isServiceConnected()) {
				showStatusMenu(view);
			}

			break;

		}
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onUserDataChanged(User user) {
		Logger.debug(getClass(), "用户资料改变....");
		updateTitle();
	}

	@Override
	public void onConnectivityChanged() {
		// Type 0 also shows a toast here, unlike onResume, which only sets the banner.
		if (NetworkUtil.getNetworkType(getActivity()) == 0) {
			ToastUtil.showToast(getActivity(), R.string.net_error_tip);
			netStatusBar.setVisibility(View.VISIBLE);
		} else {
			netStatusBar.setVisibility(View.GONE);
		}
	}

}
