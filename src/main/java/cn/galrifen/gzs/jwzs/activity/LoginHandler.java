package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * Takes the login outcome on the main thread: 0 opens the main screen, -1 shows why the login
 * failed (a SASL error is a wrong account or password) and leaves the login screen as it is.
 */
class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loginHelper != null)
			activity.loginHelper.stop();
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		if (msg.what == 0) {
			activity.startActivity(new Intent(activity, NavActivity.class));
			activity.finish();
		} else {
			String error = String.valueOf(msg.obj);
			ToastUtil.showToast(activity, error.contains("SASLError") ? R.string.login_error_password
					: R.string.login_error);
		}
	}
}
