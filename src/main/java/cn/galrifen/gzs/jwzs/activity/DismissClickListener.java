/*
 * Click handler that closes the MenuPopupWindow it was built with and leaves the activity and the
 * user data untouched.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

class DismissClickListener implements View.OnClickListener {

	final FunnyPersonalInfoSettingActivity activity;

	/**
	 * The popup to close, fixed when the listener is built.
	 */
	private final MenuPopupWindow dialog;

	DismissClickListener(FunnyPersonalInfoSettingActivity activity, MenuPopupWindow dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
