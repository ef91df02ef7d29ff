package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.service.ConnectionStatusCallbackStub;

/**
 * Hands the service's connection status to NavActivity on the main thread.
 */
class NavConnectionStateListener extends ConnectionStatusCallbackStub {

	final NavActivity activity;

	NavConnectionStateListener(NavActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(final int status, final String report) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.onStatusChanged(status, report);
			}
		});
	}
}
