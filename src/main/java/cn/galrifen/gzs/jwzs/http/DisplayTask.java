/*
 * Runs on the UI thread and sets the loaded bitmap on its view, unless the view has been bound to
 * another key or the bitmap is null.
 */
package cn.galrifen.gzs.jwzs.http;

import android.graphics.Bitmap;

class DisplayTask implements Runnable {

	final ImageLoader2 loader;
	Bitmap bitmap;
	LoadRequest request;

	public DisplayTask(ImageLoader2 loader, Bitmap bitmap, LoadRequest request) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
	}

	@Override
	public void run() {
		if (!loader.isStale(request) && bitmap != null && request.view != null) {
			request.view.setImageBitmap(bitmap);
		}
	}

}
