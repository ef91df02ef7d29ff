/*
 * Positive-button handler for the captcha dialog. It hides the keyboard and checks the typed code.
 * It then starts GetDataService with the host fragment's credentials, the code, the captcha task's
 * response and the action.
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

class CaptchaConfirmListener2 implements DialogInterface.OnClickListener {

    private final EditText verifyInput;
    final BaseDataFragment hostFragment;
    private final String action;

    CaptchaConfirmListener2(BaseDataFragment hostFragment, EditText verifyInput, String action) {
        this.hostFragment = hostFragment;
        this.verifyInput = verifyInput;
        this.action = action;
    }

    private void hideKeyboard(EditText editText){
        InputMethodManager imm = (InputMethodManager) hostFragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden before any check, so it goes away on both the empty path and the
        // send path.
        hideKeyboard(verifyInput);
        String verifyCode = verifyInput.getText().toString().trim();
        // Input that is empty or only spaces just shows a toast; the dialog has already closed, so
        // a new captcha must be requested.
        if(TextUtils.isEmpty(verifyCode)){
            ToastUtil.showToast(hostFragment.context, "验证码不能为空！");
        } else {
            // Without a captcha task there is no response to pair with the code, so nothing is
            // sent and the hook does not run.
            if (hostFragment.captchaTask != null) {
                Intent service = new Intent(hostFragment.context, GetDataService.class);
                service.putExtra("username", hostFragment.username);
                service.putExtra("password", hostFragment.password);
                service.putExtra("verifyCode", verifyCode);
                service.putExtra("response", hostFragment.captchaTask.getResponse());
                service.putExtra("action", action);
                hostFragment.context.startService(service);
                // Lets the host show its progress UI once the request has been handed to the
                // service.
                hostFragment.onCaptchaSubmitted();
            }
        }
    }
}
