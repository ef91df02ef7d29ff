/*
 * Carries one status change from ServiceCallbackAdapter and replays it on the activity's
 * onStatusChanged when the handler runs it.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.RemoteException;

class StatusUpdateRunnable implements Runnable {

	final ServiceCallbackAdapter callback;

	private final int status;
	private final String detail;

	StatusUpdateRunnable(ServiceCallbackAdapter callback, int status, String detail) {
		this.callback = callback;
		this.status = status;
		this.detail = detail;
	}

	@Override
	public void run() {
		try {
			// onStatusChanged declares RemoteException, so it is caught and printed here.
			callback.activity.onStatusChanged(status, detail);
		} catch (RemoteException e) {
            e.printStackTrace();
		}
	}

}
