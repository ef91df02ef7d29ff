/*
 * On click, sends the trimmed message text to every selected contact through the activity's
 * service, then clears the field and closes the screen. An empty selection or empty text only
 * shows a toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

/**
 * 发送消息
 */
class SendMessageClickListener2 implements View.OnClickListener {

	final CopyOfChoseContactsActivity activity;

	SendMessageClickListener2(CopyOfChoseContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter.getSelectedIds().length > 0) {
			String content = activity.pushSendEdit.getText().toString()
					.trim();
			if (!TextUtils.isEmpty(content)) {
				// With no service nothing is sent, and the screen stays open.
				if (activity.service != null) {
					for (String target : activity.adapter.getSelectedIds()) {
						// A RemoteException for one target is logged, and the loop goes on to the
						// remaining targets.
						try {
							activity.service.unsubscribeFrom(target, content);
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
					}
					try {
						// A disconnected service only adds a failure toast; the screen still
						// closes below.
						if (!activity.service.isConnected()) {
							ToastUtil.showToast(activity, "消息发送失败!");
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					activity.pushSendEdit.setText(null);
					// Result code 1 and the launching intent are returned once the message went
					// to the service; without it the text stays for the next tap.
					activity.setResult(1, activity.getIntent());
					activity.finish();
				}
			} else {
				ToastUtil.showToast(activity, "内容不能为空！");
			}

		}else{
			ToastUtil.showToast(activity, "请先选择联系人");
		}

	}

}
