/*
 * Builds the text views and layouts for comment and reply rows, and fills them with spans that
 * send name taps to onUserSelected and message taps to onCommentChanged on the shared listener. It
 * also keeps a session's praise list in step with the current user, renders that list as one line,
 * and puts image thumbnails into a PhotoGrid whose taps open ImageBrowseActivity. The instance's
 * context and listener are shared by every view and span it makes. The static save methods are
 * separate: each fills an entity and inserts it through a DAO created for that one call.
 */
package cn.galrifen.gzs.jwzs;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.activity.CommentActionListener;
import cn.galrifen.gzs.jwzs.activity.ImageBrowseActivity;
import cn.galrifen.gzs.jwzs.activity.PhotoGrid;
import cn.galrifen.gzs.jwzs.db.CommentDao;
import cn.galrifen.gzs.jwzs.db.ReplyDao;
import cn.galrifen.gzs.jwzs.entity.Exam;
import cn.galrifen.gzs.jwzs.entity.Lesson;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DensityUtils;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.model.UserHolder;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentViewBuilder {

	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Every thumbnail shows pic_thumb while loading, for an empty URI and on failure; images are
	 * cached on disk but not in memory.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_thumb)
			.showImageForEmptyUri(R.drawable.pic_thumb).showImageOnFail(R.drawable.pic_thumb).cacheInMemory(false)
			.cacheOnDisc(true).build();
	/**
	 * Handed to every span built here, so taps on names and messages all arrive at this one
	 * listener.
	 */
	private CommentActionListener activity;

	public CommentViewBuilder(Context context,CommentActionListener activity) {
		super();
		this.context = context;
		this.activity = activity;
	}




	/**
	 * Gives each row a full-width, content-height view with 2.5dp of vertical padding converted to
	 * pixels and a pressed-state background; both row builders start from it.
	 */
	private TextView createTextView(Context context) {

		TextView commentView = new TextView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		commentView.setLayoutParams(lp);
		commentView.setPadding(0, DensityUtils.dip2px(context,2.5f), 0, DensityUtils.dip2px(context,2.5f));
		commentView.setBackgroundResource(R.drawable.btn_press_selector);
		return commentView;
	}

	/**
	 * 保存添加评论到数据库
	 * */
	public static void saveCommentRecord(Context context, User opUser,int score,String content){
		// The comment content goes into the exam room field, the score into score and the acting
		// user's username into the exam name.
		Exam comment = new Exam();
		comment.setExamRoom(content);
		comment.setScore(score);
		comment.setExamName(opUser.getUsername());
		CommentDao commentDao = new CommentDao(context);
		commentDao.insert(comment);
	}
	/**
	 * 保存回复记录到数据库
	 * */
	public static void saveReplyRecord(Context context,
			User opUser, UserNotice userNotice , User toUser, String content) {
		// The notice type goes into credit, the content into location, the target's username into
		// teacher and the acting user's username into course name.
		Lesson reply = new Lesson();
		reply.setCredit(userNotice.getType());
		reply.setLocation(content);
		reply.setTeacher(toUser.getUsername());
		reply.setCourseName(opUser.getUsername());
		ReplyDao replyDao = new ReplyDao(context);
		replyDao.insert(reply);
	}
	/**
	 * 保存赞到数据库
	 * */
	public static void savePraiseRecord(Context context,
			String opUserId, int objectType, String toUserId, String objectId) {
		// Uses the same Lesson field layout and ReplyDao insert as reply records, with raw ids and
		// the object type in place of users and content.
		Lesson reply = new Lesson();
		reply.setCredit(objectType);
		reply.setLocation(objectId);
		reply.setTeacher(toUserId);
		reply.setCourseName(opUserId);
		ReplyDao replyDao = new ReplyDao(context);
		replyDao.insert(reply);
	}
	/**
	 * Produces "name:message", using the username when the real name is empty. The user span
	 * covers the name plus the colon and the action span covers the message: for name "Li" and
	 * message "hi" the text is "Li:hi", the user span is [0,3) and the action span is [3,5).
	 * Offsets are counted on the plain concatenated text.
	 */
	public SpannableString buildCommentSpan(int networkid,int action,UserNotice userNotice) {
		String realName;
		User toUser = userNotice.getUser();
		if(TextUtils.isEmpty(toUser.getRealName())){
			realName = toUser.getUsername();
		}else{
			realName = toUser.getRealName();
		}
		String message = userNotice.getTitle();
		// Replacing null with "" keeps the text and the span lengths in agreement; otherwise the
		// text would hold "null" while length() would throw.
		if (realName == null)
			realName = "";
		if (message == null)
			message = "";
		SpannableString spannableString = new SpannableString(
				EmojiUtils2.toEmojiSpannable(context, realName + ":" + message,true));
		spannableString.setSpan(new UserClickableSpan(toUser,activity), 0, realName.length() + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 发送人高亮
		// networkid and action become the span's first two integers and -1 its third, so the
		// listener sees a comment tap as (networkid, action, -1).
		spannableString.setSpan(new ActionClickableSpan(networkid,action,-1,activity),
				(realName + ":").length(), (realName + ":" + message).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 全部评论消息点击
		return spannableString;
	}



	public LinearLayout createLayout() {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp);
		return ll;
	}

	/**
	 * Wraps one spanned TextView in a fresh vertical layout so each comment row can be added as
	 * its own child.
	 */
	public LinearLayout createCommentRow(SpannableString replyMessage) {
		LinearLayout dynamic = createLayout();

		TextView commentView = createTextView(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DensityUtils.dip2px(context,5);
		lp.setMargins(0,0,0,0);//设置间距
		commentView.setLayoutParams(lp);
		commentView.setText(replyMessage);
		setDefaultTextSize(commentView);
		// Without LinkMovementMethod the TextView would not route touches to its ClickableSpans,
		// and taps on names or messages would do nothing.
		commentView.setMovementMethod(LinkMovementMethod.getInstance());
		dynamic.addView(commentView);
		return dynamic;
	}

	/**
	 * Produces "to回复from:message" with three spans: the receiver's name alone, the sender's name
	 * plus colon, then the message. For to "A", from "B" and message "ok" the text has 7
	 * characters and the spans are [0,1), [3,5) and [5,7), since the separator literal is two
	 * characters. The message tap carries objectType as its third integer.
	 */
	public TextView buildReplyView(int networkid,int action,int objectType,FriendRelation replyInfo) {
		String toRealName;
		User toUser = replyInfo.getTo();
		User fromUser = replyInfo.getFrom();
		String message = replyInfo.getNote();
		if(TextUtils.isEmpty(toUser.getRealName())){
			toRealName = toUser.getUsername();
		}else{
			toRealName = toUser.getRealName();
		}
		String fromRealName = "";
		if(TextUtils.isEmpty(fromUser.getRealName())){
			fromRealName = fromUser.getUsername();
		}else{
			fromRealName = fromUser.getRealName();
		}

		if (toRealName == null)
			toRealName = "";
		if (fromRealName == null)
			fromRealName = "";
		TextView commentView = createTextView(context);
		SpannableString spannableString = new SpannableString(
				EmojiUtils2.toEmojiSpannable(context, toRealName + "回复"+fromRealName+":" + message,true));
		spannableString.setSpan(new UserClickableSpan(toUser, activity), 0, toRealName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 接收人高亮
		spannableString.setSpan(new UserClickableSpan(fromUser, activity),
				(toRealName + "回复").length(), (toRealName+"回复"+fromRealName + ":").length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 发件高亮
		spannableString.setSpan(
				new ActionClickableSpan(networkid,action,objectType,activity),
				(toRealName +"回复"+fromRealName+ ":").length(),
				(toRealName + "回复"+fromRealName+":" + message).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 评论消息区点击
		commentView.setText(spannableString);
		setDefaultTextSize(commentView);
		commentView.setMovementMethod(LinkMovementMethod.getInstance());

		return commentView;
	}


	public void setDefaultTextSize(TextView textView) {
		// Both row builders call this, so changing the number changes every comment and reply row.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}
	
	public void setTextSizeValue(TextView textView, int value){
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}

	/**
	 * Switches both the icon and the label together so they always show the same praised or
	 * not-praised state.
	 */
	public void updatePraiseState(TextView praiseView, ImageView praiseImage, boolean hasPraised){
		if(hasPraised){
			praiseImage.setImageResource(R.drawable.praised_btn_icon);
			praiseView.setText(R.string.hasPraised);
		}else{
			praiseImage.setImageResource(R.drawable.not_praised_btn_icon);
			praiseView.setText(R.string.praise);
		}
	}

	/**
	 * Walks the praise list from last to first, so the newest entry added by updatePraiseUser
	 * comes first. With friends [A, B] the text becomes "[赞] B , A "; a comma follows every entry
	 * except index 0.
	 */
	public void bindPraiseList(TextView praiseList,ChatSession session){
		StringBuilder sbPraiseList = new StringBuilder("[赞]");
		if(session.getFriends() != null){
			for(int i=session.getFriends().size()-1;i>=0;i--){
				if(((UserHolder) session.getFriends().get(i)).getUser() != null){
					String realName = ((UserHolder) session.getFriends().get(i)).getUser().getRealName();
					if(TextUtils.isEmpty(realName))
						realName = ((UserHolder) session.getFriends().get(i)).getUser().getUsername();
					sbPraiseList.append(" "+realName + " ");
				}
				if(i != 0){
					sbPraiseList.append(",");
				}
			}
		}

			// The view is hidden when the list is null or empty, so the bare prefix is never shown
			// alone.
			if(session.getFriends() != null && session.getFriends().size() > 0){
				praiseList.setVisibility(View.VISIBLE);
				praiseList.setText(EmojiUtils2.toEmojiSpannable(context,sbPraiseList.toString(),true));
			}else{
				praiseList.setVisibility(View.GONE);
			}
	}

	/**
	 * Keeps at most one holder per username: praising adds a holder only if none matches, and
	 * unpraising removes the matching holder. A null list is replaced by a new list stored on the
	 * session, so later reads see the change.
	 */
	public void updatePraiseUser(ChatSession chatSession,User user, boolean hasPraised){
		List<UserHolder> userHolders = chatSession.getFriends();
		if(userHolders == null){
			userHolders = new ArrayList<>();
			chatSession.setFriends(userHolders);
		}
		boolean hasUser = false;
		for(UserHolder userHolder : userHolders){
			User holderUser = userHolder.getUser();
			if(holderUser != null && holderUser.getUsername().equals(user.getUsername())){
				hasUser = true;
				// Removing an element inside a for-each loop would make the next iteration throw,
				// so the loop breaks right after the match.
				if(!hasPraised && userHolders.remove(userHolder)){
					hasUser = false;
				}
				break;
			}
		}
		if(!hasUser && hasPraised){
			// Copies only the username and real name into a new User rather than storing the
			// caller's object.
			UserHolder userHolder = new UserHolder();
			User holderUser = new User();
			holderUser.setUsername(user.getUsername());
			holderUser.setRealName(user.getRealName());
			userHolder.setUser(holderUser);
			userHolders.add(userHolder);
		}
	}

	/**
	 * The browser receives each entry's name, while thumbnails load from each entry's value; index
	 * i links thumbnail i to name i. A null list is treated as empty, so no views are added.
	 */
	public void showImages(PhotoGrid gridLayout,List<NameValue> images){
		if(images == null)
			images = new ArrayList<>();
		ArrayList<String> imageNames = new ArrayList<>();
		for(NameValue nameValue : images){
			imageNames.add(nameValue.getName());
		}
		for(int i=0;i < images.size();i++){
			String imageName = images.get(i).getValue();
			ImageView imageView = gridLayout.addImageView();
			imageView.setOnClickListener(new ImageClickListener(this, imageNames, i));

			imageLoader.displayImage(ImageFileUtil.getImageUrl(imageName),imageView,displayOptions,null);
		}
	}

	public void openImageBrowser(ArrayList<String> images, int position) {
		Intent intent = new Intent(context, ImageBrowseActivity.class);

		// ImageBrowseActivity must read the list and the start position under these two extra
		// keys.
		intent.putStringArrayListExtra("extra_images", images);
		intent.putExtra("extra_index", position);

		context.startActivity(intent);
	}

}
