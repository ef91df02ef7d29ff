/*
 * Binds each ChatSession post of a feed list into a row: author face and name, relative release
 * time, linkified emoji text, photo grid, comments with nested replies, and the praise controls
 * and praised-user line. Building the row layout is delegated to CommentViewBuilder. The per-row
 * listeners in this package call back into the adapter through its package-private fields and
 * methods. User actions go out through the CommentActionListener given to the constructor, and the
 * list-wide selectedPosition decides whether a comment click starts an action or asks for a
 * refresh.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.CommentActionListener;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateFormatter;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 适配校园搞笑（跟圈）的信息
 * 
 */
public class FunnyAdapter extends BaseAdapter {
	static String TAG = FunnyAdapter.class.getName();
	Context context;
	private List items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	/**
	 * Receives praise, refresh and user-selection events; it is also passed into
	 * CommentViewBuilder so the views built there report to the same listener.
	 */
	CommentActionListener callback;// 回调函数的使用
	CommentViewBuilder viewHelper;
	/**
	 * Position of the row whose comment action is in progress, or -1 when none; only
	 * setSelectedPosition changes it.
	 */
	private int selectedPosition = -1;

	public FunnyAdapter(List items, Context context,
			CommentActionListener callback) {
		this.items = items;
		this.context = context;
		this.callback = callback;
		this.viewHelper = new CommentViewBuilder(context, callback);
		// Post-image options: memory caching off, disk caching on, with pic_thumb shown while
		// loading, for empty URIs and on failure.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_thumb)
				.showImageForEmptyUri(R.drawable.pic_thumb)
				.showImageOnFail(R.drawable.pic_thumb).cacheInMemory(false)
				.cacheOnDisc(true).build();

	}

	/**
	 * The first click while nothing is selected records the position and reports it through
	 * onPraiseChanged. Later clicks read the position from the clicked view's tag, which getView
	 * sets. If it differs from the recorded one, onRefresh is called; otherwise nothing happens.
	 * Example: with row 3 selected, clicking row 5 triggers onRefresh and row 3 stays selected,
	 * while clicking row 3 again does nothing.
	 */
	void handleItemClick(int position, View view) {
		if (getSelectedPosition() == -1) {// 如果没选中
			setSelectedPosition(position);
			// perform callback
			callback.onPraiseChanged(position);
		} else {
			int selected = ((Integer) view.getTag()).intValue();
			if (selected != this.selectedPosition) {
				callback.onRefresh();
			}
		}

	}

	/**
	 * 显示好友赞过的信息
	 * 
	 * @param holder
	 * @param funnyThing
	 */
	void showPraisedUsers(FunnyViewHolder holder, ChatSession funnyThing) {
		this.viewHelper.bindPraiseList(holder.praisedUsers, funnyThing);
	}

	void showPraiseState(FunnyViewHolder holder, boolean praised) {
		this.viewHelper.updatePraiseState(holder.praiseText,
				holder.praiseIcon, praised);
	}

	/**
	 * For a null user, the face, nickname and click listeners are cleared. The face path comes
	 * from getDepartment(), and the same value
	 * is passed to the preview listener.
	 */
	private void bindUserInfo(FunnyViewHolder holder, User user) {
		if (user != null) {
			String face=user.getDepartment();
			imageLoader.displayImage(ImageFileUtil.getImageUrl(face),
					holder.userFace, createUserFaceOptions(), null);
			UserClickListener2 listener = new UserClickListener2(this, user);
			holder.userFace.setOnClickListener(new ImagePreviewClickListener(this, user, face));
			holder.nickName.setText(StringUtils2.getDisplayName(user));
			holder.nickName.setOnClickListener(listener);
		} else {
			imageLoader.displayImage(null, holder.userFace,
					createUserFaceOptions(), null);
			holder.userFace.setOnClickListener(null);
			holder.nickName.setText("");
			holder.nickName.setOnClickListener(null);
		}
	}

	/**
	 * 用户头像显示配置
	 * @return
	 */
	private DisplayImageOptions createUserFaceOptions() {
		// Builds a new options object on each call. Unlike the post-image options, it caches in
		// memory and falls back to default_user_ic for empty or failed faces.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_thumb)
				.showImageForEmptyUri(R.drawable.default_user_ic)
				.showImageOnFail(R.drawable.default_user_ic).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * 暂停加载图片
	 */
	public void pauseLoading() {
		// Pauses the shared ImageLoader instance, so loads stop for every user of it until
		// resumeLoading is called.
		imageLoader.pause();
	}

	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

	public void resumeLoading() {
		imageLoader.resume();
	}

	public int getSelectedPosition() {
		return selectedPosition;

	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? (ChatSession) items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunnyViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.funnything_item, parent, false);
			holder = new FunnyViewHolder(this, convertView);
		} else {
			holder = (FunnyViewHolder) convertView.getTag();
		}

