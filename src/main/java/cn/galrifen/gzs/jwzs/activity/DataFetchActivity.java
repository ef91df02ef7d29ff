/*
 * Base activity for screens that fetch data through GetDataService. Subclasses set username and
 * password, call startDataService or fetchVerifyImage with an action name, and override the
 * onDataFetch hooks. Results come back as broadcasts that DataCompleteReceiver passes to those
 * hooks; the receiver is registered only between onResume and onPause. The captcha path runs
 * VerifyImageTask, which opens a dialog whose confirm button restarts the service with the typed
 * code.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.service.GetDataService;

/**
 * 需要从服务器抓取数据的Activity的父类, 定义一些通用的动作
 */
public class DataFetchActivity extends BaseExtrasActivity {

	/**
	 * Set to the activity itself in onCreate. Dialogs, the receiver and service starts all go
	 * through it, so none of them can run before onCreate.
	 */
	Context context;

	/**
	 * 注册数据接收
	 */
	private BroadcastReceiver receiver;

	String username;
	String password;

	/**
	 * The current captcha task; VerifyDialogClickListener reads its CaptchaResponse when the code
	 * is submitted.
	 */
	VerifyImageTask verifyTask;

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 显示验证码输入框
	 * 
	 * @param verifyImage
	 */
	void showVerifyDialog(Bitmap verifyImage, String action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View container = LayoutInflater.from(context).inflate(R.layout.display_verfiy, null);
		ImageView verifyView = (ImageView) container.findViewById(R.id.verifyimage);
		verifyView.setImageBitmap(verifyImage);

		EditText inputField = (EditText) container.findViewById(R.id.verifyeditText1);

		builder.setView(container);

		builder.setTitle("请输入验证码");
		builder.setPositiveButton("确认", new VerifyDialogClickListener(this, inputField, action));

		builder.setNegativeButton("取消", new VerifyDialogCancelListener(this));

		// Not cancelable, so the dialog closes only through its confirm or cancel button.
		builder.setCancelable(false);

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 注册接收服务传来的数据
	 */
	private void registerDataReceiver() {
		receiver = new DataCompleteReceiver(this);
		// Both the complete and fail actions must be in the filter, or DataCompleteReceiver never
		// receives them.
		IntentFilter filter = new IntentFilter("cn.galrifen.gzs.jwzs.edu.data.complete");
		filter.addAction("cn.galrifen.gzs.jwzs.edu.data.get.fail");
		context.registerReceiver(receiver, filter);
	}

	private void unregisterDataReceiver() {
		context.unregisterReceiver(receiver);
	}

	/**
	 * 执行获取验证码异步任务
	 */
	protected void fetchVerifyImage(String action) {
		// A new captcha task starts only if none exists or the last one has finished, so calls
		// made while one is loading do nothing.
		if (verifyTask == null || verifyTask.getStatus() == AsyncTask.Status.FINISHED) {
			verifyTask = new VerifyImageTask(this, action);
			verifyTask.execute();
		}
	}

	/**
	 * 启动服务获取数据
	 * 
	 * @param action
	 */
	protected void startDataService(String action) {
		// The username and password fields should be set before this call; if they are not, null
		// extras are sent.
		Intent intent = new Intent(context, GetDataService.class);
		intent.putExtra("username", username);
		intent.putExtra("password", password);
		intent.putExtra("action", action);
		context.startService(intent);
	}

	/**
	 * 获取数据失败，可重写该方法来接收通知
	 * 
	 * @param action
	 */
	protected void onDataFetchFailed(String action) {

	}

	/**
	 * 获取数据完成通知
	 * 
	 * @param action
	 */
	protected void onDataFetchComplete(String action) {
		// 空实现
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 设置密码
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 提交验证码后执行,用于通知子类
	 */
	protected void onVerifyCodeSubmitted() {
		// 空实现
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContext(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering in onPause pairs with registering in onResume, so broadcasts sent while
		// the screen is paused are not handled by it.
		unregisterDataReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerDataReceiver();
	}

}
