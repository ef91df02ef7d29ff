package cn.galrifen.gzs.jwzs.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's settings, in the default SharedPreferences. An object is kept as a Base64 string of its
 * serialized form, so getString sees whether one is stored.
 */
public class PreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Reads a list stored as items each followed by "#": "a#b#" gives [a, b], "" an empty list.
	 */
	public static List get(Context context, String key, List defValue) {
		String value = getString(context, key, null);
		if (value == null) {
			return defValue;
		}
		List<String> list = new ArrayList<String>();
		if (value.length() > 0) {
			list.addAll(Arrays.asList(value.split("#")));
		}
		return list;
	}

	/**
	 * Null when nothing is stored under the key or it can't be read back.
	 */
	public static Object getObject(Context context, String key) {
		String value = getString(context, key, null);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * The value must be Serializable; one that isn't is logged and not stored.
	 */
	public static void putObject(Context context, Object value, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
