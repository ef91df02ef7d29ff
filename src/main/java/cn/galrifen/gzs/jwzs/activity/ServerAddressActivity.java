/*
 * Edits connection settings kept in preferences. onCreate fills the fields from the "server",
 * "account_customserver" and "account_port" keys, falling back to built-in defaults. onClick
 * validates host and port and writes all three back before closing. The web address field is
 * filled with fixed text and is never read or saved.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.StringUtils2;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

public class ServerAddressActivity extends BaseExtrasActivity implements View.OnClickListener {

	EditText serverNameEdit,serverAddressEdit,portEdit,webAddressEdit;
	Button finishButton;


	@Override
	public void onClick(View v) {
		// Host and port are checked in that order. The screen saves and closes only when both are
		// non-blank after trimming and the port is a number up to 65535.
		String hostname = serverAddressEdit.getText().toString().trim();
		String port1 = portEdit.getText().toString().trim();
		if (StringUtils2.isBlank(hostname)) {
			ToastUtil.showToast(getApplicationContext(), "IP不能为空！");
		} else if (StringUtils2.isBlank(port1)) {
			ToastUtil.showToast(getApplicationContext(), "端口号不能为空！");
		} else if (!port1.matches("\\d{1,5}") || Integer.parseInt(port1) > 65535) {
			ToastUtil.showToast(getApplicationContext(), "端口号格式错误！");
		} else {
			// Saved under the keys ConnectionManager reads for the next login.
			PreferenceUtil.putString(this, "server", serverNameEdit.getText().toString().trim());
			PreferenceUtil.putString(this, "account_customserver", hostname);
			PreferenceUtil.putInt(this, "account_port", Integer.parseInt(port1));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serveraddress);
		ViewHelper.setBackButton(this);
		ViewHelper.setTitle(this, "服务器信息");
		serverNameEdit = (EditText) findViewById(R.id.serverNameet);
		serverAddressEdit = (EditText) findViewById(R.id.serverAddresset);
		webAddressEdit = (EditText) findViewById(R.id.webAddret);
		// Gives a numeric phone-style keypad for typing the host.
		serverAddressEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		finishButton = (Button) findViewById(R.id.finishBtn);
		portEdit= (EditText) findViewById(R.id.portet);
		finishButton.setOnClickListener(this);
		String hostname = PreferenceUtil.getString(this,
				"account_customserver", "server.example");
		String server = PreferenceUtil.getString(this,
				"server", "galrifen");		
		// 9002 is used when no port has been stored yet.
		int port = PreferenceUtil.getInt(this, "account_port", 9002);
		serverNameEdit.setText(server);
		serverAddressEdit.setText(hostname);
		portEdit.setText(String.valueOf(port));
		webAddressEdit.setText("http://server.example:9001");
	}
}
