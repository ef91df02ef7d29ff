/*
 * Broadcast receiver that takes an AddFriendConfig from the intent and passes it to the owning
 * UserInfoActivity.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddFriendReceiver extends BroadcastReceiver {

	final UserInfoActivity activity;

	AddFriendReceiver(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getParcelableExtra returns null when the extra is missing, and that null is passed on
		// unchanged.
		UserInfoActivity.AddFriendConfig config = (UserInfoActivity.AddFriendConfig) intent.getParcelableExtra("add.friend.config");
		activity.handleAddFriendConfig(config);
	}

}
