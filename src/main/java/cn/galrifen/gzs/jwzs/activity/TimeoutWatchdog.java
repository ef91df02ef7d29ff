package cn.galrifen.gzs.jwzs.activity;

/**
 * Ends a login that got no answer in time: after TIMEOUT ms it reports failure (-1) through the
 * login screen's handler, which closes the progress dialog.
 */
class TimeoutWatchdog implements Runnable {
	static final long TIMEOUT = 60 * 1000L;

	final LoginActivity activity;

	TimeoutWatchdog(LoginActivity activity) {
		this.activity = activity;
	}

	void start() {
		activity.handler.removeCallbacks(this);
		activity.handler.postDelayed(this, TIMEOUT);
	}

	void stop() {
		activity.handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(-1, "timeout").sendToTarget();
	}
}
