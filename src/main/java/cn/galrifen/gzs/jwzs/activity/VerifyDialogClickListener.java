/*
 * Confirm button of the captcha dialog. It hides the soft keyboard, then restarts GetDataService
 * with the stored credentials, the typed code, the captcha task's CaptchaResponse and the original
 * action. It then notifies the activity through onVerifyCodeSubmitted.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.service.GetDataService;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

class VerifyDialogClickListener implements DialogInterface.OnClickListener {

	final DataFetchActivity activity;

	private final EditText inputField;

	private final String action;

	VerifyDialogClickListener(DataFetchActivity activity, EditText inputField, String action) {
		this.activity = activity;
		this.inputField = inputField;
		this.action = action;
	}

	private void hideKeyboard(EditText input) {
		InputMethodManager methodManager = (InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
		methodManager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		hideKeyboard(inputField);

		// 验证用户输入是否为空
		String verifyCode = inputField.getText().toString().trim();
		// An empty code only shows a toast; the dialog has already closed by then, so nothing is
		// sent for this captcha.
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(activity.context, "验证码不能为空！");
		} else if (activity.verifyTask != null) {
			// The task must exist because its CaptchaResponse from the captcha fetch is sent along
			// with the code; without a task nothing is sent.
			Intent intent = new Intent(activity.context, GetDataService.class);
			intent.putExtra("username", activity.username);
			intent.putExtra("password", activity.password);
			intent.putExtra("verifyCode", verifyCode);
			intent.putExtra("response", activity.verifyTask.getResponse());
			intent.putExtra("action", action);

			activity.context.startService(intent);

			activity.onVerifyCodeSubmitted();
		}

	}

}
