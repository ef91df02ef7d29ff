/*
 * Receives the user-search outcome on the handler's thread. A what of -1 toasts a query failure,
 * -2 toasts that the user was not found, and any other value opens UserInfoActivity with the found
 * user. Afterwards the progress dialog is dismissed if it exists.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.galrifen.gzs.jwzs.smack.SearchUser;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 *  查询结果
 */
class SearchResultHandler extends Handler {
	final SelectFindFriendWayActivity activity;
	
	SearchResultHandler(SelectFindFriendWayActivity item) {
		activity = item;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == -1) {
			ToastUtil.showCenteredToast(activity, "查询失败请重试");
		} else if(msg.what == -2) {
			ToastUtil.showCenteredToast(activity, "没有找到该用户!");
		} else {
			// Any other what value must carry a SearchUser in obj, as SearchUserRunnable does for
			// code 1.
			SearchUser user = (SearchUser)msg.obj;
			Logger.debug(getClass(), user.toString());
			
			Intent intent = new Intent(activity, UserInfoActivity.class);
			intent.putExtra("search.user.info", user);
			activity.startActivity(intent);
		}
		
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
