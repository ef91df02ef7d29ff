package cn.galrifen.gzs.jwzs.activity;

/**
 * Starts the login with the credentials that another screen handed to the login screen.
 */
class LoginStepRunnable implements Runnable {

	final LoginActivity activity;

	LoginStepRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.attemptLogin();
	}
}
