/*
 * Listener for the captcha dialog's cancel button; the click does nothing beyond the dialog
 * closing itself.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.DialogInterface;

class VerifyDialogCancelListener implements DialogInterface.OnClickListener {

	final DataFetchActivity activity;

	VerifyDialogCancelListener(DataFetchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
