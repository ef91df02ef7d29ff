/*
 * Two-level image cache for ImageViews: it tries the memory cache, then a file in the disk cache,
 * then an HTTP download into that file. displayImage serves a memory hit at once on the caller's
 * thread; otherwise, when online, it hands a BitmapLoadTask to a shared executor. The synchronized
 * viewUrls map records which key each view currently wants, and isStale checks a request against
 * it so that results for a view bound to something else are dropped. Views are weak keys in that
 * map, so the map does not keep them alive.
 */
package cn.galrifen.gzs.jwzs.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import cn.galrifen.gzs.jwzs.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 目前弃用
 * @deprecated
 * 
 */
@Deprecated
public class ImageLoader2 {
	
	MemoryCache memoryCache = new MemoryCache();

	private DiskCache diskCache;
	private static ImageLoader2 instance;
	Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private TaskExecutor executor;

	private ImageLoader2() {
		diskCache = new FileCache(AppContext.getInstance());
		executor = TaskExecutor.getInstance();
	}

	/**
	 * Checks memory first, then decodes the disk file, and on a miss downloads into that file and
	 * decodes it; reload selects the downsampled decode. Any failure on the download path is
	 * logged and gives null. The result is not put into memoryCache here; BitmapLoadTask does
	 * that.
	 */
	final Bitmap loadBitmap(String url, boolean reload) {

		Bitmap bitmap = memoryCache.get(url);

		if (bitmap == null) {
			File file = diskCache.getFile(url);

			if (file != null && file.exists()) {
				if (reload) {
					bitmap = decodeSampled(file);
				} else {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
			}
			if (bitmap == null) {
				try {
					CustomHttpClient httpClient = CustomHttpClient.getInstance();
					HttpResponse response = new HttpResponse();
					httpClient.executeRequest(new HttpRequest(url, null, null, "get"), response);
					if (response != null) {
						InputStream in = response.getContent();
						try {
							// The download overwrites the cache file for this url, so the decode
							// below reads what was just fetched.
							OutputStream outputStream = new FileOutputStream(file);
							try {
								StorageUtil.copy(in, outputStream);
							} finally {
								outputStream.close();
							}
						} finally {
							in.close();
						}
					}
					if (reload) {
						bitmap = decodeSampled(file);
					} else {
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					}
				} catch (Exception e) {
					Log.e("", "getBitmap catch Exception...\n" + "message = " + e.getMessage());
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Decodes in two passes: first only the bounds, then the pixels with a power-of-two sample
	 * size. Returns null if the file cannot be opened or read.
	 */
	public static Bitmap decodeSampled(File f) {
		Bitmap b = null;

		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(fis, null, o);
			} finally {
				fis.close();
			}

			// halve the size while both sides stay at least 100
			int width = o.outWidth;
			int height = o.outHeight;
			int scale = 1;
			// Example: 1000x800 halves to 500x400, 250x200, then 125x100, and the next halving
			// fails at 62, so scale is 8. An image with either side under 200 keeps scale 1.
			while (width / 2 >= 100 && height / 2 >= 100) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(fis, null, o2);
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return b;
	}

	public static synchronized ImageLoader2 getInstance() {
		// Creates the single instance lazily; the method is synchronized, so concurrent first
		// calls build only one instance.
		return instance == null ? instance = new ImageLoader2() : instance;
	}

	private void submitTask(AvatarUrlProvider request, ImageView view, boolean reload) {
		executor.execute(new BitmapLoadTask(this, request, view, reload));
	}

	public void displayImage(AvatarUrlProvider imageRequest, ImageView view, boolean isOffLine, boolean reload) {

		String url = imageRequest.getUrl();

		// The url is registered before any early return, so older pending loads for this view
		// become stale.
		viewUrls.put(view, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		// Offline with no memory hit, nothing is loaded and the view keeps its current image.
		if (!isOffLine) {
			submitTask(imageRequest, view, reload);
		} else {
			return;
		}
	}

	/**
	 * A request is stale when its view has no registered key, or a key different from the
	 * request's url.
	 */
	boolean isStale(LoadRequest request) {
		String tag = viewUrls.get(request.view);
		if (tag == null || !tag.equals(request.url)) {
			return true;
		}
		return false;
	}

}
