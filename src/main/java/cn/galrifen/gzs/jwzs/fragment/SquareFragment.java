/*
 * Shows the square feed: a pull-to-refresh list of posts with an emoji input bar for comments and
 * replies. funnyList is the shared model that FunnyLoadTask fills, the click listeners append to
 * and FunnyAdapter displays. loadMode, lastFunnyId and loadErrorCode carry state between the
 * listeners and the task. onViewCreated builds the list, seeded from the cached page, and the
 * input bar, then starts the first load. Later loads from pull refresh, load more and release
 * results all go through loadFunnyList.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import cn.galrifen.gzs.jwzs.StateListener;
import cn.galrifen.gzs.jwzs.UserInfoTask;
import cn.galrifen.gzs.jwzs.activity.CommentActionListener;
import cn.galrifen.gzs.jwzs.activity.LoginDialog;
import cn.galrifen.gzs.jwzs.activity.UploadProgressActivity;
import cn.galrifen.gzs.jwzs.adapter.FunnyAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.receiver.ChatChangeReceiver;
import cn.galrifen.gzs.jwzs.receiver.UploadListener;
import cn.galrifen.gzs.jwzs.db.PendingMessageDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;
import cn.galrifen.gzs.jwzs.helper.LoadMoreController;
import cn.galrifen.gzs.jwzs.view.CirclePageIndicator;
import cn.galrifen.gzs.jwzs.view.CustomViewpager;
import cn.galrifen.gzs.jwzs.widget.LoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, CommentActionListener,
		UploadListener, StateListener {
	private final String TAG = SquareFragment.class.getName();
	PullToRefreshListView pullRefreshList;
	LoadingLayout loadingLayout;
	FunnyAdapter funnyAdapter;
	EmojiInputController emojiInputBar;
	Context context;
	// 加载更多控制器
	LoadMoreController pullController;
	List<ChatSession> funnyList = new ArrayList<ChatSession>();

	// 列表可以点击
	boolean listTouchEnabled = true;
	/**
	 * Set in onViewCreated so the first loadFunnyList call forces mode 0 once.
	 */
	private boolean initialLoad = false;

	/**
	 * Cursor sent as minId for load-more; taken from the last loaded item's type, and -1 before
	 * any load.
	 */
	int lastFunnyId = -1;
	/**
	 * 1 appends the next page; any other value requests with maxId -1 and replaces the list.
	 */
	int loadMode = 0;
	/**
	 * Written by FunnyLoadTask: 1 after a parse failure, 2 with no network; reset to 0 after each
	 * result.
	 */
	int loadErrorCode = 0;
	private FunnyLoadTask loadTask;
	EditText inputText;
	private TextView uploadMessText;

	private ChatChangeReceiver changeReceiver;
	private Button sendButton;
	private TextView titleText;
	AppContext appContext;

	/**
	 * Wires the emoji input controller to the layout's views and also sets appContext, which the
	 * login checks in onPraiseChanged and onCommentChanged need, so it must run before those
	 * callbacks.
	 */
	private void initInputBar(View baseView) {
		ViewGroup inputBar = (ViewGroup) baseView.findViewById(R.id.inputBar);
		inputText = (EditText) baseView.findViewById(R.id.input);
		CustomViewpager viewpager = (CustomViewpager) baseView.findViewById(R.id.face_pager);
		LinearLayout ll = (LinearLayout) baseView.findViewById(R.id.face_ll);
		ImageView switchIv = (ImageView) baseView.findViewById(R.id.face_switch_iv);
		Button switchBtn = (Button) baseView.findViewById(R.id.face_switch_btn);

		CirclePageIndicator indicator = (CirclePageIndicator) baseView.findViewById(R.id.indicator);

		emojiInputBar = new EmojiInputController(context, inputText, viewpager, inputBar, ll, switchIv, switchBtn,
				indicator);
		emojiInputBar.setListener(this);

		uploadMessText = (TextView) baseView.findViewById(R.id.upload_mess_tv);
		appContext = (AppContext) context.getApplicationContext();
		titleText = (TextView) baseView.findViewById(R.id.title_content);
		sendButton = (Button) baseView.findViewById(R.id.send);
		titleText.setText(R.string.funnything_title);
		ViewHelper.setRightTextClick(baseView, R.string.release_funnything_title, new ReleaseClickListener(this));
		switchBtn.setOnClickListener(this);
		inputText.setOnTouchListener(this);
		uploadMessText.setOnClickListener(this);
	}

	/**
	 * 获取缓存数据列表
	 */
	@SuppressWarnings("unchecked")
	final ArrayList<ChatSession> getCachedFunnyList() {
		// Reads the page FunnyLoadTask stores under the same key after a refresh; callers handle a
		// null result as no cache.
		return (ArrayList<ChatSession>) PreferenceUtil.getObject(context, "square_fragemt_list");
	}

	/**
	 * For each id, removes the first post whose remark equals it; ids with no match are skipped,
	 * and a repeated id removes one more match per repeat.
	 */
	private void removeFunnyByIds(List<String> ids) {
		Logger.debug(TAG, "删除发布广播序号:" + ids);
		for (String id : ids) {
			for (int i = 0; i < funnyList.size(); i++) {
				String chatSessionId = funnyList.get(i).getRemark();
				if (chatSessionId != null && chatSessionId.equals(id)) {
					funnyList.remove(i);
					break;
				}
			}
		}
	}

	private void initListView(View view) {
		pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// 初始化加载更多控制器
		pullController = new LoadMoreController(pullRefreshList);
		pullController.setCacheKey("http://funny-square.example:9001/ZhuShou/zhushou/funnyAction_query.action");
		pullController.setOnLoadMoreListener(new LoadMoreListener(this));
		// 设置下拉刷新事件
		pullController.setOnPullRefreshListener(new RefreshListener(this));

		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		// With a cached page, old posts show while the first load runs; without one, the loading
		// view shows until FunnyLoadTask hides it.
		ArrayList<ChatSession> cachedlist = getCachedFunnyList();
		// 缓存数据有时候会为空
		if (cachedlist == null || cachedlist.isEmpty()) {
			// 缓存为空时,显示loadingview
			loadingLayout.setLoadingVisible(true);
		} else {
			funnyList.addAll(cachedlist);
		}
		funnyAdapter = new FunnyAdapter(funnyList, context, this);
		pullRefreshList.setAdapter(funnyAdapter);
		ListView listview = pullRefreshList.getRefreshableView();

		View headerView = LinearLayout.inflate(context, R.layout.funny_header_layout, null);
		listview.addHeaderView(headerView);
		listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listview.setOnTouchListener(new ListTouchListener(this));
		pullRefreshList.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * 加载趣事列表
	 */
	public void loadFunnyList() {
		// 首次加载.上一次加载模式需要重置为默认状态
		if (initialLoad) {
			loadMode = 0;
			initialLoad = false;
		}

		// A call while a task is pending or running is dropped, though any loadMode the caller set
		// stays changed.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new FunnyLoadTask(this);
			loadTask.execute();
		}
	}

	//刷新广播消息
	public void refreshFunnyList() {
		// Shows the progress bar, which FunnyLoadTask hides when done, and reloads in mode 0.
		ViewHelper.setProgressVisible(getView(), true);
		loadMode = 0;
		loadFunnyList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.square_fragment_layout, container, false);
	}

	// 评论趣事
	@Override
	public void onPraiseChanged(int position) {
		// Without a login, the login screen opens and the selection is cleared. Otherwise the
		// input appears at the post and the send button is rebound, so only the latest target
		// receives a send.
		if (!appContext.isLoggedIn()) {
			startActivity(new Intent(context, LoginDialog.class));
			funnyAdapter.setSelectedPosition(-1);
		} else {
			User user = appContext.getCurrentUser();
			emojiInputBar.showInputAt(pullRefreshList.getRefreshableView(), position, true);
			inputText.setHint(R.string.please_say_something);

			sendButton.setOnClickListener(new SendClickListener(this, position, user));
		}
	}

	// 回复评论
	@Override
	public void onCommentChanged(int position, int commentPosition, int replyPosition) {
		if (!appContext.isLoggedIn()) {
			startActivity(new Intent(context, LoginDialog.class));
			funnyAdapter.setSelectedPosition(-1);
		} else {
			User user = appContext.getCurrentUser();
			ChatSession session = funnyList.get(position);
			UserNotice comment = (UserNotice) session.getMembers().get(commentPosition);
			// replyPosition -1 targets the comment's author; otherwise the target is the recipient
			// of that reply.
			User toUser = replyPosition == -1 ? comment.getUser() : ((FriendRelation) comment.getItems().get(replyPosition))
					.getTo();

			// When the target is the current user, the input is not shown at all.
			if (!user.getUsername().equals(toUser.getUsername())) {
				emojiInputBar.showInputAt(pullRefreshList.getRefreshableView(), position, true);
				inputText.setHint("回复" + StringUtils2.getDisplayName(toUser));
				sendButton.setOnClickListener(new ReplyClickListener(this, user, toUser, comment));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("requestCode:" + requestCode + " resultCode:" + resultCode);

		// Only RESULT_OK is handled; code 1 comes from ReleaseClickListener, code 2 from the
		// upload progress screen opened in onClick.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				Bundle bundle = data.getExtras();
				ChatSession session = (ChatSession) bundle.getSerializable("relase_funnything_data");
								Logger.error("funnything is null:" + (session == null));
				if (session != null) {
					// The released post shows at the top at once; refreshFunnyList then reloads,
					// which replaces the list when the server returns posts.
					funnyList.add(0, session);
					funnyAdapter.notifyDataSetChanged();
					refreshFunnyList();
				}
			} else if (requestCode == 2) {
				List<String> removeTaskList = data.getStringArrayListExtra("removeTaskList");
				removeFunnyByIds(removeTaskList);
				funnyAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is set here, before onViewCreated, and both init methods use it.
		this.context = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initListView(view);
		initInputBar(view);
		// initialLoad is set before loadFunnyList so this first load runs in mode 0 whatever
		// loadMode held.
		initialLoad = true;
		ViewHelper.setProgressVisible(view, true);
		loadFunnyList();
	}

	@Override
	public void onUserSelected(User user) {
		new UserInfoTask(getActivity()).execute(user.getUsername());
	}

	@Override
	public void onStateChanged(boolean shown) {
		if (!shown) {
			// When shown is false, the adapter's selected position is reset to -1, as after a
			// refused login.
			funnyAdapter.setSelectedPosition(-1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made once here so onResume and onPause register and unregister the same receiver
		// instance.
		changeReceiver = new ChatChangeReceiver(this);
	}

	@Override
	public void onUploadProgressChanged() {
		Log.i(TAG, "上传进度改变 广播");
		PendingMessageDao messageDao = new PendingMessageDao();
		int records = messageDao.countRecords();
		Log.d(TAG, "发布趣事:" + records);
		// The pending count becomes a badge on the upload text, hidden at zero; tapping it opens
		// the upload progress screen.
		if (records > 0) {
			uploadMessText.setVisibility(View.VISIBLE);
			uploadMessText.setText(String.valueOf(records));
		} else {
			uploadMessText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		emojiInputBar.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(ChatChangeReceiver.ACTION);
		getActivity().registerReceiver(changeReceiver, intentFilter);
		// Calling onReceive directly syncs once on each resume, since broadcasts sent while the
		// receiver was unregistered are missed.
		changeReceiver.onReceive(getActivity(), new Intent(ChatChangeReceiver.ACTION));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(changeReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_mess_tv:
			// Its result, request code 2, carries the ids of the posts to drop.
			startActivityForResult(new Intent(getActivity(), UploadProgressActivity.class), 2);
			break;
		case R.id.face_switch_btn:
			emojiInputBar.toggleFacePanel();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.input:
			emojiInputBar.showKeyboard();
			break;
		default:
			break;
		}
		// Returning false lets the EditText still handle the touch.
		return false;
	}
}
