package cn.galrifen.gzs.jwzs.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.photo.BitmapCallback;

/**
 * Shows a loaded folder picture in the row that is still tagged with its path; a recycled row has
 * another tag and is left alone.
 */
class BitmapTagCallback implements BitmapCallback {
	final ImageGroupAdapter adapter;

	BitmapTagCallback(ImageGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String path) {
		ImageView child = (ImageView) adapter.anchorView.findViewWithTag(path);
		if (bitmap != null && child != null) {
			child.setImageBitmap(bitmap);
		}
	}
}
