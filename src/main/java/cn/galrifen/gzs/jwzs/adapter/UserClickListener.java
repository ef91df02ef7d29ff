/*
 * Turns a click on a comment's user view into a user selection. It hands the user bound at
 * construction to owner.host.onUserSelected. Each instance carries its own user, so one listener
 * is created for each bound view.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

class UserClickListener implements View.OnClickListener {
	
	final CommentListAdapter owner;
	private final User user;
	
	UserClickListener(CommentListAdapter owner, User user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		owner.host.onUserSelected(user);
	}
}
