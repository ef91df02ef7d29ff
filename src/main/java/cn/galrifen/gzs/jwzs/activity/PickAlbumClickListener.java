/*
 * Click handler from the picker popup that starts a gallery pick on the activity and then
 * dismisses the popup.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

class PickAlbumClickListener implements View.OnClickListener {

	final ShowPickerDialogRunnable task;

	PickAlbumClickListener(ShowPickerDialogRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.pickImage();
		task.activity.actionDialog.dismiss();
	}
}
