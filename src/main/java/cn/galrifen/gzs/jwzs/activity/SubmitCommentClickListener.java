/*
 * Posts a new top-level comment: after the 1 to 250 character check it saves the comment through
 * CommentViewBuilder, builds a UserNotice for display, adds it to both the item's members and the
 * activity's comment list, refreshes the adapter and closes the input.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.CommentViewBuilder;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.model.UserNotice;

import java.util.ArrayList;
import java.util.Date;

class SubmitCommentClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	private final User user;

	SubmitCommentClickListener(CommentDetailActivity commentDetailActivity, User user) {
		activity = commentDetailActivity;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		String comment = activity.inputEdit.getText().toString();

		if (comment.length() <= 0) {
			ToastUtil.showToast(activity.context, "\u968f\u4fbf\u8bf4\u70b9\u4ec0\u4e48\u5427...");
		} else if (comment.length() > 250) {
			ToastUtil.showToast(activity.appContext, activity.getString(R.string.word_count_over_limit, Integer.valueOf(250)));
		} else {
			UserNotice e = new UserNotice();
			e.setUser(user);
			e.setTitle(comment);
			// The notice carries the text as its title and the formatted current time as its
			// content, with type -1 and an empty reply list so replies can be appended later.
			e.setType(-1);
			e.setContent(DateUtils2.format(new Date()));
			e.setItems(new ArrayList());
			CommentViewBuilder.saveCommentRecord(activity.context, user, activity.funnything.getType(), comment);
			if (activity.funnything.getMembers() == null) {
				activity.funnything.setMembers(new ArrayList());
			}
			activity.funnything.getMembers().add(e);
			activity.comments.add(e);
			activity.commentAdapter.notifyDataSetChanged();
			activity.inputHelper.close();
		}
	}
}
