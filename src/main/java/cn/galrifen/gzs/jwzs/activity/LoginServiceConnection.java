package cn.galrifen.gzs.jwzs.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.galrifen.gzs.jwzs.service.CoreServiceBinder;

/**
 * Hands the login screen the service's binder; CoreService runs in this process, so the binder is
 * the CoreServiceBinder itself.
 */
class LoginServiceConnection implements ServiceConnection {

	final LoginActivity activity;

	LoginServiceConnection(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.coreService = (CoreServiceBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.coreService = null;
	}
}
