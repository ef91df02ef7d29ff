/*
 * Runnable that calls the splash activity's checkLoginState when run.
 */
package cn.galrifen.gzs.jwzs.activity;

/**
 * 启动页任务
 */
class SplashRunnable implements Runnable {
	final SplashActivity activity;
	
	SplashRunnable(SplashActivity item) {
		activity = item;
	}
	
	@Override
	public void run() {
		activity.checkLoginState();
	}
}
