/*
 * Keeps cookies in an in-memory BasicCookieStore and copies it into a private preferences file.
 * The constructor loads the saved list, and each change (an add, a clear, or a removal of expired
 * cookies) rewrites the whole list as a Base64 string of its serialized form. The methods that
 * change cookies are synchronized so their saves do not overlap, while getCookies reads the inner
 * store directly.
 */
package cn.galrifen.gzs.jwzs.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * A cookie store that keeps its cookies in the app's preferences, so a session outlives the process.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String KEY = "cookies";
	private final SharedPreferences prefs;
	private final BasicCookieStore store = new BasicCookieStore();

	@SuppressWarnings("unchecked")
	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences("http_cookies", Context.MODE_PRIVATE);
		String saved = prefs.getString(KEY, null);
		if (saved != null) {
			try {
				// Saved data that can't be decoded or read back is logged and skipped, so making
				// the store does not fail on it.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
				for (Cookie cookie : (List<Cookie>) in.readObject()) {
					store.addCookie(cookie);
				}
			} catch (Exception e) {
				Log.w("PersistentCookieStore", "cookies not read: " + e);
			}
		}
		// Drops cookies that expired while nothing was running and saves again only if any were
		// removed.
		clearExpired(new Date());
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		store.addCookie(cookie);
		save();
	}

	@Override
	public List<Cookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean cleared = store.clearExpired(date);
		if (cleared) {
			save();
		}
		return cleared;
	}

	@Override
	public synchronized void clear() {
		store.clear();
		save();
	}

	private void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Copying into an ArrayList gives writeObject a serializable list, but each Cookie
			// must be serializable too; if one isn't, the save is logged and skipped.
			out.writeObject(new ArrayList<Cookie>(store.getCookies()));
			out.close();
			// commit writes before returning, so the file holds the new list once a changing
			// method returns.
			prefs.edit().putString(KEY, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			Log.w("PersistentCookieStore", "cookies not saved: " + e);
		}
	}
}
