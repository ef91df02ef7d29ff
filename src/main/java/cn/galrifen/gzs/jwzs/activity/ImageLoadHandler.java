/*
 * Main-thread handler that receives the result of an image load for ImageZoomDialog. A what of 1
 * with a bitmap installs the image and shows the save button; a null bitmap or any other what
 * shows the stored message as a toast and closes the dialog.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

class ImageLoadHandler extends Handler{
	private final String message;
	final ImageZoomDialog dialog;
	
	ImageLoadHandler(ImageZoomDialog imageZoomDialog, String message){
		this.dialog = imageZoomDialog;
		this.message = message;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if(msg.obj != null){
				dialog.originalBitmap = (Bitmap)msg.obj;
				dialog.imageView.setImageBitmap(dialog.originalBitmap);
				// Fit first, then clamp to bounds, then apply the matrix, so the first frame shown
				// already lies inside the limits.
				dialog.fitToScreen();
				dialog.checkMatrixBounds();
				dialog.imageView.setImageMatrix(dialog.matrix);
				dialog.saveButton.setVisibility(View.VISIBLE);
			}else{
				ToastUtil.showToast(dialog.getApplicationContext(), message);
				dialog.finish();
			}
			break;
		default:
			ToastUtil.showToast(dialog.getApplicationContext(), message);
			dialog.finish();
			break;
		}
	}
}
