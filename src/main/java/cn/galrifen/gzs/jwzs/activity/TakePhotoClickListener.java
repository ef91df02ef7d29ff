/*
 * Click handler from the picker popup that starts a camera capture on the activity and then
 * dismisses the popup.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

	final ShowPickerDialogRunnable task;

	TakePhotoClickListener(ShowPickerDialogRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.captureImage();
		task.activity.actionDialog.dismiss();
	}
}
