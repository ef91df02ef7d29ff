/*
 * Lets a parent bind a student. The bind button stays disabled until a student name is entered and
 * the identity field holds exactly 18 characters after trimming; a tap then runs BindChildTask.
 * The title-bar back button asks for confirmation before abandoning. The account and password come
 * from the starting intent's extras.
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

/**
 * @描述 家长绑定子女
 */
public class ParentsBoundChildActivity extends BaseServiceActivity implements TextWatcher, View.OnClickListener {

	private TextView titleView; //标题
	private Button leftButton; //左边返回按钮
	private Button boundButton; //绑定按钮

	EditText stuNameEdit;
	EditText stuIdentityEdit;
	String account;
	private String password;

	private void readIntentExtras() {
		account = getIntent().getStringExtra("account");
		password = getIntent().getStringExtra("password");
	}

	private void initViews() {
		stuNameEdit = (EditText) findViewById(R.id.stu_name);
		stuNameEdit.addTextChangedListener(this);
		stuIdentityEdit = (EditText) findViewById(R.id.stu_identity);
		stuIdentityEdit.addTextChangedListener(this);
		boundButton = (Button) findViewById(R.id.boundBtn);
		boundButton.setOnClickListener(this);
		// This must follow setOnClickListener, which makes the view clickable again. The button
		// starts disabled until afterTextChanged enables it.
		boundButton.setClickable(false);

		titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText("学生绑定");
		titleView.setVisibility(View.VISIBLE);
		leftButton = (Button) findViewById(R.id.titlebar_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
	}

	private void showAbandonDialog() {
		new AlertDialog.Builder(this)
		.setTitle("放弃绑定")
		.setMessage("确定要放弃绑定?")
		.setCancelable(false)
		.setNegativeButton("取消", new ParentsBoundChildNoOpListener(this))
		.setPositiveButton("确定", new ParentsBoundChildConfirmListener(this))
		.create().show();
	}
	
	/**
	 * Reuses the incoming intent, so its extras, including account and password, carry on to
	 * LoginActivity.
	 */
	final void backToLogin() {
		Intent intent = getIntent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Both fields are rechecked on every edit of either one, because the same watcher is
		// attached to both.
		String stuName = stuNameEdit.getText().toString().trim();
		String stuIdentity = stuIdentityEdit.getText().toString().trim();

		// Example: a name "A" with a 17-character identity keeps the button disabled; typing an
		// 18th character enables it.
		if (TextUtils.isEmpty(stuName) || stuIdentity.length()!= 18) {
			boundButton.setClickable(false);
			boundButton.setBackgroundResource(R.color.btn_unclickable_color);
			boundButton.setTextColor(getResources().getColor(R.color.sc_gray));
		} else {
			boundButton.setClickable(true);
			boundButton.setBackgroundResource(R.drawable.btn_shape_selector);
			boundButton.setTextColor(getResources().getColor(R.color.white));
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			showAbandonDialog();
			break;
		case R.id.boundBtn:
			String stuName = stuNameEdit.getText().toString();
			String stuIdentity = stuIdentityEdit.getText().toString();
			// This check is untrimmed and only tests for non-empty fields; the button is clickable
			// only after afterTextChanged has accepted both fields.
			if (!TextUtils.isEmpty(stuName) && !TextUtils.isEmpty(stuIdentity)) {
				new BindChildTask(this).execute(new Integer[0]);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_bound_student);

		initViews();
		readIntentExtras();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
