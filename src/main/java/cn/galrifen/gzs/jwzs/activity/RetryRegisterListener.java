/*
 * Dialog button listener for the register screen that calls the activity's gotoLogin on click.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.DialogInterface;

/**
 * 重新注册
 */
class RetryRegisterListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	RetryRegisterListener(RegisterActivity item) {
		activity = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.gotoLogin();
	}
}
