package cn.galrifen.gzs.jwzs.adapter;

import android.os.Handler;
import android.os.Looper;

import cn.galrifen.gzs.jwzs.manager.UserManager;
import cn.galrifen.gzs.jwzs.service.CoreService2;

/**
 * Looks up and stores the profile of a chat sender off the UI thread, then redraws the chat rows.
 */
class SenderFetchTask implements Runnable {
	final ChatAdapter adapter;
	private final CoreService2 service;
	private final String jid;

	SenderFetchTask(ChatAdapter adapter, CoreService2 service, String jid) {
		this.adapter = adapter;
		this.service = service;
		this.jid = jid;
	}

	@Override
	public void run() {
		UserManager.getUser(service, jid, true);
		new Handler(Looper.getMainLooper()).post(adapter::notifyDataSetChanged);
	}
}
