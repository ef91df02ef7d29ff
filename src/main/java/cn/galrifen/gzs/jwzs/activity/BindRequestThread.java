package cn.galrifen.gzs.jwzs.activity;

import android.os.Message;

/**
 * 请求线程
 */
class BindRequestThread extends Thread {
	final BoundClassActivity activity;
	private final String[] jids;

	BindRequestThread(BoundClassActivity activity, String[] jids) {
		this.activity = activity;
		this.jids = jids;
	}

	public void run() {
		// The message is obtained before the call so the failure path can reuse it with what set
		// to -1. addUsers answers 0 on success and -1 when the server refused the binding.
		Message msg = activity.handler.obtainMessage();
		try {
			msg.what = activity.service.addUsers(jids);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}
	}
}
