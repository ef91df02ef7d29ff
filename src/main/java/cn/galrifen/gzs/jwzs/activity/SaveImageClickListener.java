/*
 * Click handler that saves the bitmap shown in ImageZoomDialog as a JPEG at quality 100 in the
 * storage save directory under a generated file name, then reports success or failure in a toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.annotation.SuppressLint;
import android.view.View;

import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.io.IOException;

/**
 * 图片保存点击事件
 */
class SaveImageClickListener implements View.OnClickListener {

	final ImageZoomDialog dialog;

	SaveImageClickListener(ImageZoomDialog imageZoomDialog) {
		this.dialog = imageZoomDialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		try {
			String basePath = StorageUtil.getSaveDir();
			ImageFileUtil.saveImage(dialog, basePath + ImageFileUtil.generateFileName() + ".jpg", dialog.originalBitmap, 100);
			ToastUtil.showToast(dialog.getApplicationContext(), "保存成功");
		} catch (IOException e) {
			// Only an IOException leads to the failure toast.
			e.printStackTrace();
			ToastUtil.showToast(dialog.getApplicationContext(), "保存失败");
		}
	}
}
