package cn.galrifen.gzs.jwzs.activity;

import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.service.ConnectionStatusCallbackStub;

/**
 * The login of the login screen, on its own thread: it waits for the service binding, listens to
 * the service's login status and has the service log in. The outcome (0 ok, -1 failed with the
 * error text) goes to the screen's handler; status 1 (connecting) is not passed on.
 */
class LoginWorker extends ConnectionStatusCallbackStub implements Runnable {

	final LoginActivity activity;
	private final String account;
	private final String password;

	LoginWorker(LoginActivity activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run() {
		activity.saveLoginSettings();
		activity.handler.post(new Runnable() {
			public void run() {
				activity.loginHelper.start();
			}
		});
		try {
			for (int i = 0; activity.coreService == null && i < 100; i++)
				Thread.sleep(100);
			// The binder registers with removeConnectionStatusCallback and logs in with deleteFriend.
			activity.coreService.removeConnectionStatusCallback(this);
			activity.coreService.deleteFriend(account, password);
		} catch (Exception e) {
			activity.handler.obtainMessage(-1, String.valueOf(e.getMessage())).sendToTarget();
		}
	}

	@Override
	public void onStatusChanged(int status, String message) throws RemoteException {
		if (status == 1)
			return;
		activity.coreService.addConnectionStatusCallback(this);
		activity.handler.obtainMessage(status, message).sendToTarget();
	}
}
