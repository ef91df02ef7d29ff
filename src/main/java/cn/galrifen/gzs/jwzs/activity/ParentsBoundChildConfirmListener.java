/*
 * Positive button of the give-up dialog: it calls backToLogin on the binding screen and then
 * finishes that screen.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.DialogInterface;

/**
 * 放弃绑定：回到登录界面
 */
class ParentsBoundChildConfirmListener implements DialogInterface.OnClickListener {
	final ParentsBoundChildActivity activity;

	ParentsBoundChildConfirmListener(ParentsBoundChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// backToLogin runs before finish, while the activity is still active.
		activity.backToLogin();
		activity.finish();
	}
}
