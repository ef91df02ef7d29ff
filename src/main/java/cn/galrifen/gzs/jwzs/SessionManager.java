package cn.galrifen.gzs.jwzs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, so all of them can be closed at once.
 */
public class SessionManager {

	private static SessionManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public synchronized void register(Activity activity) {
		activities.add(activity);
	}

	public synchronized void unregister(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every registered activity that isn't finishing yet.
	 */
	public synchronized void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
