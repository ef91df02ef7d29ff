package cn.galrifen.gzs.jwzs.http;

import android.util.Log;

/**
 * Writes to the Android log. A tag may be a Class (its simple name is used) or any object (its
 * string form); without one the tag is "jwzs".
 */
public class Logger {

	private static final String TAG = "jwzs";

	/**
	 * True when the log is set to show the tag "jwzs" at DEBUG level
	 * (adb shell setprop log.tag.jwzs DEBUG).
	 */
	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void log(Object tag, String msg, int level) {
		String name = tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
		Log.println(level, tag == null ? TAG : name, String.valueOf(msg));
	}

	public static void verbose(String msg) {
		log(TAG, msg, Log.VERBOSE);
	}

	public static void debug(String msg) {
		log(TAG, msg, Log.DEBUG);
	}

	public static void debug(Object tag, String msg) {
		log(tag, msg, Log.DEBUG);
	}

	public static void info(String msg) {
		log(TAG, msg, Log.INFO);
	}

	public static void info(Object tag, String msg) {
		log(tag, msg, Log.INFO);
	}

	public static void warn(String msg) {
		log(TAG, msg, Log.WARN);
	}

	public static void warn(Object tag, String msg) {
		log(tag, msg, Log.WARN);
	}

	/**
	 * A Throwable is logged with its stack trace.
	 */
	public static void error(Object msg) {
		if (msg instanceof Throwable) {
			Log.e(TAG, "", (Throwable) msg);
		} else {
			log(TAG, String.valueOf(msg), Log.ERROR);
		}
	}

	public static void error(Object tag, String msg) {
		log(tag, msg, Log.ERROR);
	}
}
