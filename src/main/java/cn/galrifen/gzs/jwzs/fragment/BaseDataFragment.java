/*
 * Base fragment for screens that fetch academic-system data through GetDataService and learn the
 * outcome by broadcast. A subclass sets the username and password, then calls either
 * startDataService or fetchCaptcha. fetchCaptcha's task shows showCaptchaDialog, and that dialog's
 * confirm listener starts the service with the typed code. While the fragment is resumed, a
 * DataResultReceiver routes each result to onDataComplete or onDataGetFailed; these and
 * onCaptchaSubmitted are empty hooks for subclasses. The context stored in onAttach is shared with
 * the listeners and the task.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.service.GetDataService;

/**
 * 获取教务系统数据的类
 */
public class BaseDataFragment extends Fragment {

	/**
	 * Set in onAttach; the dialog, the receiver, the service start and the helper classes all read
	 * it, so none of them work before attach.
	 */
	Context context;
	String username, password;

	private BroadcastReceiver dataReceiver;
	/**
	 * The confirm listener reads this task's response, so it must be the task that produced the
	 * captcha on screen.
	 */
	CaptchaLoadTask2 captchaTask;

	void showCaptchaDialog(final Bitmap bitmap, final String action){
		//对话框，显示验证码及输入文本框
		AlertDialog.Builder verifyDialog = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.display_verfiy, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.verifyimage);
		imageView.setImageBitmap(bitmap);
		final EditText verifyeditText = (EditText) view.findViewById(R.id.verifyeditText1);
		verifyDialog.setView(view);
		verifyDialog.setTitle("请输入验证码");
		verifyDialog.setPositiveButton("确认", new CaptchaConfirmListener2(this, verifyeditText, action));
		verifyDialog.setNegativeButton("取消", new CaptchaCancelListener2(this));
		// Not cancelable, so the dialog closes only through one of its two buttons.
		verifyDialog.setCancelable(false);
		verifyDialog.create().show();
	}

	private void setContext(Context con){
		this.context = con;
	}

	protected void onCaptchaSubmitted(){

	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		setContext(a);
	}

	private void registerDataReceiver(){
		dataReceiver = new DataResultReceiver(this);
		IntentFilter filter = new IntentFilter("cn.galrifen.gzs.jwzs.edu.data.complete");
		filter.addAction("cn.galrifen.gzs.jwzs.edu.data.get.fail");
		context.registerReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver(){
		context.unregisterReceiver(dataReceiver);
	}

	protected void onDataGetFailed(String action){

	}

	protected void onDataComplete(String action){

	}

	/**
	 * 从服务器获取验证码
	 */
	protected void fetchCaptcha(String action){
		// A new task starts only when none exists or the last one has finished, so a second
		// request during a download is ignored and the stored response stays matched to the image.
		if (captchaTask == null || captchaTask.getStatus() == AsyncTask.Status.FINISHED) {
			captchaTask = new CaptchaLoadTask2(this, action);
			captchaTask.execute();
		}
	}

	protected void startDataService(String action){
		Intent service = new Intent(context, GetDataService.class);
		service.putExtra("username", username);
		service.putExtra("password", password);
		service.putExtra("action", action);
		context.startService(service);
	}

	public void setUsername(String username){
		this.username = username;
	}

	public void setPassword(String password){
		this.password = password;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver lives from onResume to onPause, so results broadcast while the fragment is
		// paused do not reach it.
		registerDataReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterDataReceiver();
	}

}
