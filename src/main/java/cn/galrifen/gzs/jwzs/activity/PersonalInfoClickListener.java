/*
 * Handles clicks on the personal-info edit screen. The left title button cancels, the right text
 * button saves, and the input field opens a date picker when the attribute is birthday. Saving
 * takes one of two paths. change_passwd checks both fields and calls saveInBackground, whose
 * result arrives later through the password thread and handler. Every other attribute is saved at
 * once with saveField, and the current user is returned to the caller as the new_account extra.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 按钮点击事件
 * 
 */

class PersonalInfoClickListener implements View.OnClickListener {

	final EditPersonalInfo activity;

	PersonalInfoClickListener(EditPersonalInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			break;
		case R.id.right_text_tv:
			// The account name and the password must both be non-empty after trimming; if either
			// is empty, the same toast is shown.
			if ("change_passwd".equals(activity.attribute)) {
				String accountName = activity.nameEdit.getText()
						.toString().trim();
				String password = activity.passwordEdit
						.getText().toString().trim();
				if(TextUtils.isEmpty(password)||TextUtils.isEmpty(accountName)){
					ToastUtil.showToast(activity, "密码不能为空!");
				}else{
					activity.saveInBackground(accountName,password);
				}
			} else {
				// When nameEdit is visible, its text replaces gender as the value to save; when it
				// is hidden, gender keeps the value chosen in the radio group.
				if (activity.nameEdit.getVisibility() == View.VISIBLE) {
					activity.gender = activity.nameEdit
							.getText().toString();
					if (TextUtils.isEmpty(activity.gender)) {
						Toast.makeText(activity.getApplicationContext(),
								"内容不能为空!", Toast.LENGTH_SHORT).show();
						// Breaking here skips saving and keeps the screen open.
						break;
					}

				}
				activity.saveField(activity.attribute, activity.gender);
				Intent intent = new Intent();
				intent.putExtra("new_account", (Parcelable) activity.currentUser);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			break;
		case R.id.inputText:
			if ("birthday".equals(activity.attribute)) {
				BirthdayDateSetListener dateSetListener = new BirthdayDateSetListener(
						activity);
				AppContext ac = (AppContext) activity
						.getApplication();
				// The picker opens at the date parsed from the current user's email field. A null
				// Date from DateUtils2 would make calendar.setTime throw.
				Date birthday = DateUtils2.parseDate(ac
						.getCurrentUser().getEmail());
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(birthday);
				new DatePickerDialog(activity, dateSetListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
			break;

		default:
			break;
		}

	}

}
