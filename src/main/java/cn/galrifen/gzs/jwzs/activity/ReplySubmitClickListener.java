/*
 * Posts a reply to a comment: after checking the input length, it saves the reply through
 * CommentViewBuilder, appends a FriendRelation for it to the comment's items, refreshes the
 * comment list and closes the input.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import java.util.ArrayList;
import java.util.Date;

class ReplySubmitClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	private final User replyToUser;
	private final User currentUser;
	private final UserNotice comment;

	ReplySubmitClickListener(CommentDetailActivity commentDetailActivity, User user, User user1, UserNotice e) {
		activity = commentDetailActivity;
		replyToUser = user;
		currentUser = user1;
		comment = e;
	}

	@Override
	public void onClick(View view) {
		// Replying to oneself is ignored: if the target's username equals the current user's, the
		// click does nothing.
		if (!replyToUser.getUsername().equals(currentUser.getUsername())) {
			String s = activity.inputEdit.getText().toString();
			// Allowed length is 1 to 250 characters; for example 251 characters shows the
			// over-limit toast formatted with 250.
			if (s.length() <= 0) {
				ToastUtil.showToast(activity.context, "\u968f\u4fbf\u8bf4\u70b9\u4ec0\u4e48\u5427...");
			} else if (s.length() > 250) {
				ToastUtil.showToast(activity.appContext, activity.getString(R.string.word_count_over_limit, Integer.valueOf(250)));
			} else {
				FriendRelation e1 = new FriendRelation();
				e1.setNote(s);
				// The local entry carries flag -1, and its remark holds the formatted current
				// time.
				e1.setFlag(-1);
				e1.setRemark(DateUtils2.format(new Date()));
				e1.setTo(replyToUser);
				e1.setFrom(currentUser);
				CommentViewBuilder.saveReplyRecord(activity.context, replyToUser, comment, currentUser, s);
				// A comment without replies has a null list, so one is created before appending.
				if (comment.getItems() == null) {
					comment.setItems(new ArrayList());
				}
				comment.getItems().add(e1);
				activity.commentAdapter.notifyDataSetChanged();
				activity.inputHelper.close();
			}
		}
	}
}
