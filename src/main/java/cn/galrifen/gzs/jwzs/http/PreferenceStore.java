package cn.galrifen.gzs.jwzs.http;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.galrifen.gzs.jwzs.db.PropertyProvider;

import java.util.Map;

/**
 * Key/value properties kept by PropertyProvider, so every process of the app reads the same values.
 * Its table replaces the row of a key that is written again.
 */
public class PreferenceStore {

	private static PreferenceStore instance;

	private final ContentResolver resolver;

	private PreferenceStore(Context context) {
		resolver = context.getApplicationContext().getContentResolver();
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	/**
	 * Null when the key has no value.
	 */
	public String getProperty(String key) {
		Cursor cursor = resolver.query(PropertyProvider.CONTENT_URI, new String[] { "v" }, "k=?",
				new String[] { key }, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void setProperty(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("k", key);
		values.put("v", value);
		resolver.insert(PropertyProvider.CONTENT_URI, values);
	}

	public void putAll(Map<String, String> properties) {
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			setProperty(entry.getKey(), entry.getValue());
		}
	}
}
