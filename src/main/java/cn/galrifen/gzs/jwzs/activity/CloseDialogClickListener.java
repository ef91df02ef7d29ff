/*
 * Click handler that closes the ImageZoomDialog by routing the click through its onBackPressed,
 * like a back-key press.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

	final ImageZoomDialog dialog;

	CloseDialogClickListener(ImageZoomDialog imageZoomDialog) {
		this.dialog = imageZoomDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.onBackPressed();
	}
}
