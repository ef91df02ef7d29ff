package cn.galrifen.gzs.jwzs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * The HTTP session could not be renewed with the stored account: back to the login screen.
 */
class ReloginReceiver extends BroadcastReceiver {

	final NavActivity activity;

	ReloginReceiver(NavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ToastUtil.showToast(activity, "登录已失效，请重新登录");
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
