/*
 * Shows a registration error: it hides the loading layout and toasts an apology with a message
 * chosen by the error code.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * 注册出错的处理
 */
class RegisterErrorRunnable implements Runnable {
	final RegisterActivity activity;
	private final int errorCode;
	
	RegisterErrorRunnable(RegisterActivity item, int error) {
		activity = item;
		errorCode = error;
	}
	
	@Override
	public void run() {
		activity.findViewById(R.id.loading_data_layout).setVisibility(View.GONE);
		String error = "";
		// Codes 0 to 3 map to name taken, no server response, registration failed and connection
		// error. Any other code leaves the text empty, so only the apology prefix shows.
		switch(errorCode) {
		case 0:
			error = "用户名已存在";
			break;
		case 1:
			error = "服务器无响应";
			break;
		case 2:
			error = "注册失败";
			break;
		case 3:
			error = "服务器连接出错";
			break;
		}
		ToastUtil.showToast(activity, "抱歉~，" + error, Toast.LENGTH_SHORT);
	}
}