		// Recycled rows still hold the previous post's images and comment rows; clearing them
		// first keeps them from piling up under the new ones.
		holder.picContainer.clearImages();
		holder.commentsLayout.removeAllViews();
		AppContext myApp = (AppContext) context.getApplicationContext();
		ChatSession chatSession = (ChatSession) items.get(position);
		convertView.setOnClickListener(new OpenDetailListener(this, chatSession));
		int type = chatSession.getType();
		User user = myApp.getCurrentUser();
		// A negative type hides every praise and comment control, so such posts cannot be praised
		// or commented on from the list. Otherwise the praise state comes from containsFriend on
		// the current user's name.
		if (type < 0) {
			holder.praiseIcon.setVisibility(View.INVISIBLE);
			holder.praiseText.setVisibility(View.INVISIBLE);
			holder.commentBtn.setVisibility(View.INVISIBLE);
			holder.commentTv.setVisibility(View.INVISIBLE);
			holder.praiseBtn.setVisibility(View.INVISIBLE);
		} else {
			holder.praiseIcon.setVisibility(View.VISIBLE);
			holder.praiseText.setVisibility(View.VISIBLE);
			holder.commentBtn.setVisibility(View.VISIBLE);
			holder.commentTv.setVisibility(View.VISIBLE);
			holder.praiseBtn.setVisibility(View.VISIBLE);
			showPraiseState(holder, chatSession.containsFriend(user
					.getUsername()));
		}
		bindUserInfo(holder, chatSession.getUser());
		// The release time is parsed from getTitle; if parsing fails, the time view is cleared
		// rather than left with a recycled row's text.
		Date releaseTime = DateUtils2.parseDate(chatSession.getTitle());
		holder.releaseTime
				.setText((releaseTime == null) ? null : DateFormatter
						.formatRelativeTime(releaseTime.getTime()));
		holder.content
				.setText(chatSession.getLastMessage() == null ? "" : EmojiUtils2
						.toEmojiSpannable(context,
								chatSession.getLastMessage(), true));
		Linkify.addLinks(holder.content, Linkify.WEB_URLS);
		List photos = chatSession.getMessages();
		viewHelper.showImages(holder.picContainer, photos);
		List<UserNotice> commentList = chatSession.getMembers();
		commentList = commentList == null ? new ArrayList() : commentList;
		int commentCounter = 0;
		for (Iterator iterator = commentList.iterator(); iterator
				.hasNext();) {
			UserNotice comment = (UserNotice) iterator.next();
			// The comment and reply builders receive row, comment and reply indexes. For example,
			// the third reply of the second comment in row 7 is built with 7, 1, 2.
			SpannableString commentSpan = this.viewHelper.buildCommentSpan(
					position, commentCounter, comment);
			LinearLayout itemLayout = this.viewHelper
					.createCommentRow(commentSpan);
			List commentItems = comment.getItems();
			commentItems = commentItems == null ? new ArrayList()
					: commentItems;
			int replyCounter = 0;
			for (Iterator li = commentItems.iterator(); li.hasNext();) {
				FriendRelation commentItem = (FriendRelation) li.next();
				View replyView = this.viewHelper.buildReplyView(position,
						commentCounter, replyCounter, commentItem);
				itemLayout.addView(replyView);
				replyCounter++;
			}
			holder.commentsLayout.addView(itemLayout);
			commentCounter++;
		}
		showPraisedUsers(holder, chatSession);

		// handleItemClick reads these tags back to tell which row a later click came from.
		holder.commentTv.setTag(Integer.valueOf(position));
		holder.commentBtn.setTag(Integer.valueOf(position));
		// A new listener set on each bind replaces the one from the view's previous post, so a
		// click acts on the session now shown.
		holder.praiseBtn.setOnClickListener(new PraiseClickListener(this,
				chatSession, user, holder));
		holder.commentBtn.setOnClickListener(new CommentClickListener(this, position));
		holder.commentTv.setOnClickListener(new ItemClickListener(this, position));
		return convertView;
	}
}
