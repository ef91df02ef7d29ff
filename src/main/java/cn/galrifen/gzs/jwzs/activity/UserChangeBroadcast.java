/*
 * Main-thread step after a user save: it passes the saved user to the activity's bindUser, then
 * broadcasts the user as a Parcelable extra so that listening components can refresh.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Parcelable;

import cn.galrifen.gzs.jwzs.entity.User;

class UserChangeBroadcast implements Runnable {

	final UserSaveTask task;

	private final User user;

	UserChangeBroadcast(UserSaveTask task, User user) {
		this.task = task;
		this.user = user;
	}

	@Override
	public void run() {
		task.activity.bindUser(user);
		final Intent intent = new Intent("cn.galrifen.gzs.jwzs.user.data.change");
		intent.putExtra(User.IDENTITY_ACTION, (Parcelable) user);
		task.activity.sendBroadcast(intent);
	}
}
