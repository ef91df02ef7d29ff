// Stand-in for aSmack's org.jivesoftware.smack.SmackAndroid (the Android build of Smack, which no
// registry serves; the served smack 4.0.2 has no such class): a small working replacement written
// from the app's calls, with only the members the app uses.
package org.jivesoftware.smack;

import android.content.Context;

/**
 * Sets Smack up once for the process: init loads Smack's configuration (its initializers and
 * providers) and hands back the one instance; onDestroy lets it go, so a later init starts anew.
 */
public class SmackAndroid {

	private static SmackAndroid instance;

	private final Context context;

	private SmackAndroid(Context context) {
		this.context = context;
	}

	public static synchronized SmackAndroid init(Context context) {
		if (instance == null) {
			SmackConfiguration.getVersion();
			instance = new SmackAndroid(context.getApplicationContext());
		}
		return instance;
	}

	public void onDestroy() {
		synchronized (SmackAndroid.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
