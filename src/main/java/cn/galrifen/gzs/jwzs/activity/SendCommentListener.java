/*
 * Click handler for the comment send button on the about-me screen. It validates the input length
 * and saves the comment through CommentViewBuilder. It then appends a FriendRelation to the
 * notice's items, refreshes the list adapter and closes the input bar.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.Interaction;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 评论发送按钮事件
 */
class SendCommentListener implements View.OnClickListener {
	final AboutMeActivity activity;
	
	private final User user;
	private final User targetUser;
	private final Interaction interaction;
	private final UserNotice notice;
	
	SendCommentListener(AboutMeActivity item, 
			User user, User target, Interaction interaction, UserNotice notice) {
		activity = item;
		this.user = user;
		this.targetUser = target;
		this.interaction = interaction;
		this.notice = notice;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing when the two users share a username.
		if(user.getUsername().equals(targetUser.getUsername())) {
			return;
		}
		
		String content = activity.inputEdit.getText().toString();
		// The text is not trimmed, so whitespace counts: a single space passes, 250 characters are
		// accepted and 251 are rejected.
		if(content.length() <= 0) {
			ToastUtil.showToast(activity.context, "随便说点什么吧...");
		} else if(content.length() > 250) {
			ToastUtil.showToast(activity.appContext, 
					activity.getString(R.string.word_count_over_limit, 250));
		} else {
			FriendRelation relation = new FriendRelation();
			relation.setNote(content);
			relation.setFlag(-1);
			relation.setRemark(DateUtils2.format(new Date()));
			relation.setTo(user);
			relation.setFrom(targetUser);
			
			/** 保存评论记录 */
			CommentViewBuilder.savePraiseRecord(activity.context, 
					user.getUsername(), interaction.getPraiseCount(), 
					targetUser.getUsername(), content);
			
			// A notice with no item list gets an empty one before the first comment is appended.
			if(notice.getItems() == null) {
				notice.setItems(new ArrayList());
			}
			notice.getItems().add(relation);
			// The refresh makes the appended relation visible in the list without reloading.
			activity.listAdapter.notifyDataSetChanged();
			activity.inputBarHelper.close();
		}
	}
}
