/*
 * Handles the password-change result on the handler's thread after dismissing the progress dialog.
 * A what of -1 shows a failure toast and -2 a wrong-password toast. Any other value stores the
 * password from obj in AccountManager, calls service.isLoggedIn, confirms with a toast and closes
 * the screen.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

class PasswordChangeHandler extends Handler {

	final EditPersonalInfo activity;

	PasswordChangeHandler(EditPersonalInfo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.progressDialog.dismiss();
		if (msg.what == -1) {
			ToastUtil.showLongToast(activity, "密码修改失败!");
		} else if(msg.what == -2){
			ToastUtil.showLongToast(activity, "密码输入错误!");
		}else{
			try {
				String content = (String) msg.obj;
				AccountManager.getInstance().setPassword(content);
				activity.service.isLoggedIn();
				ToastUtil.showLongToast(activity, "密码修改成功!");
				activity.finish();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

}
