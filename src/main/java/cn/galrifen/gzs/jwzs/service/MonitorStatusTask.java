/*
 * Runnable that cancels any pending resumeRunnable on the main handler. It then shows a foreground
 * notification with the background ticker when the app is not in the foreground, or otherwise
 * leaves foreground state and removes the notification. Exceptions are printed and swallowed.
 */
package cn.galrifen.gzs.jwzs.service;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.Logger;

class MonitorStatusTask implements Runnable {
	
	final CoreService service;
	
	MonitorStatusTask(CoreService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Logger.info("monitorStatus is running... " + service.packageName);
			service.mainHandler.removeCallbacks(service.resumeRunnable);
			boolean isAppInForeground = service.isAppInForeground();
			if (!isAppInForeground) {
				Logger.info("app run in background...");
				service.showForegroundNotification(service.getString(R.string.run_bg_ticker));
			} else {
				service.stopForeground(true);
			}
		}catch (Exception e) {
            e.printStackTrace();
        }
	}

}
