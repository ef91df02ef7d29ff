package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

/**
 * Passes a click to the owner's host with the user bound at construction.
 */
class UserClickListener implements View.OnClickListener {
	
	final UserListAdapter owner;
	private final User user;
	
	UserClickListener(UserListAdapter owner, User user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		owner.host.onUserClick(user);
	}
}
