/*
 * Runnable whose run only writes a debug log line under CoreService.TAG2, while holding the
 * service it was built with.
 */
package cn.galrifen.gzs.jwzs.service;

import android.util.Log;

class ChangeNotifyTask implements Runnable {

	final CoreService service;

	ChangeNotifyTask(CoreService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Log.d(CoreService.TAG2, "notifying change");
	}

}
