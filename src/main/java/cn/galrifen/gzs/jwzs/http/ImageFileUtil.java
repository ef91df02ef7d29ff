package cn.galrifen.gzs.jwzs.http;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileUtil {

	/**
	 * Pictures the server keeps are named relative to this address.
	 */
	public static final String IMAGE_BASE_URL = "http://uploads.example:9001/ZhuShou/files/";

	/**
	 * The longer side of a picture sent to the server.
	 */
	private static final int UPLOAD_MAX_SIDE = 1024;

	public static String generateFileName() {
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
	}

	/**
	 * A new file name in the save folder, for a picture taken or picked; the file is not created.
	 */
	public static File createImageFile() {
		return new File(StorageUtil.getSaveDir() + generateFileName() + ".jpg");
	}

	/**
	 * A new file name in the cache folder, for a copy that is uploaded.
	 */
	public static File createTempImageFile() {
		return new File(StorageUtil.getCacheDirectory() + generateFileName() + ".jpg");
	}

	/**
	 * A name the server gave is resolved against IMAGE_BASE_URL; a full URL is kept as it is.
	 */
	public static String getImageUrl(String name) {
		if (name == null || name.length() == 0 || name.contains("://")) {
			return name;
		}
		return IMAGE_BASE_URL + name;
	}

	public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
		writeBitmap(path, bitmap, 100);
	}

	/**
	 * Writes a JPEG and tells the media scanner, so the gallery shows it.
	 */
	public static void saveImage(Context context, String path, Bitmap bitmap, int quality)
			throws IOException {
		writeBitmap(path, bitmap, quality);
		scan(context, path);
	}

	public static void saveImage(Context context, String path, File src) throws IOException {
		if (src == null || !src.exists()) {
			throw new IOException("no image file");
		}
		StorageUtil.copyFile(src.getAbsolutePath(), path);
		scan(context, path);
	}

	private static void scan(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(path))));
	}

	private static void writeBitmap(String path, Bitmap bitmap, int quality) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				throw new IOException("can't encode " + path);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Shrinks a bitmap larger than the screen to fit it, keeping its proportions.
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
		Point screen = ScreenUtils.getScreenSize(context);
		float scale = Math.min((float) screen.x / bitmap.getWidth(),
				(float) screen.y / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}

	/**
	 * Writes src to dst as a JPEG at quality 80, halving its size until the longer side is at most
	 * UPLOAD_MAX_SIDE.
	 */
	public static void compressImage(String src, String dst) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > UPLOAD_MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		if (bitmap == null) {
			throw new IOException("can't decode " + src);
		}
		writeBitmap(dst, bitmap, 80);
		bitmap.recycle();
	}
}
