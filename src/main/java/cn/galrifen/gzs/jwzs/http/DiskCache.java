package cn.galrifen.gzs.jwzs.http;

import android.content.Context;

import java.io.File;

/**
 * Files kept on disk by URL; a subclass says where (getCacheDir) and under which name
 * (getCachePath).
 */
public abstract class DiskCache {

	protected final Context context;

	public DiskCache(Context context) {
		this.context = context;
	}

	public abstract String getCacheDir();

	public abstract String getCachePath(String url);

	/**
	 * The file for the URL, which may not exist yet.
	 */
	public File getFile(String url) {
		return new File(getCachePath(url));
	}
}
