/*
 * Click listener that starts PhotoActivity from the release screen and then dismisses the
 * activity's popup menu.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开相片
 */
class OpenPhotoListener implements View.OnClickListener {
	final ReleaseFunnyThingActivity activity;
	
	OpenPhotoListener(ReleaseFunnyThingActivity item) {
		activity = item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		activity.startActivity(intent);
		activity.facePopup.dismiss();
	}
}
