package cn.galrifen.gzs.jwzs.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * Keep-alive: the ping alarm that ConnectionStateListener sets after login ends here. It pings
 * the server and sets the next alarm; a server that does not answer is dropped and the reconnect
 * broadcast goes out.
 */
public class PingService extends BroadcastReceiver {
	/** Seconds between two pings. */
	public static int pingInterval = 60;

	@Override
	public void onReceive(Context context, Intent intent) {
		final Context appContext = context.getApplicationContext();
		final PendingResult result = goAsync();
		new Thread() {
			public void run() {
				try {
					ping(appContext);
				} finally {
					result.finish();
				}
			}
		}.start();
	}

	static void ping(Context context) {
		ConnectionManager manager = ConnectionManager.getInstance();
		if (!manager.isLoggedIn())
			return;
		XMPPConnection connection = manager.requireConnection();
		boolean alive;
		try {
			alive = PingManager.getInstanceFor(connection).pingMyServer();
		} catch (Exception e) {
			alive = false;
		}
		if (alive) {
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("cn.galrifen.gzs.jwzs.ping"),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + pingInterval * 1000, pi);
		} else {
			Logger.warn("ping: no answer from the server");
			try {
				connection.disconnect();
			} catch (Exception e) {
				Logger.error(e);
			}
			context.sendBroadcast(new Intent("cn.galrifen.gzs.jwzs.reconnect"));
		}
	}
}
