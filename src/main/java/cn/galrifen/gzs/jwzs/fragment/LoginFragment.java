/*
 * Login screen for the academic system. It reads a username and password, and for the nc school it
 * starts GetDataService with an initLogin request at once and shows the loading layout. For any
 * other choice it runs a CaptchaLoadTask, whose dialog collects the code before the request goes
 * out. A receiver registered in onViewCreated and removed in onDestroyView listens for the
 * service's complete and fail broadcasts.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.EmojiUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.service.GetDataService;

public class LoginFragment extends Fragment implements View.OnClickListener {

	Button loginButton;
	Activity activity;
	/**
	 * Last captcha task; a new one starts only when none exists or the previous one has finished,
	 * so repeated taps during a download are ignored.
	 */
	CaptchaLoadTask loginTask;
	EditText usernameInput, passwordInput;
	String username, password;
	LinearLayout loadingLayout;
	RadioGroup schoolGroup;
	TextView titleView;
	BroadcastReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.login_edu_system, container, false);
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		activity = getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loginButton = (Button) view.findViewById(R.id.get_edu_dataBtn);
		usernameInput = (EditText) view.findViewById(R.id.eud_username_text);
		passwordInput = (EditText) view.findViewById(R.id.edu_userpassword_text);
		schoolGroup = (RadioGroup) view.findViewById(R.id.schoolSelecter);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_data_layout);
		titleView = (TextView) view.findViewById(R.id.title_content);
		titleView.setText(R.string.course_table_title);
		loginButton.setOnClickListener(this);
		receiver = new NewsBroadcastReceiver(this);
		// The same receiver is registered once per filter. unregisterReceiver in onDestroyView() removes both
		// registrations.
		activity.registerReceiver(receiver, new IntentFilter("cn.galrifen.gzs.jwzs.edu.data.complete"));
		activity.registerReceiver(receiver, new IntentFilter("cn.galrifen.gzs.jwzs.edu.data.get.fail"));
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the two registrations in onViewCreated, so a recreated view registers again
		// without leaving an old registration behind.
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_edu_dataBtn:
				// The keyboard is hidden before validation, so it also closes when the empty-field
				// toast appears.
				EmojiUtils2.hideKeyboard(activity);
				username = usernameInput.getText().toString().trim();
				password = passwordInput.getText().toString().trim();
				// Both values are trimmed first, so input made only of spaces counts as empty and
				// stops here.
				if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
					ToastUtil.showToast(activity, "用户名或密码不能为空!");
					return;
				}
				// Only the nc radio button skips the captcha; any other selection, including none
				// (-1), takes the captcha path.
				if(schoolGroup.getCheckedRadioButtonId() == R.id.nc_school){
					Intent startService = new Intent(activity,GetDataService.class);
					startService.putExtra("username", username);
					startService.putExtra("password", password);
					startService.putExtra("action","initLogin");
					activity.startService(startService);
					// The loading layout is shown only on this direct path; the captcha path
					// leaves it as it is here.
					showLoading();
				} else {
					// 从服务器获取验证码
					if (loginTask == null || loginTask.getStatus() == AsyncTask.Status.FINISHED) {
						loginTask = new CaptchaLoadTask(this, "initLogin");
						loginTask.execute();
					}
				}
				break;
		}
	}

	/**
	 * Builds the same dialog as BaseDataFragment but on the activity, wired to
	 * CaptchaConfirmListener and CaptchaCancelListener with this fragment and the action. Back or
	 * an outside touch cannot cancel it.
	 */
	void showCaptchaDialog(final Bitmap bitmap, final String action){
		//对话框，显示验证码及输入文本框
		AlertDialog.Builder verifyDialog = new AlertDialog.Builder(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.display_verfiy, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.verifyimage);
		imageView.setImageBitmap(bitmap);
		final EditText verifyeditText = (EditText) view.findViewById(R.id.verifyeditText1);
		verifyDialog.setView(view);
		verifyDialog.setTitle("请输入验证码");
		verifyDialog.setPositiveButton("确认", new CaptchaConfirmListener(this, verifyeditText, action));
		verifyDialog.setNegativeButton("取消", new CaptchaCancelListener(this));
		verifyDialog.setCancelable(false);
		verifyDialog.create().show();
	}

	/**
	 * Package-visible, so other classes in this package can show the loading layout as well.
	 */
	final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

}
