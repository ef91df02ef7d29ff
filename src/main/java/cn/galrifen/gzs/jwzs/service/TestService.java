package cn.galrifen.gzs.jwzs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Debug service whose HeartbeatThread logs that the process is still alive every five seconds.
 */
public class TestService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		new HeartbeatThread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
