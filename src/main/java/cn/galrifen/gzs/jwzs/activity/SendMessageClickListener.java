/*
 * Sends the typed text to every contact selected in ChoseContactsActivity through its bound
 * service, then closes the activity with result code 1.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

class SendMessageClickListener implements View.OnClickListener {
	final ChoseContactsActivity activity;

	SendMessageClickListener(ChoseContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Checks run in order: no selection, then empty trimmed text, each with its own toast; a
		// whitespace-only message counts as empty.
		if (activity.adapter.getSelectedIds().length > 0) {
			String content = activity.pushSendEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(activity, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				return;
			}
			// With no service the click does nothing further, and the text and screen stay as they
			// are.
			if (activity.service != null) {
				for (String username : activity.adapter.getSelectedIds()) {
					try {
						activity.service.subscribeTo(username, content);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				try {
					// A disconnected service only adds a toast; the activity still clears the text
					// and finishes.
					if (!activity.service.isConnected()) {
						ToastUtil.showToast(activity, "\u6d88\u606f\u5df2\u7ecf\u4fdd\u5b58\u968f\u540e\u53d1\u9001!");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// Clearing, result code 1 and finish run only once the message went to the
				// service; without it the text stays for the next tap.
				activity.pushSendEdit.setText(null);
				activity.setResult(1, activity.getIntent());
				activity.finish();
			}
		} else {
			ToastUtil.showToast(activity, "\u8bf7\u5148\u9009\u62e9\u8054\u7cfb\u4eba");
		}
	}
}
