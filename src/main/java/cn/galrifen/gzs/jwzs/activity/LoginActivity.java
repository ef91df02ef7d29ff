/*
 * Login screen that prefills stored or passed-in credentials, checks the account text as it is
 * typed, and runs the login on a worker thread while a progress dialog shows. onCreate starts and
 * binds CoreService, builds the views, and checks for updates when a network is available. Worker
 * results reach the main thread through LoginHandler. If the intent carries both an account and a
 * password, a login step is posted to run after onCreate. onDestroy unbinds the service and stops
 * the timeout watchdog.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.UpdateManager;
import cn.galrifen.gzs.jwzs.exception.ConnectionException;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.service.CoreService;
import cn.galrifen.gzs.jwzs.service.CoreServiceBinder;
import cn.galrifen.gzs.jwzs.http.DialogHelper;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

public class LoginActivity extends BaseExtrasActivity implements TextWatcher {
	
	private EditText accountInput;
	private EditText passwordInput;
	private CheckBox autoSavePasswordBox;
	private CheckBox hideLoginBox;
	private CheckBox silenceLoginBox;
	private CheckBox useTlsBox;

	private Button loginButton;
	private TextView debugTextView;

	Dialog progressDialog;
	TimeoutWatchdog loginHelper;
	
	

	/**
	 * 持有的服务引用
	 */
	CoreServiceBinder coreService;
	/**
	 * 登陆线程
	 */
	private Thread loginThread;

	/**
	 * Handler保证主线程更新UI
	 */
	Handler handler = new LoginHandler(LoginActivity.this);

	String account;
	String password;
	
	/**
	 * Service连接
	 */
	ServiceConnection serviceConnection = new LoginServiceConnection(LoginActivity.this);

	/**
	 * 接受Activity传递进来的参数
	 */
	private void fillCredentialsFromIntent() {
		String account = getIntent().getStringExtra("account");
		String password = getIntent().getStringExtra("password");
		// Both extras must be non-empty. Posting to the handler runs the login step after onCreate
		// returns, once all views exist.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			accountInput.setText(account);
			passwordInput.setText(password);
			handler.post(new LoginStepRunnable(this));
		}
	}

	/**
	 * 有网络时检查版本更新
	 */
	private void autoLogin() {
		// Only checks for an update, and only when a network is available; it starts no login
		// itself.
		if (NetworkUtil.isNetworkAvailable(this)) {
			UpdateManager.getInstance().checkUpdate(LoginActivity.this, false);
		}
	}

	private void initViews() {
		autoSavePasswordBox = (CheckBox) findViewById(R.id.auto_save_password);
		hideLoginBox = (CheckBox) findViewById(R.id.hide_login);
		silenceLoginBox = (CheckBox) findViewById(R.id.silence_login);
		useTlsBox = (CheckBox) findViewById(R.id.use_tls);

		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.password);

		loginButton = (Button) findViewById(R.id.login);
		debugTextView = (TextView) findViewById(R.id.debugVisibleTv);
		
		if (Logger.isDebug())
			debugTextView.setVisibility(View.VISIBLE);
		

		AccountManager accountManager = AccountManager.getInstance();
		String account = accountManager.getUsername();
		String password = accountManager.getPassword();

		// A stored account name goes through stripAtSuffix before display; an empty name is shown
		// as it is.
		if (!TextUtils.isEmpty(account))
			account = EmojiUtils.stripAtSuffix(account);

		accountInput.setText(account);
		if (!TextUtils.isEmpty(password))
			passwordInput.setText(password);

		// The listener is added after the prefill, so the stored account does not trigger
		// validation.
		accountInput.addTextChangedListener(this);

		progressDialog = DialogHelper.createLoginDialog(LoginActivity.this);
		loginHelper = new TimeoutWatchdog(LoginActivity.this);
	}
	
	

	// 登陆时执行账号和密码的判断
	final void attemptLogin() {
		account = accountInput.getText().toString();
		password = passwordInput.getText().toString();
		
		if (TextUtils.isEmpty(account))
			ToastUtil.showToast(LoginActivity.this, R.string.null_account_prompt);
		else if (TextUtils.isEmpty(password))
			ToastUtil.showToast(LoginActivity.this, R.string.password_input_prompt);
		else if (loginThread == null || loginThread.getState() == Thread.State.TERMINATED) {
			if (progressDialog != null && !progressDialog.isShowing())
				progressDialog.show();
			loginThread = new Thread(new LoginWorker(this, account, password));
			loginThread.start();
		}
	}

	private void unbindCoreService() {
		try {
			// unbindService throws IllegalArgumentException when the connection is not bound; that
			// case is logged and ignored, so a second call only logs a warning.
			unbindService(serviceConnection);
			Logger.debug("[SERVICE] Unbind");
		} catch (IllegalArgumentException e) {
			Logger.warn("Service wasn't bound!");
		}
	}

	private void bindCoreService() {
		Logger.debug("[SERVICE] bind");
		Intent intent = new Intent(this, CoreService.class);
		intent.setAction("cn.galrifen.gzs.jwzs.activity.LoginActivity.action.login");

		if (Logger.isDebug())
			bindService(intent, serviceConnection, BIND_AUTO_CREATE | BIND_DEBUG_UNBIND);
		else
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	
	final void saveLoginSettings() {
		boolean requireTls = useTlsBox.isChecked();
		boolean silence = silenceLoginBox.isChecked();
		boolean hide = hideLoginBox.isChecked();

		PreferenceUtil.putBoolean(this, "require_tls", requireTls);
		// The silence checkbox is stored under the ringtone key. Checking hide stores status_mode
		// xa; otherwise available is stored.
		PreferenceUtil.putBoolean(this, "ringtone", silence);
		if (hide)
			PreferenceUtil.putString(this, "status_mode", "xa");
		else
			PreferenceUtil.putString(this, "status_mode", "available");
	}
	

	/**
	 * 关注账号输入字符合法性验证
	 */
	@Override
	public void afterTextChanged(Editable s) {
		try {
			// handleEditable signals invalid account text by throwing ConnectionException. That
			// disables login and turns the text red until a later valid edit enables it again.
			EmojiUtils.handleEditable(s);
			loginButton.setEnabled(true);
			accountInput.setTextColor(Color.parseColor("#ff333333"));
		} catch (ConnectionException e) {
			loginButton.setEnabled(false);
			accountInput.setTextColor(Color.RED);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starting the service before binding keeps it running after this activity unbinds in
		// onDestroy.
		startService(new Intent(LoginActivity.this, CoreService.class));
		bindCoreService();
		setContentView(R.layout.loginpage);
		initViews();
		fillCredentialsFromIntent();
		autoLogin();
	}

	public void onDebugClick(View v) {
		Intent intent = new Intent(LoginActivity.this,
				ServerAddressActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindCoreService();
		// After unbinding, the watchdog is stopped and its reference cleared.
		if (loginHelper != null) {
			loginHelper.stop();
			loginHelper = null;
		}
	}

	// 登陆时执行账号和密码的判断
	public void onLoginClick(View v) {
		attemptLogin();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


	public void register(View v) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	
}
