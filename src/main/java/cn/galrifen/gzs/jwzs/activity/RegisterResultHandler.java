package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * Ends a registration of the dialog: a new account logs in at once; a taken name or a failure is
 * told and the dialog stays open.
 */
class RegisterResultHandler extends Handler {

	final LoginDialog activity;
	private final String userName;
	private final String nickName;
	private final String password;

	RegisterResultHandler(LoginDialog activity, String userName, String nickName, String password) {
		this.activity = activity;
		this.userName = userName;
		this.nickName = nickName;
		this.password = password;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			ToastUtil.showToast(activity, nickName + "，注册成功");
			activity.login(userName, password);
			return;
		}
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.closeButton.setVisibility(View.VISIBLE);
		ToastUtil.showToast(activity, msg.what == -2 ? "用户名已存在" : "注册失败");
	}
}
