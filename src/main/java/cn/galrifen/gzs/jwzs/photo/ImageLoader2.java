/*
 * Singleton loader that decodes local image files off the calling thread into a kilobyte-sized LRU
 * memory cache. loadBitmap returns a cached bitmap at once, or else queues an ImageRequest.
 * dispatchRequests hands requests to a three-thread pool, where each LoadRunnable decodes a
 * downsampled RGB_565 bitmap, posts it to a ResultHandler and caches it. The handler then calls
 * onRequestFinished, which drops the request from the queue and dispatches again until the queue
 * is empty. requestQueue and isDispatching are used on the caller's and the handler's thread,
 * while worker threads change loadingRequests.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.http.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageLoader2 {
	/**
	 * Created eagerly when the class loads, so every caller shares one cache, queue and pool.
	 */
	private static ImageLoader2 instance = new ImageLoader2();

	private LruCache memoryCache = null;
	/**
	 * Its core pool size of three is the number of slots dispatchRequests tries to fill.
	 */
	private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(3);
	/**
	 * Pending requests with the newest at the end; a request stays here while it runs and leaves
	 * only in onRequestFinished.
	 */
	private ArrayList requestQueue = new ArrayList();
	ArrayList loadingRequests = new ArrayList();
	/**
	 * Stays true from the first dispatch until a finished request leaves the queue empty; while
	 * true, enqueue only adds, and new work starts as requests finish.
	 */
	private boolean isDispatching = false;

	private ImageLoader2() {
		// 计算可使用的最大内存
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/4th
		final int cacheSize = maxMemory / 4;
		memoryCache = new BitmapLruCache(this, cacheSize);
	}

	/**
	 * Takes the smaller of the two rounded dimension ratios, then raises it until the decoded
	 * pixel count is at most twice the requested area. For a 4000x3000 image and a 1000x1000
	 * request the ratios are 4 and 3, giving 3; 12,000,000 / 9 is about 1,333,333, under the
	 * 2,000,000 cap, so 3 is returned.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image no larger than the request in either dimension keeps factor 1.
		if (height > reqHeight || width > reqWidth) {

			final int widthRatio = Math.round((float) width / (float) reqWidth);
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			inSampleSize = (widthRatio >= heightRatio) ? heightRatio
					: widthRatio;

			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * Synchronized on the cache because worker threads also write to it through putCachedBitmap.
	 */
	private Bitmap getCachedBitmap(String path) {
		synchronized (memoryCache) {
			Bitmap bmp = (Bitmap) memoryCache.get(path);
			if (bmp != null) {
				// move the entry to the most recently used position
				memoryCache.remove(path);
				memoryCache.put(path, bmp);
			}
			return bmp;
		}
	}

	/**
	 * Returns null when the file is missing or decoding throws. The first pass with
	 * inJustDecodeBounds reads only the dimensions that calculateInSampleSize needs before the
	 * real decode.
	 */
	final Bitmap decodeBitmap(String pathName, int reqWidth, int reqHeight,
			boolean exactSize) {
		Bitmap bmp = null;

		final File f = new File(pathName);
		if (f != null && f.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, options);

			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			if (!exactSize) {
				// Without exactSize the factor grows further: 3 becomes 3 + 1 + 2 = 6, about a
				// sixth of each dimension.
				options.inSampleSize += (options.inSampleSize / 2) + 2;
			}

			// RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			FileInputStream is = null;
			try {
				is = new FileInputStream(f);
				bmp = BitmapFactory.decodeStream(is, null, options);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					StringUtils2.closeQuietly(is);
				}
			}
		}
		return bmp;
	}

	public static ImageLoader2 getInstance() {
		return instance;
	}

	/**
	 * Requests are equal by path, so removing then adding moves a repeated path to the end and
	 * replaces the earlier request and its callback with the new one.
	 */
	private void enqueue(ImageRequest request) {
		if (request != null && !TextUtils.isEmpty(request.getPath())) {
			requestQueue.remove(request);
			requestQueue.add(request);
			if (!isDispatching)
				dispatchRequests();
		}
	}

	/**
	 * A path already cached keeps its existing bitmap, and a null result is never stored.
	 */
	final void putCachedBitmap(String url, Bitmap bmp) {
		Bitmap inCache = getCachedBitmap(url);
		if (inCache == null && bmp != null) {
			synchronized (memoryCache) {
				memoryCache.put(url, bmp);
			}
		}
	}

	/**
	 * Fills idle pool threads from the end of the queue, so the most recent requests start first.
	 * With core size 3 and one active thread, count is 2: a queue of five submits indices 4 and 3,
	 * while a queue of one submits its only request. With no idle thread nothing is submitted and
	 * isDispatching stays true.
	 */
	private void dispatchRequests() {
		isDispatching = true;
		if (executor.getActiveCount() < (executor.getCorePoolSize())) {
			int count = (executor.getCorePoolSize())
					- executor.getActiveCount();
			if (requestQueue.size() < count) {
				Iterator i = requestQueue.iterator();
				while (i.hasNext()) {
					ImageRequest request = (ImageRequest) i.next();
					submitRequest(request);
				}
			} else {
				int i = requestQueue.size() - 1;
				while (i >= (requestQueue.size() - count)) {
					submitRequest((ImageRequest) requestQueue.get(i));
					i--;
				}
			}
		}
	}

	/**
	 * Runs on the handler's thread after a load; if requests remain it dispatches again, otherwise
	 * it clears isDispatching so the next enqueue dispatches.
	 */
	final void onRequestFinished(ImageRequest request) {
		if (request != null && !TextUtils.isEmpty(request.getPath())) {
			requestQueue.remove(request);

			if (requestQueue.size() > 0) {
				dispatchRequests();
			} else {
				isDispatching = false;
			}
		}
	}

	/**
	 * A path that a worker is already decoding is not submitted again. Each submission gets its
	 * own ResultHandler, bound to the current thread.
	 */
	private void submitRequest(ImageRequest request) {
		if (!loadingRequests.contains(request)) {
			ResultHandler resultHandler = new ResultHandler(this, request);
			executor.execute(new LoadRunnable(this, request, resultHandler));
		}
	}

	@SuppressLint("HandlerLeak")
	public Bitmap loadBitmap(String path, Point size, BitmapCallback callback) {
		Bitmap bmp = getCachedBitmap(path);
		// 图片不在缓存中，添加到请求列表中
		if (bmp == null) {
			enqueue(new ImageRequest(path, size, callback));
		}
		return bmp;
	}

	/**
	 * The measured size is zero before layout; LoadRunnable then substitutes the screen size.
	 */
	public Bitmap loadBitmap(String path, ImageView imageView,
			BitmapCallback callback) {
		Point size = new Point();
		size.x = imageView.getMeasuredWidth();
		size.y = imageView.getMeasuredHeight();
		return loadBitmap(path, size, callback);
	}
}
