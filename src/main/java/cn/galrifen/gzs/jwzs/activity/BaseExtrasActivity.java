/*
 * Activity base that keeps an extras Bundle across recreation, registers each instance with
 * SessionManager for its lifetime, and builds the shared loading dialog.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Dialog;
import android.os.Bundle;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SessionManager;

public class BaseExtrasActivity extends android.support.v4.app.FragmentActivity {

	private String extraKey = "extra_key";
	/**
	 * Never null after onCreate: it comes from the intent on first start, from saved state after
	 * recreation, or else is an empty Bundle.
	 */
	private Bundle extras;
	public Bundle getExtras2() {
		return extras;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionManager.getInstance().register(this);
		if (savedInstanceState == null) {
			extras = getIntent().getExtras();
		} else {
			extras = savedInstanceState.getBundle(extraKey);
		}
		if (extras == null) {
			extras = new Bundle();
		}
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case R.id.load_dialog:
			dialog = new Dialog(this, R.style.DialogStyle);
			dialog.setContentView(R.layout.loading_data_layout3);
			dialog.setCanceledOnTouchOutside(false);
			break;
		default:
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().unregister(this); // 取消注册
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under extraKey, the key onCreate reads on recreation.
		outState.putBundle(extraKey, extras);
	}

}
