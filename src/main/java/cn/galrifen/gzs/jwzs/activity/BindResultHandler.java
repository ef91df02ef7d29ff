/*
 * Turns a bind result into UI: it closes any open progress dialog, shows a failure toast when what
 * is -1, as BindRequestThread sends on refusal or error, and otherwise shows a success toast and
 * finishes the activity.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;
import android.os.Message;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * 绑定请求结果处理实现
 */
class BindResultHandler extends Handler {
	final BoundClassActivity activity;

	BindResultHandler(BoundClassActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == -1) {
			ToastUtil.showCenteredToast(activity, "绑定失败请重试!");
		} else {
			ToastUtil.showCenteredToast(activity, "绑定成功!");
			activity.finish();
		}
	}
}
