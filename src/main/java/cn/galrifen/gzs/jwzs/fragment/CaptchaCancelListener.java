/*
 * Dialog button listener whose click handler is empty, so pressing it takes no action of its own.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.DialogInterface;

class CaptchaCancelListener implements DialogInterface.OnClickListener {
	final LoginFragment owner;
	
	CaptchaCancelListener(LoginFragment activity) {
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
