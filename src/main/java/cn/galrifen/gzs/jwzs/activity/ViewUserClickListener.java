/*
 * Click handler that forwards its fixed user to CommentDetailActivity.onUserSelected each time it
 * is clicked.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

class ViewUserClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	private final User user;

	ViewUserClickListener(CommentDetailActivity commentDetailActivity, User user) {
		activity = commentDetailActivity;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		activity.onUserSelected(user);
	}
}
