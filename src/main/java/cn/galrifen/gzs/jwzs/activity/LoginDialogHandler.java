package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * Ends a login of the dialog: on code 0 the account is stored and its user saved as the logged-in
 * one, and the dialog closes; otherwise it says so and can be closed again.
 */
class LoginDialogHandler extends Handler {

	final LoginDialog activity;

	LoginDialogHandler(LoginDialog activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		String[] account = (String[]) msg.obj;
		if (msg.what == 0) {
			AccountManager.getInstance().saveCredentials(account[0], account[1]);
			activity.appContext.saveUser(new User(account[0], account[1]));
			ToastUtil.showToast(activity, "登录成功");
			activity.finish();
		} else {
			activity.closeButton.setVisibility(View.VISIBLE);
			ToastUtil.showToast(activity, "登录失败，账号或密码错误");
		}
	}
}
