/*
 * Worker-thread job that decodes one requested image and reports it. It marks the request as
 * loading, decodes with the request's size or the screen size, posts the bitmap to the
 * ResultHandler, then unmarks the request and caches the result.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Message;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.http.ScreenUtils;

class LoadRunnable implements Runnable
{

	final ImageLoader2	imageLoader;
	private final ImageRequest request;
	private final ResultHandler handler;

	LoadRunnable (ImageLoader2 imageLoader, ImageRequest request, ResultHandler handler)
	{
		this.imageLoader = imageLoader;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run ()
	{
		imageLoader.loadingRequests.add (request);
		Point size = request.getSize();
		// A missing or zero dimension, as from an unmeasured view, falls back to the full screen
		// size.
		if (size == null || size.x == 0 || size.y == 0)
		{
			size = ScreenUtils.getScreenSize (AppContext.getInstance());
		}
		// exactSize false enlarges the sample factor, trading resolution for memory.
		Bitmap bmp = imageLoader.decodeBitmap (request.getPath(), size.x, size.y, false);
		Message msg = handler.obtainMessage();
		msg.obj = bmp;
		// Posted before caching, so the callback may run before the bitmap is in the cache.
		handler.sendMessage (msg);
		imageLoader.loadingRequests.remove (request);
		imageLoader.putCachedBitmap (request.getPath(), bmp);
	}
}
