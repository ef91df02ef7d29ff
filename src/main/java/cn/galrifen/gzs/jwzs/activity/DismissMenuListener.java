/*
 * Click listener on the release screen that opens the camera and then dismisses the activity's
 * popup menu.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

/**
 * 拍照并关闭弹出菜单
 */
class DismissMenuListener implements View.OnClickListener {
	final ReleaseFunnyThingActivity activity;
	
	DismissMenuListener(ReleaseFunnyThingActivity item) {
		activity = item;
	}
	
	@Override
	public void onClick(View v) {
		activity.openCamera();
		activity.facePopup.dismiss();
	}
}
