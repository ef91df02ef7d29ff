package cn.galrifen.gzs.jwzs.http;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders of the app. Each returned path ends with a separator and its folder exists.
 */
public class StorageUtil {

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static String folder(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Where pictures the user saves go: jwzs/images on the external storage.
	 */
	public static String getSaveDir() {
		return folder(new File(Environment.getExternalStorageDirectory(), "jwzs/images"));
	}

	/**
	 * Downloaded images: jwzs/cache on the external storage.
	 */
	public static String getCacheDirectory() {
		return folder(new File(Environment.getExternalStorageDirectory(), "jwzs/cache"));
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		out.flush();
	}

	public static void copyFile(String src, String dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * A null or missing file is ignored.
	 */
	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * A local path as a file:// URI; a string that already has a scheme is returned unchanged.
	 */
	public static String toFileUri(String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}
}
