/*
 * Click handler for the image viewer's back button; it closes the ImageZoomDialog through its
 * onBackPressed, the same path the hardware back key takes.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * imageViewer 返回键点击事件
 */
class BackClickListener implements View.OnClickListener {

	final ImageZoomDialog dialog;

	BackClickListener(ImageZoomDialog imageZoomDialog) {
		this.dialog = imageZoomDialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
			dialog.onBackPressed();
	}
}
