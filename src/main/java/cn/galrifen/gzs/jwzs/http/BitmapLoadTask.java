/*
 * Background job that loads one image for one ImageView and hands it to the UI thread. It
 * registers the view's key in the loader's shared viewUrls map and skips the work if the view has
 * since been bound to another key. Otherwise it loads the bitmap and fills the memory cache, then
 * posts a DisplayTask that checks staleness again before drawing.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapLoadTask implements Runnable {
	final ImageLoader2 loader;
	AvatarUrlProvider imageRequest;
	ImageView view;
	boolean reload;
	LoadRequest request;

	BitmapLoadTask(ImageLoader2 loader, AvatarUrlProvider request, ImageView view, boolean reload) {
		this.loader = loader;
		this.imageRequest = request;
		this.view = view;
		this.reload = reload;

	}

	@Override
	public void run() {
		String url = imageRequest.getCacheKey();
		loader.viewUrls.put(view, url);
		request = new LoadRequest(loader, url, view);
		if (!loader.isStale(request)) {
			Bitmap bitmap = loader.loadBitmap(url, reload);
			// The first bitmap stored under a key is kept; a later load for the same key does not
			// replace it.
			if (loader.memoryCache.get(request.url) == null) {
				loader.memoryCache.put(request.url, bitmap);
			}
			if (!loader.isStale(request)) {
				DisplayTask displayTask = new DisplayTask(loader, bitmap, request);
				if (request.view != null) {
					// The view's context is cast to Activity to reach runOnUiThread, so the view
					// must belong to an Activity.
					Activity activity = (Activity) request.view.getContext();
					activity.runOnUiThread(displayTask);

				}
			}
		}
	}
}
