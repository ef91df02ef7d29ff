/*
 * Lists the comments and interactions tied to the current user in a pull-to-refresh list, with a
 * bottom input bar for replying with text and emoji. onCreate sets up the list first, then the
 * input bar, and then starts a load through loadData, which runs one MyJoinLoadTask at a time.
 * Tapping a comment on someone else's post scrolls the input bar to that item and rewires the send
 * button to reply to that poster. The input bar reports its visibility back through
 * onStateChanged, which clears the adapter's selection when it hides.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.EmojiInputController;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.UserInfoTask;
import cn.galrifen.gzs.jwzs.adapter.CommentListAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.helper.LoadMoreController;
import cn.galrifen.gzs.jwzs.entity.Interaction;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.UserNotice;
import cn.galrifen.gzs.jwzs.StateListener;
import cn.galrifen.gzs.jwzs.swipeback.SwipeBackActivity;
import cn.galrifen.gzs.jwzs.view.CirclePageIndicator;
import cn.galrifen.gzs.jwzs.view.CustomViewpager;
import cn.galrifen.gzs.jwzs.widget.LoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AboutMeActivity extends SwipeBackActivity implements
		View.OnClickListener, View.OnTouchListener, CommentActionListener, StateListener {
	private final String TAG = AboutMeActivity.class.getName();

	// 上下文
	Context context;

	private TextView titleText;

	private ViewGroup inputBar;
	// 底部输入工具条
	EmojiInputController inputBarHelper;
	EditText inputEdit;
	private Button sendButton;
	private TextView uploadMessText;
	LoadMoreController dataLoader;
	LoadingLayout loadingLayout;

	AppContext appContext;

	// 消息列表
	List items = new ArrayList();
	CommentListAdapter listAdapter;
	PullToRefreshListView pullRefreshList;
	boolean firstLoad = true;

	/**
	 * Set in onCreate so the first loadData call resets pageNumber to 0; loadData clears it again
	 * after the reset.
	 */
	private boolean needsReload = false;

	// 加载列表的任务
	private MyJoinLoadTask loadTask;

	int errorState = 0;
	int pageNumber = 0;
	int pageNow = 0;

	/**
	 * Needs the context field already set, since the input controller and appContext both come
	 * from it; onCreate assigns context before calling this.
	 */
	private void initInputBar(View layout) {
		inputBar = (ViewGroup) layout.findViewById(R.id.inputBar);
		inputEdit = (EditText) layout.findViewById(R.id.input);

		CustomViewpager facePager = (CustomViewpager) layout
				.findViewById(R.id.face_pager);
		LinearLayout faceLayout = (LinearLayout) layout
				.findViewById(R.id.face_ll);
		ImageView faceSwitchIcon = (ImageView) layout
				.findViewById(R.id.face_switch_iv);
		final Button faceSwitchButton = (Button) layout
				.findViewById(R.id.face_switch_btn);
		uploadMessText = (TextView) layout.findViewById(R.id.upload_mess_tv);
		CirclePageIndicator pageIndicator = (CirclePageIndicator) layout
				.findViewById(R.id.indicator);

		inputBarHelper = new EmojiInputController(context, inputEdit,
				facePager, inputBar, faceLayout, faceSwitchIcon,
				faceSwitchButton, pageIndicator);

		// Registers this activity as the StateListener, so showing and hiding the input bar ends
		// up in onStateChanged.
		inputBarHelper.setListener(this);

		// Cached here because onCommentChanged reads the current user from it; a comment tap
		// before this line runs would fail.
		appContext = (AppContext) context.getApplicationContext();

		titleText = (TextView) layout.findViewById(R.id.title_content);
		sendButton = (Button) layout.findViewById(R.id.send);

		titleText.setText(R.string.about_me_title);
		ViewHelper.setBackButton(this);

		faceSwitchButton.setOnClickListener(this);
		inputEdit.setOnTouchListener(this);
		uploadMessText.setOnClickListener(this);
	}

	/**
	 * Lets the input controller place the input bar against the given row of the inner ListView;
	 * the false flag is passed through unchanged.
	 */
	private void scrollToItem(int position) {
		ListView listView = pullRefreshList.getRefreshableView();
		inputBarHelper.showInputAt(listView, position, false);
	}

	/**
	 * Builds the list, its load-more and pull-refresh callbacks and the adapter; the loading
	 * indicator is shown only when the cached list is null or empty.
	 */
	private void initList(View layout) {
		pullRefreshList = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);

		dataLoader = new LoadMoreController(pullRefreshList);
		dataLoader.setCacheKey("http://api.example:9001/ZhuShou/zhushou/funnyAction_meJoin.action");
		dataLoader.setOnLoadMoreListener(new AboutMeRefreshCallback(this));
		dataLoader.setOnPullRefreshListener(new AboutMeCallback(this));

		loadingLayout = (LoadingLayout) layout
				.findViewById(R.id.loading_layout);
		ArrayList cachedList = loadCachedList();
		if (cachedList == null || cachedList.isEmpty()) {
			loadingLayout.setLoadingVisible(true);
		} else {
			items.addAll(cachedList);
		}

		listAdapter = new CommentListAdapter(context, items, this);
		pullRefreshList.setAdapter(listAdapter);
		ListView listView = pullRefreshList.getRefreshableView();

		// With transcript mode disabled, the list does not jump to the bottom when new items
		// arrive during paging.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

		listView.setOnTouchListener(new AboutMeTouchListener(this));
	}

	final ArrayList loadCachedList() {
		ArrayList entityList = (ArrayList) PreferenceUtil.getObject(context,
				"about_me_list");
		return null;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.face_switch_btn:
			inputBarHelper.toggleFacePanel();
			break;
		default:
			break;
		}

	}

	/**
	 * initList must run before initInputBar, because scrollToItem and onCommentChanged use both
	 * the list and the input controls.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_me);
		context = this;
		View layout = getWindow().getDecorView();

		initList(layout);
		initInputBar(layout);

		needsReload = true;
		ViewHelper.showProgress(this, true);
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns false so the EditText still gets the touch and can take focus and move its cursor
	 * after the keyboard is shown.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.input:
			inputBarHelper.showKeyboard();
			break;

		default:
			break;
		}

		return false;
	}

	@Override
	public void onPraiseChanged(int selectedPosition) {

	}

	/**
	 * Treats the first member of the interaction's target as the notice being replied to. No reply
	 * is set up when that member is null or when the poster is the current user. Each tap replaces
	 * the send button's listener, so a send always goes to the most recently tapped comment.
	 */
	@Override
	public void onCommentChanged(int position, int paddingLeft,
			int paddingRight) {
		User currentUser = appContext.getCurrentUser();
		Interaction interaction = (Interaction) items.get(position);
		UserNotice notice = (UserNotice) interaction.getTarget().getMembers()
				.get(0);
		if (notice != null) {
			User poster = interaction.getUser();
			if (!currentUser.getUsername().equals(poster.getUsername())) {
				scrollToItem(position);
				inputEdit.setHint("回复" + StringUtils2.getDisplayName(poster));
				sendButton.setOnClickListener(new SendCommentListener(this,
						currentUser, poster, interaction, notice));
			}
		}
	}

	@Override
	public void onUserSelected(User user) {
		new UserInfoTask(this).execute(user.getUsername());
	}

	/**
	 * When the input bar hides, position -1 clears the adapter's selected row so no comment stays
	 * highlighted.
	 */
	@Override
	public void onStateChanged(boolean isShowing) {
		if (!isShowing) {
			listAdapter.setSelectedPosition(-1);
		}
	}

	/**
	 * A new task is started only when none exists or the previous one has FINISHED, so repeated
	 * calls during a load do nothing. A fresh MyJoinLoadTask is created each time because an
	 * AsyncTask instance can be executed only once.
	 */
	public void loadData() {
		if (needsReload) {
			pageNumber = 0;
			needsReload = false;
		}

		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new MyJoinLoadTask(this);
			loadTask.execute();
		}

	}

	/**
	 * Closes the input bar when the list is pulled to refresh, so a pending reply target is not
	 * left open over reloaded data.
	 */
	@Override
	public void onRefresh() {
		inputBarHelper.close();
	}
}
