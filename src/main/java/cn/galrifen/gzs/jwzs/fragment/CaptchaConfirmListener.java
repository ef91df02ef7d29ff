/*
 * Handles the captcha dialog's confirm button. It hides the keyboard and checks the typed code.
 * When the owning fragment has a login task, it starts GetDataService with the credentials, the
 * code, that task's captcha response and the action, then shows the loading view.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.service.GetDataService;

class CaptchaConfirmListener implements DialogInterface.OnClickListener {
	final LoginFragment owner;
	
	private final EditText input;
	
	private final String action;
	
	CaptchaConfirmListener(LoginFragment activity, EditText ed, String ac) {
		owner = activity;
		input = ed;
		action = ac;
	}
	
	private void hideKeyboard(EditText target) {
		InputMethodManager manager = (InputMethodManager) owner.activity.
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
		manager.hideSoftInputFromWindow(target.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Hidden first so the keyboard goes away even when the code is rejected below.
		hideKeyboard(input);
		// Trimmed, so "  ab12 " is sent as "ab12" and input of only spaces counts as empty.
		String code = input.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(owner.activity, "验证码不能为空！");
			return ;
		}
		// With no login task there is no captcha response to send, so the click does nothing
		// further.
		if (owner.loginTask != null) {
			Intent intent = new Intent(owner.activity, GetDataService.class);
			intent.putExtra("username", owner.username);
			intent.putExtra("password", owner.password);
			intent.putExtra("verifyCode",code);
			intent.putExtra("response", owner.loginTask.getResponse());
			intent.putExtra("action",	action);
			owner.activity.startService(intent);
			owner.showLoading();
		}
	}
}
