/*
 * Shows one post and its comments. The post, read from the "funnything.key" extra, is rendered as
 * the list header: author, relative time, emoji text with web links, image grid, and praise state
 * and list. Comments are paged by CommentLoadTask into a list shared with CommentAdapter, with
 * pull-to-refresh and load-more routed through LoadMoreController. The CommentActionListener
 * callbacks scroll the input bar to the tapped item, set a hint and give the send button a
 * matching submit listener. The adapter's selected position, reset to -1 when the input leaves
 * edit state, records which item the input is open for.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.EmojiInputController;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.StateListener;
import cn.galrifen.gzs.jwzs.UserInfoTask;
import cn.galrifen.gzs.jwzs.adapter.CommentAdapter;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.helper.LoadMoreController;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateFormatter;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.model.UserNotice;
import cn.galrifen.gzs.jwzs.swipeback.SwipeBackBaseActivity;
import cn.galrifen.gzs.jwzs.view.CirclePageIndicator;
import cn.galrifen.gzs.jwzs.view.CustomViewpager;
import cn.galrifen.gzs.jwzs.widget.LoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentDetailActivity extends SwipeBackBaseActivity implements View.OnClickListener,
		View.OnTouchListener, CommentActionListener, StateListener {

	EmojiInputController inputHelper;
	PullToRefreshListView refreshList;
	LoadMoreController dataLoader;
	LoadingLayout loadingLayout;
	CommentAdapter commentAdapter;
	Context context;
	private TextView titleText;
	private ViewGroup inputBar;
	EditText inputEdit;
	private Button sendButton;
	AppContext appContext;
	private TextView uploadMessText;
	ChatSession funnything;
	CommentViewBuilder actionHelper;
	private final String TAG = CommentDetailActivity.class.getName();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The same list object is handed to CommentAdapter in initList, so the adapter and the load
	 * task work on one shared list.
	 */
	List comments = new ArrayList();// 评论列表
	// 是否还有更多的评论数据
	boolean hasMore = true;
	private CommentLoadTask loadTask;
	/**
	 * Set true in onCreate so the first loadComments call resets page to 0 exactly once.
	 */
	private boolean firstLoad = false;
	int unreadCount = 0;
	/**
	 * Zero means a refresh in loadComments' log; any other value is a load-more request.
	 */
	int page = 0;
	int totalCount = 0;

	/**
	 * Besides the input views, this sets appContext, which onPraiseChanged and onCommentChanged
	 * read. It must therefore run before either callback can fire.
	 */
	private void bindInputViews(View content) {
		inputBar = (ViewGroup) content.findViewById(R.id.inputBar);
		inputEdit = (EditText) content.findViewById(R.id.input);
		CustomViewpager facePager = (CustomViewpager) content.findViewById(R.id.face_pager);
		LinearLayout faceLlLayout = (LinearLayout) content.findViewById(R.id.face_ll);
		ImageView faceImageView = (ImageView) content.findViewById(R.id.face_switch_iv);
		Button faceButton = (Button) content.findViewById(R.id.face_switch_btn);
		uploadMessText = (TextView) content.findViewById(R.id.upload_mess_tv);
		// Uses context, so onCreate must assign context before this method runs.
		inputHelper = new EmojiInputController(context, inputEdit, facePager, inputBar,
				faceLlLayout, faceImageView, faceButton,
				(CirclePageIndicator) content.findViewById(R.id.indicator));
		inputHelper.setListener(this);
		appContext = (AppContext) context.getApplicationContext();
		titleText = (TextView) content.findViewById(R.id.title_content);
		sendButton = (Button) content.findViewById(R.id.send);
		titleText.setText(R.string.funnything_title_detail);
		ViewHelper.setBackButton(CommentDetailActivity.this);
		faceButton.setOnClickListener(this);
		inputEdit.setOnTouchListener(this);
		uploadMessText.setOnClickListener(this);
	}

	void bindActions(CommentViewHolder holder, ChatSession funnythings) {
		actionHelper.bindPraiseList(holder.praisedUsers, funnythings);
	}

	/**
	 * A null user leaves the avatar and name views as they are. The avatar address is the user's
	 * department value passed through ImageFileUtil.getImageUrl.
	 */
	private void bindUser(CommentViewHolder holder, User user) {
		if (user != null) {
			String imageUrl = user.getDepartment();
			imageLoader.displayImage(ImageFileUtil.getImageUrl(imageUrl), holder.avatar,
					ViewHelper.createImageOptions(), null);
			holder.avatar.setOnClickListener(new ImageClickListener(this, user, imageUrl));
			holder.nickName.setText(StringUtils2.getDisplayName(user));
			holder.nickName.setOnClickListener(new ViewUserClickListener(this, user));
		}
	}

	void setLikeState(CommentViewHolder holder, boolean isLiked) {
		actionHelper.updatePraiseState(holder.praiseText, holder.praiseIcon, isLiked);
	}

	/**
	 * A null list counts as empty. All names are gathered first, so each image's click listener
	 * gets the full name list plus its own index. For example, three images give three views with
	 * indices 0, 1 and 2 over one three-name list, and each view loads from its value.
	 */
	private void showImages(PhotoGrid gridLayout, List imageList) {
		if (imageList == null) {
			imageList = new ArrayList();
		}
		ArrayList imageUrlName = new ArrayList();// 图片文件名
		List<NameValue> Images = imageList;
		for (NameValue nameValue : Images) {
			imageUrlName.add(nameValue.getName());
		}
		int count = imageList.size();
		for (int i = 0; i < count; i++) {
			String imageUrl = ((NameValue) imageList.get(i)).getValue();
			ImageView view = gridLayout.addImageView();
			view.setOnClickListener(new ImageListClickListener(this, imageUrlName, i));
			imageLoader.displayImage(ImageFileUtil.getImageUrl(imageUrl), view,
					ViewHelper.createImageOptions(false, true), null);
		}
	}

	/**
	 * With no selection (-1), the position becomes selected and the input opens for it. A
	 * different position while one is selected only closes the input through onRefresh. Tapping
	 * the selected position again does nothing.
	 */
	void updateSelection(int position) {
		if (commentAdapter.getSelectedPosition() == -1) {
			commentAdapter.setSelectedPosition(position);
			onPraiseChanged(position);
		} else if (position != commentAdapter.getSelectedPosition()) {
			onRefresh();
		}
	}

	/**
	 * The header is added before the adapter is set, which ListView requires on older Android
	 * versions. bindHeader needs funnything and actionHelper already assigned.
	 */
	private void initList(View content) {
		refreshList = (PullToRefreshListView) content.findViewById(R.id.pull_refresh_list);
		dataLoader = new LoadMoreController(refreshList);
		// The loader's cache key is a fixed request address.
		dataLoader.setCacheKey("http://zhushou-server.example:9001/ZhuShou/zhushou/funnyAction_commentList.action");
		dataLoader.setOnLoadMoreListener(new PraiseCallbackOn(this));

		dataLoader.setOnPullRefreshListener(new PraiseCallbackOff(this));
		loadingLayout = (LoadingLayout) content.findViewById(R.id.loading_layout);
		loadingLayout.setLoadingVisible(true);
		ListView list = refreshList.getRefreshableView();
		View headerView = LinearLayout.inflate(context, R.layout.funnythingdetail, null);
		bindHeader(headerView);
		list.addHeaderView(headerView);
		commentAdapter = new CommentAdapter(context, comments, this);
		refreshList.setAdapter(commentAdapter);
		// Disabling transcript mode keeps the list from jumping to the bottom when comments are
		// appended.
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		list.setOnTouchListener(new CommentTouchListener(this));
	}

	/**
	 * Opens the input bar positioned at the given list position, with the final argument true.
	 */
	private void scrollToItem(int position) {
		ListView list = refreshList.getRefreshableView();
		inputHelper.showInputAt(list, position, true);
	}

	/**
	 * The current user is read from the application. In the non-negative branch its username
	 * decides the praised state, so a user must be logged in.
	 */
	private void bindHeader(View view) {
		CommentViewHolder holder = new CommentViewHolder(CommentDetailActivity.this, view);
		AppContext app = (AppContext) context.getApplicationContext();
		int type = funnything.getType();
		User currentUser = app.getCurrentUser();
		// A negative type (a post not yet on the server) hides the praise and comment controls, as
		// the list does. The reply layout stays hidden in both branches.
		if (type < 0) {
			holder.commentBtn.setVisibility(View.INVISIBLE);
			holder.praiseIcon.setVisibility(View.INVISIBLE);
			holder.praiseText.setVisibility(View.INVISIBLE);
			holder.replyLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.praiseIcon.setVisibility(View.VISIBLE);
			holder.praiseText.setVisibility(View.VISIBLE);
			holder.replyLayout.setVisibility(View.INVISIBLE);
			boolean isLiked = funnything.containsFriend(currentUser.getUsername());
			setLikeState(holder, isLiked);
		}
		User user = funnything.getUser();
		// The post's title is parsed as a date. If it cannot be parsed, the time view is cleared
		// instead of showing a stale value.
		Date date = DateUtils2.parseDate(funnything.getTitle());
		if (date != null) {
			holder.time.setText(DateFormatter.formatRelativeTime(date.getTime()));
		} else {
			holder.time.setText(null);
		}

		bindUser(holder, user);
		// Blank text hides the content view, but Linkify still runs on it.
		if (!StringUtils2.isBlank(funnything.getLastMessage())) {
			holder.content.setText(EmojiUtils2.toEmojiSpannable(context,
					funnything.getLastMessage(), true));
		} else {
			holder.content.setVisibility(View.GONE);
		}
		Linkify.addLinks(holder.content, Linkify.WEB_URLS);
		List pictures = funnything.getMessages();
		showImages(holder.picContainer, pictures);
		bindActions(holder, funnything);
		// The praise listener gets the header's holder so it can update these praise views in
		// place.
		holder.praiseBtn.setOnClickListener(new PraiseClickListener(this, currentUser, holder));
		holder.commentBtn.setOnClickListener(new CommentDetailClickListener(this));

	}

	/**
	 * Used for commenting on the post itself. Each call replaces the send button's listener, so
	 * only the latest target is submitted.
	 */
	@Override
	public void onPraiseChanged(int position) {
		User currentUser = appContext.getCurrentUser();
		scrollToItem(position);
		inputEdit.setHint(R.string.please_say_something);
		sendButton.setOnClickListener(new SubmitCommentClickListener(this, currentUser));
	}

	/**
	 * A commentIndex of -1 targets the comment's author. Otherwise the target is the "to" user of
	 * that reply in comment.getItems(); for example, parentIndex 2 with commentIndex 0 targets the
	 * first reply's recipient in the third comment. When the target is the current user, nothing
	 * changes.
	 */
	@Override
	public void onCommentChanged(int position, int parentIndex, int commentIndex) {
		User currentUser = appContext.getCurrentUser();
		UserNotice comment = (UserNotice) comments.get(parentIndex);
		User toUser = null;
		if (commentIndex == -1) {
			toUser = comment.getUser();
		} else {
			toUser = ((FriendRelation) comment.getItems().get(commentIndex)).getTo();
		}
		if (!currentUser.getUsername().equals(toUser.getUsername())) {
			scrollToItem(position);
			String hint = "回复" + StringUtils2.getDisplayName(toUser);
			inputEdit.setHint(hint);
			sendButton.setOnClickListener(new ReplySubmitClickListener(this, currentUser, toUser,
					comment));
		}
	}

	@Override
	public void onUserSelected(User user) {
		UserInfoTask task = new UserInfoTask(this);
		task.execute(user.getUsername());
	}

	/**
	 * Leaving edit state clears the selection, so the next tap in updateSelection opens the input
	 * again.
	 */
	@Override
	public void onStateChanged(boolean isEdit) {
		if (!isEdit) {
			commentAdapter.setSelectedPosition(-1);
		}
	}

	/**
	 * 启动评论加载任务，已有任务在运行时不重复启动
	 */
	public void loadComments() {
		// Only the first call after onCreate forces a refresh from page 0.
		if (firstLoad) {
			page = 0;
			firstLoad = false;
		}
		Logger.info("Refreshing " + (page == 0 ? "刷新" : "加载更多"));
		// A task that is pending or running blocks a new one, so a request made while one is in
		// flight is dropped, not queued.
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new CommentLoadTask(this);
			loadTask.execute();
		}
	}

	/**
	 * A refresh only closes the input; loading is driven by the loader's listeners.
	 */
	@Override
	public void onRefresh() {
		inputHelper.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face_switch_btn:
			inputHelper.toggleFacePanel();
			break;
		default:
			break;
		}
	}

	/**
	 * Without the "funnything.key" extra nothing is built and no load starts. The order matters:
	 * context comes first for the helpers, actionHelper before initList for bindHeader, and
	 * firstLoad before loadComments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funnything_detail);
		context = this;
		if (getExtras2().containsKey("funnything.key")) {
			funnything = (ChatSession) getExtras2().getSerializable("funnything.key");
			View content = getWindow().getDecorView();
			actionHelper = new CommentViewBuilder(this, this);
			initList(content);
			bindInputViews(content);
			firstLoad = true;
			ViewHelper.setProgressVisible(CommentDetailActivity.this, true);
			loadComments();
		}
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
	 * Returning false lets the EditText still handle the touch itself, for focus and cursor
	 * placement.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.input:
			inputHelper.showKeyboard();
			break;
		default:
			break;
		}
		return false;
	}
}
