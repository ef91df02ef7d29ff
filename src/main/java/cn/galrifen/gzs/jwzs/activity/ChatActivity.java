/*
 * Runs a one-to-one chat on top of BaseChatActivity, with the message list, a text input, and an
 * emoji panel of six grid pages. onCreate loads the emoji names, wires the views, builds the emoji
 * pager and attaches a message adapter. The adapter is rebuilt whenever the base class reports
 * loaded messages and after older messages are pulled in. Sending passes the text and the chat's
 * jid to the bound service. Touches, the switch button and back-key handling move the input
 * between the soft keyboard and the emoji panel, and faceVisible tracks which one is showing.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.adapter.ChatAdapter;
import cn.galrifen.gzs.jwzs.adapter.FaceAdapter;
import cn.galrifen.gzs.jwzs.adapter.ViewListAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.view.CirclePageIndicator;
import cn.galrifen.gzs.jwzs.xlistview.MsgListView;
import cn.galrifen.gzs.jwzs.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 实现聊天功能
 * 
 */
public class ChatActivity extends BaseChatActivity implements View.OnClickListener,
		View.OnTouchListener, XListViewListener {
	private ViewPager facePager;
	Button sendButton;
	private ImageButton backButton;
	private ImageButton faceSwitchButton;
	private TextView titleText;
	private ImageView titleStatus;

	private MsgListView msgListView;
	private InputMethodManager inputMethodManager;
	EditText inputEdit;
	LinearLayout faceLayout;

	WindowManager.LayoutParams windowParams;

	/**
	 * Filled by loadUsernames with the keys of the app-wide emoji map.
	 */
	List usernames;

	// current page of the face pager
	int pageIndex = 0;
	// is the face layout visible
	boolean faceVisible = false;

	/**
	 * Static pointer to the open chat screen; set at the end of onCreate and cleared in onDestroy.
	 */
	public static Activity currentActivity;

	/**
	 * Intent extra keys are prefixed with the class name so they do not clash with other extras.
	 */
	public static final String USERNAME_KEY = ChatActivity.class.getName()
			+ ".username";
	public static final String EXTRA_NICKNAME = ChatActivity.class.getName()
			+ ".nickname";

	/**
	 * Each page is a 7-column grid with transparent selector and background; the page index tells
	 * FaceAdapter which slice of emoji to show.
	 */
	private GridView createFaceGrid(int page) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, page));
		gv.setOnTouchListener(faceTouchListener());
		gv.setOnItemClickListener(new EmojiItemClickListener(this));
		return gv;
	}

	/**
	 * A fresh ChatAdapter is built from the current messages and the list is positioned at the
	 * last row. Always-scroll transcript mode then keeps newly added messages in view. With no
	 * messages the selection is -1.
	 */
	private void initAdapter() {
		ListAdapter msgAdapter = new ChatAdapter(service, this, getMessages());
		msgListView.setAdapter(msgAdapter);
		msgListView.setSelection(msgAdapter.getCount() - 1);
		msgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	private void noOp() {

	}

	@Override
	protected void onMessagesLoaded(List messages) {
		super.onMessagesLoaded(messages);
		initAdapter();
	}

	@Override
	public void onStatusChanged(int PID, String title) {
	}

	/**
	 * 加载表情名称
	 */
	private void loadUsernames() {
		// Copies the key set into a list, so the order follows the map's iteration order.
		Set emotions = AppContext.getInstance().getEmojiMap().keySet();
		Object[] array = emotions.toArray();
		usernames = new ArrayList();
		for (Object object : array) {
			usernames.add(object);
		}
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		windowParams = getWindow().getAttributes();

		backButton = (ImageButton) findViewById(R.id.show_left_fragment_btn);
		backButton.setImageResource(R.drawable.headerbar_back_btn_selector);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		msgListView = (MsgListView) findViewById(R.id.msg_listView);
		msgListView.setOnTouchListener(this);
		msgListView.setPullLoadEnable(false);
		msgListView.setXListViewListener(this);

		sendButton = (Button) findViewById(R.id.send);

		faceSwitchButton = (ImageButton) findViewById(R.id.face_switch_btn);
		inputEdit = (EditText) findViewById(R.id.input);
		faceLayout = (LinearLayout) findViewById(R.id.face_ll);
		facePager = (ViewPager) findViewById(R.id.face_pager);

		inputEdit.setOnTouchListener(this);

		titleText = (TextView) findViewById(R.id.ivTitleName);
		titleStatus = (ImageView) findViewById(R.id.ivTitleStatus);
		// The contact list passes the nickname, the recent chats the user name.
		String title = getIntent().getStringExtra(EXTRA_NICKNAME);
		if (title == null)
			title = getIntent().getStringExtra(USERNAME_KEY);
		// The title prefers the nickname extra, then the username extra, and otherwise falls back
		// to the jid passed through stripAtSuffix.
		titleText.setText(title != null ? title : EmojiUtils.stripAtSuffix(jid));

		// OnKeyListener
		inputEdit.setOnKeyListener(new ChatBackKeyListener(this));

		inputEdit.addTextChangedListener(new InputWatcher(this));

		faceSwitchButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		ViewHelper.setRightImage(this, R.drawable.skin_header_icon_single, this);
	}

	/**
	 * Empty input returns at once. After a send the text is cleared and the send button disabled.
	 */
	private void sendMessage() {
		try {
			if (inputEdit.getText().length() < 1) {
				return;
			}
			// Without the service nothing is sent, and the text stays for the next tap.
			if (service != null) {
				String string = inputEdit.getText().toString();
				service.subscribeTo(jid, string);
				inputEdit.setText(null);

				sendButton.setEnabled(false);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化表情的ViewPager，添加到集合中
	 */
	private void initFacePager() {
		List views = new ArrayList();
		// Builds six emoji pages, indexes 0 to 5, one grid each.
		for (int i = 0; i < 6; ++i) {
			views.add(createFaceGrid(i));
		}
		ViewListAdapter adapter = new ViewListAdapter(views);
		facePager.setAdapter(adapter);
		// Opens on pageIndex, which starts at 0.
		facePager.setCurrentItem(pageIndex);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(facePager);
		adapter.notifyDataSetChanged();
		// 隐藏表情选择布局
		faceLayout.setVisibility(View.GONE);
		mIndicator.setOnPageChangeListener(new ChatPageListener(this));
	}

	private View.OnTouchListener faceTouchListener() {
		return new ChatTouchListener(this);
	}

	/**
	 * 按钮响应事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.show_left_fragment_btn:
			finish();
			break;
		case R.id.show_right_fragment_iv:
			new QueryUserInfoTask(this).execute(new String[] { EmojiUtils
					.stripAtSuffix(jid) });
			break;
		case R.id.face_switch_btn:
			// Opening the panel first hides the keyboard and waits 80 ms before showing the panel
			// and the keyboard icon. Closing does the reverse and shows the keyboard again.
			// faceVisible is flipped to match.
			if (!faceVisible) {
				inputMethodManager.hideSoftInputFromWindow(
						inputEdit.getWindowToken(), 0);
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				faceLayout.setVisibility(View.VISIBLE);
				faceSwitchButton.setImageResource(R.drawable.aio_keyboard);
				faceVisible = true;
			} else {
				faceLayout.setVisibility(View.GONE);
				inputMethodManager.showSoftInput(inputEdit, 0);
				faceSwitchButton
						.setImageResource(R.drawable.qzone_edit_face_drawable);
				faceVisible = false;
			}
			break;
		case R.id.send:
			sendMessage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		loadUsernames();
		initViews();
		initFacePager();
		initAdapter();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentActivity = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		noOp();
	}

	/*
	 * 控制软件盘的显示隐藏，与表情选择板的显示与隐藏
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the message list hides the keyboard and the emoji panel. Touching the input
		// shows the keyboard and hides the panel. Returning false lets the list scroll and the
		// EditText take focus as usual.
		switch (v.getId()) {
		case R.id.msg_listView:
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
					0);
			faceSwitchButton
					.setImageResource(R.drawable.qzone_edit_face_drawable);
			faceLayout.setVisibility(View.GONE);
			faceVisible = false;
			break;
		case R.id.input:
			inputMethodManager.showSoftInput(inputEdit, 0);
			faceSwitchButton
					.setImageResource(R.drawable.qzone_edit_face_drawable);
			faceLayout.setVisibility(View.GONE);
			faceVisible = false;
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * loadMoreMessages returns how many messages were added. Zero shows a "no more records" toast.
	 * Otherwise the adapter is rebuilt and the list moves to index size, so that 20 loaded
	 * messages place the view at row 20. stopRefresh is called in both cases so the header is
	 * reset.
	 */
	@Override
	public void onRefresh() {
		int size = loadMoreMessages();
		if (size == 0) {
			ToastUtil.showCenteredToast(this, "没有记录了!");
		} else {
			ChatAdapter adapter = new ChatAdapter(service, this, getMessages());
			msgListView.setAdapter(adapter);
			msgListView.setSelection(size);
		}

		msgListView.stopRefresh();

	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	protected void onPresenceChanged() {
		super.onPresenceChanged();
		noOp();
	}
}
