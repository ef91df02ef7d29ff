/*
 * Runs the user search for the activity's searchKey and posts the outcome to its handler: 1 with
 * the user in obj, -2 when no user is found, and -1 when the search throws.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Message;

import cn.galrifen.gzs.jwzs.smack.SearchUser;
import cn.galrifen.gzs.jwzs.http.Logger;

/**
 * 查询用户
 */
class SearchUserRunnable implements Runnable {
	final SelectFindFriendWayActivity activity;
	
	SearchUserRunnable(SelectFindFriendWayActivity item) {
		activity = item;
	}
	
	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		try {
			SearchUser user = activity.searchUser(activity.searchKey);
			if(user == null) {
				msg.what = -2;
			} else {
				Logger.debug(getClass(), user.toXML().toString());
				msg.obj = user;
				msg.what = 1;
			}
		} catch(Exception e) {
			e.printStackTrace();
			msg.what = -1;
		}
		activity.handler.sendMessage(msg);
	}
}
