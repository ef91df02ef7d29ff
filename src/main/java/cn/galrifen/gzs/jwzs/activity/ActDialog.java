/*
 * Shows a dialog for a conflict or offline event while bound to the core service. The positive
 * button asks the service to delete the friend entry using the stored username and password, then
 * closes. The negative button disconnects, opens the login screen and finishes every activity the
 * session manager tracks. The back key is swallowed, so one of the two buttons must be chosen.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SessionManager;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

public class ActDialog extends BaseBoundActivity implements View.OnClickListener {

	private Button negativeButton;
	private Button positiveButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			try {
				AccountManager accountManager = AccountManager.getInstance();
				String username = accountManager.getUsername();
				String password = accountManager.getPassword();
				// The service can still be null if binding has not completed; in that case the
				// call is skipped but the dialog still closes.
				if (service != null) {
					service.deleteFriend(username, password);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			finish();
			break;
		case R.id.negativeButton:
			try {
				if (service != null) {
					service.disconnect();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			startActivity(new Intent(this, LoginActivity.class));
			SessionManager.getInstance().finishAll();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conflict_offline_dialog);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		// Binding starts in onCreate and is released in onDestroy, so the connection lasts for the
		// dialog's whole life.
		bindCoreService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindCoreService();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the dialog cannot be dismissed without a
		// choice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
