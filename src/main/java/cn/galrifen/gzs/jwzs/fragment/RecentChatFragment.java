/*
 * Fragment showing the recent-chat list through a RecentChatAdapter and keeping it current.
 * onAttach takes the host as ServiceProvider, onCreate builds the adapter from its service, and
 * onViewCreated wires the list, empty view and listeners. While resumed, a ChatChangeObserver on
 * the provider URI and a connectivity listener reload the list and toggle the offline bar; onPause
 * removes both. Row taps, swipe front-view taps and long-press menus are handled by small
 * package-private listener classes that call back into openConversation, showItemMenu and the
 * shared adapter field.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.AboutMeActivity;
import cn.galrifen.gzs.jwzs.activity.ChatActivity;
import cn.galrifen.gzs.jwzs.activity.CopyOfChoseContactsActivity;
import cn.galrifen.gzs.jwzs.activity.FriendAddRequest;
import cn.galrifen.gzs.jwzs.activity.ServiceProvider;
import cn.galrifen.gzs.jwzs.activity.TestActivity2;
import cn.galrifen.gzs.jwzs.adapter.RecentChatAdapter;
import cn.galrifen.gzs.jwzs.app.ConnectivityListener;
import cn.galrifen.gzs.jwzs.app.SystemReceiver;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.popup.PopupMenu;
import cn.galrifen.gzs.jwzs.popup.PopupMenuItem;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.manager.MessageType;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.smack.UserType;
import cn.galrifen.gzs.jwzs.swipelistview.SwipeListView;
import cn.galrifen.gzs.jwzs.swipelistview.SwipeListViewListener;

/**
 * 消息
 */
public class RecentChatFragment extends PullRefreshFragment implements OnClickListener,ConnectivityListener {
	/**
	 * Host activity cast in onAttach; it supplies the core service both to the adapter and to
	 * getService.
	 */
	private ServiceProvider serviceProvider;
	private ContentResolver contentResolver;
	private View netStatusBar;
	private SwipeListView listView;
	private Button startTestButton;
	/**
	 * Package-private so the item listeners and DeleteItemCallback can read its cursor; created in
	 * onCreate, so it is null before then.
	 */
	RecentChatAdapter adapter;
	 
	/**
	 * Created when the fragment is constructed; ChatChangeObserver passes it to its super
	 * constructor, so this field must be declared above chatObserver for field initializers to run
	 * in the right order.
	 */
	Handler handler = new Handler();

	private void initViews(View view) {
		netStatusBar = view.findViewById(R.id.net_status_bar_top);
		ViewHelper.setTitle(view, getString(R.string.recent_chat_fragment_title));
		UserDao userDao = new UserDao();
		User currentUser = userDao.getCurrentUser();
		UserType type = currentUser.getPresence();
		// The push action in the title bar is added only for teachers; other users get no
		// right-side click target.
		if (type == UserType.teacher) {
			ViewHelper.setRightTextClick(view, R.string.push,
					this);
		}
		listView = (SwipeListView) view.findViewById(R.id.recent_listview);
		listView.setEmptyView(view.findViewById(R.id.recent_empty));
		// The adapter already exists here because onCreate runs before onViewCreated.
		listView.setAdapter(adapter);
		//Set swipe listener
		listView.setSwipeListViewListener(swipeListener);
		//set listener for long click on item
		listView.setOnItemLongClickListener(new RecentItemLongClickListener(this));
		listView.setOnItemClickListener(new RecentItemClickListener(this));
		startTestButton = (Button)view.findViewById(R.id.startTestActivity);
		startTestButton.setOnClickListener(this);
	}
	
	/**
	 * Like chatObserver, built during field initialization with a reference to this fragment.
	 */
	SwipeListViewListener swipeListener = new RecentSwipeListener(this);

	void showItemMenu(View anchorView, int position) {
		// The context comes from onAttach, so the menu can only be built while attached.
		final PopupMenu menu = new PopupMenu(context, 0);
		menu.addItem(new PopupMenuItem(0, context.getString(R.string.delete)));
		// The callback reads the jid for this position at once, before the menu is shown.
		menu.setListener(new DeleteItemCallback(this,position));
		menu.showAt(anchorView);
		menu.setAnimStyle(3);
	}

	/**
	 * Builds selection arguments for unread rows of one jid and type; e.g. jid "a@b" with a type
	 * of ordinal 2 gives {"0", "a@b", "2"}.
	 */
	private void markAsRead(String jid, final MessageType type) {
		//read,jid,type
		final String[] values = new String[] {String.valueOf(0),jid,String.valueOf(type.ordinal())};
		// The new Handler is bound to the calling thread's looper, so the update runs later on
		// that same thread rather than on a background one.
		Handler handler = new Handler();
		handler.post(new MarkReadTask(this,values));
	}

