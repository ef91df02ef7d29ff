/*
 * Takes a username and password for a new account. The next button is made clickable and restyled
 * only while both fields hold non-blank text. A click validates the input and hands registration
 * to RegisterHelper with the bound service, then shows the loading layout. Results arrive through
 * the TaskStateListener callbacks, which post RegisterDoneRunnable or RegisterErrorRunnable to the
 * UI thread. gotoLogin later forwards the same credentials to ParentsBoundChildActivity.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.service.TaskStateListener;

public class RegisterActivity extends BaseServiceActivity implements TextWatcher, View.OnClickListener, TaskStateListener {

	private TextView titleText;
	EditText usernameEdit, passwordEdit;
	Button nextButton;
	/**
	 * Set on each click and read by gotoLogin, so they must hold the submitted values until
	 * registration completes.
	 */
	String account, password;

	private void initViews() {
		nextButton = (Button) findViewById(R.id.nextStepBtn);
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		usernameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		titleText = (TextView) findViewById(R.id.ivTitleName);
		titleText.setText(R.string.user_register_title);
		nextButton.setOnClickListener(this);
		nextButton.setClickable(false);
	}

	/**
	 * Reads both fields on every change, whichever one fired. Trimming means a field of only
	 * spaces counts as empty, which disables and greys the button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String informations = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(informations) && !TextUtils.isEmpty(password)) {
			nextButton.setClickable(true);
			nextButton.setBackgroundResource(R.drawable.btn_shape_selector);
			nextButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			nextButton.setClickable(false);
			nextButton.setBackgroundResource(R.color.btn_unclickable_color);
			nextButton.setTextColor(getResources().getColor(R.color.sc_gray));
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onComplete() {
		runOnUiThread(new RegisterDoneRunnable(this));
	}

	@Override
	public void onProgress(int errCode) {
		// The error code is passed to RegisterErrorRunnable, again on the UI thread.
		runOnUiThread(new RegisterErrorRunnable(this, errCode));
	}


	final void gotoLogin() {
		Intent i = new Intent(RegisterActivity.this, ParentsBoundChildActivity.class);
		// The credentials go under "account" and "password" through the child binding on to
		// LoginActivity.
		i.putExtra("account", account);
		i.putExtra("password", password);
		startActivity(i);
		finish();
	}

	final void showSuccessDialog() {
		// Not cancelable, so back or an outside touch cannot close it; the user has to press one
		// of the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("系统提示").setMessage("恭喜您!用户注册成功!").setCancelable(false);
		builder.setNegativeButton("立即登录", new RetryRegisterListener(this)).setPositiveButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextStepBtn:
			// These values are taken untrimmed and checked in order: empty, contains '@', password
			// shorter than 6. For example, "tom@x" is rejected for the '@', and a password of
			// "12345" is rejected for length.
			account = usernameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastUtil.showToast(RegisterActivity.this, "用户名或密码不能为空！");
				return;
			}
			if (account.indexOf('@') >= 0) {
				ToastUtil.showToast(RegisterActivity.this, "用户名中不能含有  @ 符号!");
				return;
			}
			if (password.length() < 6) {
				ToastUtil.showToast(RegisterActivity.this, "密码不能少于六位!");
				return;
			}
			RegisterHelper helper = new RegisterHelper(this);
			helper.setConnection(this);
			helper.register(service, account, password);
			// The loading layout is shown after the request is handed to the helper; this method
			// does not hide it again.
			findViewById(R.id.loading_data_layout).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();		
	}

}
