/*
 * Broadcast receiver that routes by intent action. A connectivity change notifies every registered
 * ConnectivityListener, and a shutdown stops CoreService. The user-data-change action passes the
 * User extra to every UserDataListener. Any other action starts CoreService when a password is
 * stored and auto start is enabled. Both listener lists are static, so the add and remove methods
 * share them with every receiver instance.
 */
package cn.galrifen.gzs.jwzs.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.service.CoreService;

import java.util.ArrayList;
import java.util.Iterator;

public class SystemReceiver extends BroadcastReceiver {
	/**
	 * Set as the action of the service intent so CoreService can tell that this receiver started
	 * it.
	 */
	public static final String BOOT_ACTION = SystemReceiver.class.getName() + ".boot.completed";

	/**
	 * Static lists outlive the short-lived receiver instances. Adding the same listener twice
	 * makes it get each event twice, and one remove call drops only one copy.
	 */
	private static final ArrayList connectionListeners = new ArrayList();
	private static final ArrayList userListeners = new ArrayList();

	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info("action = " + action);
		// Any action not matched by the first three branches, including boot completion, falls
		// through to startCoreService.
		if (TextUtils.equals(action, android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (!connectionListeners.isEmpty()) {
				Iterator iter = connectionListeners.iterator();
				while (iter.hasNext()) {
					ConnectivityListener listener = (ConnectivityListener) iter.next();
					listener.onConnectivityChanged();
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			Logger.debug("System shutdown, stopping service.");
			Intent service = new Intent(context,
					CoreService.class);
			context.stopService(service);
		} else if (intent.getAction().equals("cn.galrifen.gzs.jwzs.user.data.change")) {
			// The user is null when the intent carries no extra under User.IDENTITY_ACTION.
			User user = (User)intent.getParcelableExtra(User.IDENTITY_ACTION);
			if (!userListeners.isEmpty()) {
				Iterator iter = userListeners.iterator();
				while (iter.hasNext()) {
					UserDataListener listener = (UserDataListener) iter.next();
					listener.onUserDataChanged(user);
				}
			}
		} else {
			startCoreService(context);
		}
	}
	
	private void startCoreService(Context context){
		// A non-empty stored password counts as a registered account. Together with "auto_start",
		// which defaults to true, it decides whether the service is started.
		boolean register = !TextUtils.isEmpty(AccountManager.getInstance().getPassword());
        boolean autoStart = PreferenceUtil.getBoolean(context, "auto_start", true);
        if (register && autoStart) {
            Intent service = new Intent(context,
                    CoreService.class);
            service.setAction(BOOT_ACTION);
            context.startService(service);
        }
	}

	public static void addConnectionListener(ConnectivityListener l) {
		connectionListeners.add(l);
	}

	public static void addUserListener(UserDataListener l) {
		userListeners.add(l);
	}

	public static void removeConnectionListener(ConnectivityListener l) {
		connectionListeners.remove(l);
	}

	public static void removeUserListener(UserDataListener l) {
		userListeners.remove(l);
	}
}
