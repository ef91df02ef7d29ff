/*
 * LRU cache of bitmaps keyed by path string, with capacity counted in kilobytes: sizeOf charges
 * each entry its pixel bytes divided by 1024.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache
{

	final ImageLoader2	imageLoader;

	BitmapLruCache (ImageLoader2 imageLoader, int size)
	{
		super (size);
		this.imageLoader = imageLoader;
	}

	protected int bitmapSizeKb (String url, android.graphics.Bitmap bmp)
	{
		// Integer division truncates, so 200 rows of 400 bytes, which is 80000 bytes, count as 78
		// KB.
		return bmp.getRowBytes() * bmp.getHeight() / 1024;
	}

	@Override
	protected int sizeOf (Object key, Object value)
	{
		return bitmapSizeKb ((String) key, (Bitmap) value);
	}

}
