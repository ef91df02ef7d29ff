/*
 * Screen for editing one property of the current user, chosen by the "attr" extra, with the
 * "tipInfo" extra shown as the title. Both values are saved in onSaveInstanceState and read back
 * from the Bundle when the activity is recreated, so the same field stays open. initViews shows
 * either the text box or the gender radio group, plus a second password box for "change_passwd".
 * fillField preloads the current value from the user held by AppContext. saveField writes a value
 * back to that user object, and saveInBackground runs a password change on a separate thread
 * behind a progress dialog.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DialogHelper;

/**
 * 编辑个人信息界面
 * 
 * 
 */
public class EditPersonalInfo extends BaseServiceActivity {
	/**
	 * 昵称编辑框，密码编辑框
	 */
	EditText nameEdit,passwordEdit;
	private RadioGroup sexGroup;
	private RadioButton maleRadio,femaleRadio;
	/**
	 * 个人属性
	 */
	String attribute;
	/**
	 * 性别
	 */
	String gender;
	/**
	 * 提示信息
	 */
	private String tipInfo;
	/**
	 * 当前用户
	 */
	User currentUser;
	/**
	 * 标题栏文字
	 */
	private TextView titleText;
	/**
	 * 标题栏左边按钮
	 */
	private Button leftButton;
	/**
	 * 完成编辑
	 */
	private TextView rightText;
	/**
	 * 进度对话框
	 */
	Dialog progressDialog;
	Handler handler = new PasswordChangeHandler(this);
	/**
	 * 按钮点击事件
	 */
	private View.OnClickListener clickListener = new PersonalInfoClickListener(this);	
	private String editInfoTag = "editeInfo";
	private RadioGroup.OnCheckedChangeListener checkedListener = new GenderCheckListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edite_person_info);
		if (savedInstanceState == null) 
		{
			Intent intent = getIntent();
			// On first launch the intent must carry extras, since getExtras() is dereferenced
			// directly; a missing key simply leaves attribute or tipInfo null.
			attribute = intent.getExtras().getString("attr");
			tipInfo = intent.getExtras().getString("tipInfo");
		} 
		else
		{
			attribute = savedInstanceState.getString("attr");
			tipInfo = savedInstanceState.getString("tipInfo");
		}
		initViews(attribute);
		titleText.setText(tipInfo);
		// This is set after initViews, so the default overrides anything the gender listener may
		// have assigned while the radio buttons were being filled.
		gender = "男";
	}	

	private void initViews(String attributeValue) {
		sexGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		maleRadio = (RadioButton) findViewById(R.id.radio0);
		femaleRadio = (RadioButton) findViewById(R.id.radio1);
		nameEdit = (EditText) findViewById(R.id.inputText);
		passwordEdit = (EditText) findViewById(R.id.inputText2);
		leftButton = (Button) findViewById(R.id.titlebar_left_btn);
		rightText = (TextView) findViewById(R.id.right_text_tv);
		titleText = (TextView) findViewById(R.id.title_content);
		
		leftButton.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.finished);
		
		fillField(attributeValue);
		leftButton.setOnClickListener(clickListener);
		rightText.setOnClickListener(clickListener);
		sexGroup.setOnClickListener(clickListener);
		sexGroup.setOnCheckedChangeListener(checkedListener);
		nameEdit.setOnClickListener(clickListener);
		

		
		// Only the "sex" attribute uses the radio group; every other attribute, including an
		// unknown or null one, is edited through nameEdit.
		if(!"sex".equals(attributeValue))
			sexGroup.setVisibility(View.GONE);
		else
			nameEdit.setVisibility(View.GONE);
		if("change_passwd".equals(attributeValue))
			passwordEdit.setVisibility(View.VISIBLE);
	}

	/**
	 * Each known attribute key routes the value into one setter of the shared current user. Any
	 * other key, such as "change_passwd", leaves the user unchanged.
	 */
	void saveField(String attribute, String value) {
		currentUser = AppContext.getInstance().getCurrentUser();
		if ("name".equals(attribute)) {
			currentUser.setRealName(value);
		} else if ("sex".equals(attribute)) {
			currentUser.setAddress(value);
		} else if ("birthday".equals(attribute)) {
			currentUser.setEmail(value);
		} else if ("signature".equals(attribute)) {
			currentUser.setClassNo(value);;
		}else if ("hobby".equals(attribute)) {
			currentUser.setEnrollmentYear(value);
		}else if ("personalIntroduce".equals(attribute)) {
			currentUser.setPhone(value);
		}
	}

	private void fillField(String attribute) {
		currentUser = AppContext.getInstance().getCurrentUser();
		if ("name".equals(attribute)) {
			nameEdit.setText(currentUser.getRealName());
		} else if ("sex".equals(attribute)) {
			if ("女".contains(attribute)) {
				femaleRadio.setChecked(true);
			} else {
				maleRadio.setChecked(true);
			}
		} else if ("birthday".equals(attribute)) {
			nameEdit.setText(currentUser.getEmail());
		} else if ("signature".equals(attribute)) {
			nameEdit.setText(currentUser.getClassNo());
		}else if ("hobby".equals(attribute)) {
			nameEdit.setText(currentUser.getEnrollmentYear());
		}else if ("personalIntroduce".equals(attribute)) {
			nameEdit.setText(currentUser.getPhone());
		}else if ("change_passwd".equals(attribute)) {
			// For a password change the first box is left empty with a hint for the old password,
			// and initViews makes the second box visible.
			nameEdit.setHint("原密码");
		}
	}

	/**
	 * 后台保存密码
	 * @param oldPassword
	 * @param newPassword
	 */
	final void saveInBackground(final String oldPassword,
			final String newPassword) 
	{
		
		// The dialog is shown before the thread starts, so it is already on screen whatever the
		// thread does; the thread receives this activity along with both passwords.
		progressDialog = DialogHelper.createLoginDialog(this);
		progressDialog.show();
		PasswordChangeThread pwThread = new PasswordChangeThread(this,oldPassword,newPassword);
		pwThread.start();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("attr", attribute);
		outState.putString("tipInfo", tipInfo);
	}
}
