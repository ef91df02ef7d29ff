/*
 * Callback that receives a decoded bitmap, null when decoding failed, together with the path it
 * was requested for.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapLoaded(Bitmap bmp, String url);
}
