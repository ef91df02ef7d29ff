/*
 * Handler that carries a decoded bitmap from a worker thread to the thread that created it,
 * finishes the request on the loader, then calls the request's callback.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ResultHandler extends Handler
{

	private final WeakReference loaderRef;
	private final WeakReference requestRef;

	public ResultHandler (ImageLoader2 loader, ImageRequest request)
	{
		// Binds to the Looper of the thread calling submitRequest, so that thread must have one.
		super();
		loaderRef = new WeakReference (loader);
		requestRef = new WeakReference (request);
	}

	@Override
	public void handleMessage (Message msg)
	{
		ImageRequest request = (ImageRequest) requestRef.get();
		if (request != null)
		{
			ImageLoader2 loader = (ImageLoader2) loaderRef.get();
			if (loader != null)
				loader.onRequestFinished (request);
			request.getCallback().onBitmapLoaded ((Bitmap) msg.obj, request.getPath());
		}
	}
}
