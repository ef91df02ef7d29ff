package cn.galrifen.gzs.jwzs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears FileUploadTask's progress broadcast and hands it to the screen that registered it.
 */
public class ChatChangeReceiver extends BroadcastReceiver {
	public static final String ACTION = "cn.galrifen.gzs.jwzs.upload.progress";
	private final UploadListener listener;

	public ChatChangeReceiver(UploadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onUploadProgressChanged();
	}
}