	/**
	 * Reads the row at position from the adapter's cursor and opens the screen that matches its
	 * message type.
	 */
	void openConversation(int position) {
		final Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		int typeIndex = cursor.getInt(cursor.getColumnIndex("type"));
		// The stored type column is an enum ordinal; a stored 1 maps to MessageType.values()[1].
		MessageType type = MessageType.values()[typeIndex];
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		String message = cursor.getString(cursor.getColumnIndex("message"));
		int readindex = cursor.getInt(cursor.getColumnIndex("read"));
		Uri jidUri = Uri.parse(jid);
		// Message rows open the chat, subscribe rows open the friend request with its text and
		// read state, and comment rows open AboutMeActivity and are the only type marked read
		// here; any other type does nothing.
		if (type == MessageType.message) {
			Intent i = new Intent(getActivity(), ChatActivity.class);
			i.setData(jidUri);
			i.putExtra(ChatActivity.USERNAME_KEY, EmojiUtils.stripAtSuffix(jid));
			startActivity(i);
		}else if(type == MessageType.subscribe){
			Intent intent = new Intent(getActivity(), FriendAddRequest.class);
			intent.setData(jidUri);
			intent.putExtra("VerificationInformation",message); 
			intent.putExtra("delivery_status",readindex);
			startActivity(intent);
		}else if(type == MessageType.comment){
			startActivity(new Intent(getActivity(),AboutMeActivity.class));
			markAsRead(jid, type);
		}
	}

	/**
	 * Called by ChatChangeObserver; it simply reloads the recent list.
	 */
	public void refresh() {
		adapter.loadRecent();
	}

	@Override
	protected CoreService2 getService() {
		return serviceProvider.getService();
	}

	@Override
	protected void reloadData() {
		adapter.loadRecent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StringUtils2.logClassName(getClass());
		Logger.debug("call onCreateView");
		View view = inflater.inflate(R.layout.recent_chat_fragment, container, false);
		return view;
	}

	/**
	 * Set in onAttach; also used by RecentItemClickListener for its toast.
	 */
	Context context;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.debug("call onAttach");
		try {
			serviceProvider = (ServiceProvider) activity;
			this.context = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.debug("call onViewCreated");
		initViews(view);
	}

	@Override
	public void onConnectivityChanged() {
		int netType = NetworkUtil.getNetworkType(getActivity());
		// A network type of 0 is treated as no connection: a toast plus the visible status bar;
		// any other type hides the bar.
		if(netType == 0){
			ToastUtil.showToast(getActivity(),R.string.net_error_tip);
			netStatusBar.setVisibility(View.VISIBLE);
		}else{
			netStatusBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate needs serviceProvider, which is why onAttach must have run first.
		contentResolver = getActivity().getContentResolver();
		adapter = new RecentChatAdapter(serviceProvider.getService(), getActivity());
		Logger.debug("call onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("call onResume");
		// Reloads on every resume, because the observer is not registered while paused and changes
		// made then would be missed.
		adapter.loadRecent();
		// 聊天信息变化监听
		contentResolver.registerContentObserver(ZSCommProvider.contentUri, true, chatObserver);
		SystemReceiver.addConnectionListener(this);
		//检测网络
		int netType = NetworkUtil.getNetworkType(getActivity());
		// Checked here as well because connectivity callbacks are not received while paused.
		if(netType == 0){
			netStatusBar.setVisibility(View.VISIBLE);
		}else{
			netStatusBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("call onPause");
		// Unregistering keeps the observer from refreshing a list that is not visible, and matches
		// the registration in onResume.
		contentResolver.unregisterContentObserver(chatObserver);
		SystemReceiver.removeConnectionListener(this);
	}
	
	/**
	 * Its handler was already initialized by the earlier field declaration.
	 */
	private ContentObserver chatObserver = new ChatChangeObserver(this);
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_tv:
			// The push action starts contact selection with request code 1.
			startActivityForResult(new Intent(context, CopyOfChoseContactsActivity.class), 1);
			break;
		case R.id.startTestActivity:
			startActivity(new Intent(context,TestActivity2.class));
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.debug("call onDetach");
		// The adapter is null if the fragment is detached before onCreate ran; the cursor check
		// keeps a second close from being attempted.
		if(adapter != null){
			Cursor cursor = adapter.getCursor();
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
	}

}
