/*
 * Dialog-style screen that switches between login and registration with a radio group and sends
 * the entered values to a background request thread. onCreate prefills the account and password
 * from the current user in UserDao. The action button checks the trimmed fields, hides the close
 * button and shows a loading dialog. It then calls login or register, and each creates a result
 * handler and passes it to its request thread.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.LoadingDialogUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

public class LoginDialog extends BaseExtrasActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * True for login, false for registration; onCheckedChanged sets it and the action button reads
	 * it.
	 */
	private boolean loginMode = true;// 标记
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText nickNameEdit;
	private View nickNameBar;
	private Button loginButton;
	ImageButton closeButton;
	private RadioGroup radioGroup;
	/** 登录注册标题 */
	ViewGroup loginTitleLayout;
	ViewGroup registerTitleLayout;

	/** 进度条组件 */
	Dialog progressDialog;

	private InputMethodManager inputMethodManager;
	AppContext appContext;
	/** 用户Dao */
	private UserDao userDao;

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		closeButton = (ImageButton) findViewById(R.id.login_close_button);
		loginTitleLayout = (ViewGroup) findViewById(R.id.login_title_layout);
		registerTitleLayout = (ViewGroup) findViewById(R.id.register_title_layout);
		// The screen opens in login mode, matching the initial true value of loginMode.
		loginTitleLayout.setVisibility(View.VISIBLE);
		registerTitleLayout.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(this);
		nickNameBar = findViewById(R.id.nick_name_bar);
		nickNameEdit = (EditText) findViewById(R.id.nick_name);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	

	public void login(final String username, final String password) {
		LoginDialogHandler handler = new LoginDialogHandler(LoginDialog.this);
		new LoginRequestThread(LoginDialog.this, username, password, handler).start();
	}

	/***********************************************************************************************
	 * Method : register 
	 * Description : 注册监听 
	 * Parameters : userName
	 * : 手机号 nickName : 昵称 password : 密码 
	 * Return : void
	 **********************************************************************************************/
	public void register(final String userName, final String nickName,
			final String password) {
		// The handler gets the username, nickname and password as well as the thread.
		RegisterResultHandler handler = new RegisterResultHandler(LoginDialog.this, userName, nickName, password);
		new RegisterRequestThread(LoginDialog.this, userName, password, nickName, handler).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.login_btn:
			loginMode = true;
			// Only registration shows the nickname field; switching back hides it but keeps its
			// text.
			nickNameBar.setVisibility(View.GONE);
			loginTitleLayout.setVisibility(View.VISIBLE);
			registerTitleLayout.setVisibility(View.GONE);
			break;
		case R.id.register_btn:
			loginMode = false;
			nickNameBar.setVisibility(View.VISIBLE);
			loginTitleLayout.setVisibility(View.GONE);
			registerTitleLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close_button:
			// The keyboard is dismissed for each of the three fields before finishing, since any
			// of them may hold focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(nickNameEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.login_btn_login:// 登录注册
			inputMethodManager.hideSoftInputFromWindow(
					v.getWindowToken(), 0);
			// Both fields are trimmed, so input of only spaces counts as empty. nickname stays
			// null in login mode and is checked only when registering.
			String username = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String nickname = null;
			if (!this.loginMode) {// 注册模式
				nickname = nickNameEdit.getText().toString().trim();
			}
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				ToastUtil.showToast(getApplicationContext(), R.string.account_password_is_empty);
				break;
			}
			if (!this.loginMode && TextUtils.isEmpty(nickname)) {
				ToastUtil.showToast(LoginDialog.this, R.string.nick_not_allow_empty_msg);
				break;
			}
			// The close button is hidden once a request is sent, so the screen cannot be closed
			// through it mid-request.
			closeButton.setVisibility(View.GONE);
			progressDialog = LoadingDialogUtil.createLoadingDialog(LoginDialog.this,getString(R.string.please_a_monent));
			progressDialog.show();
			if (this.loginMode) {
				login(username, password);
			} else {
				register(username, nickname, password);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		// Fetched before initViews because onClick uses it when the action button is pressed.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		
		appContext = (AppContext) getApplication();
		
		userDao = new UserDao(this);
		// 获取保存的用户
		User user = userDao.getCurrentUser();
		// 没有保存的用户
		if (user == null) {
			return;
		}
		if (!TextUtils.isEmpty(user.getUsername())) {
			accountEdit.setText(user.getUsername());
			// Selecting the prefilled account lets the first keystroke replace it.
			accountEdit.selectAll();
		}
		if (!TextUtils.isEmpty(user.getPassword())) {
			passwordEdit.setText(user.getPassword());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the back key from being handled further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish is called here, and the system runs onDestroy once as part of closing.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
