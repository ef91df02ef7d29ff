/*
 * Sorts the active network connection into none, Wi-Fi or other; isNetworkAvailable only checks
 * that getNetworkType did not return 0.
 */
package cn.galrifen.gzs.jwzs.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Needs ACCESS_NETWORK_STATE.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != 0;
	}

	/**
	 * 0 when no network is connected, 1 for Wi-Fi, 2 for any other network.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If there is no connectivity service or no active network, this counts as no network, and
		// so does a network that exists but is not yet connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
