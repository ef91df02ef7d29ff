/*
 * Runs after a successful registration: it hides the loading layout and the soft keyboard, then
 * shows the activity's success dialog.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;

/**
 * 注册完成的处理
 */
class RegisterDoneRunnable implements Runnable {
	final RegisterActivity activity;
	
	RegisterDoneRunnable(RegisterActivity item) {
		activity = item;
	}
	
	@Override
	public void run() {
		activity.findViewById(R.id.loading_data_layout).setVisibility(View.GONE);
		EmojiUtils2.hideKeyboard(activity);
		activity.showSuccessDialog();
	}
}
