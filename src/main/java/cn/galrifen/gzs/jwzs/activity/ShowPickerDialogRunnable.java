/*
 * Builds and shows a popup with two buttons, pick from album and take photo, whose listeners call
 * the activity's pickImage or captureImage and then dismiss it. The popup is stored in
 * activity.actionDialog before it is shown, because the listeners dismiss it through that field.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.widget.Button;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

class ShowPickerDialogRunnable implements Runnable {

	final FunnyPersonalInfoSettingActivity activity;

	ShowPickerDialogRunnable(FunnyPersonalInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Button pickAlbum = new Button(activity);
		pickAlbum.setOnClickListener(new PickAlbumClickListener(this));
		pickAlbum.setText(R.string.select_from_album);
		final Button takePhoto = new Button(activity);
		takePhoto.setOnClickListener(new TakePhotoClickListener(this));
		takePhoto.setText(R.string.traffic_camera);
		activity.actionDialog = MenuPopupWindow.create(activity, new Button[]{pickAlbum, takePhoto});
		activity.actionDialog.show();
	}
}
