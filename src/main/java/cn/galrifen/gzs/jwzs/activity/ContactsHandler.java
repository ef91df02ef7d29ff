/*
 * Receives the contact-loading result on the handler's thread and dismisses the progress dialog.
 * On success it adds the returned names to the activity's list, sorts it and refreshes the
 * adapter; on failure it shows a toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;
import android.os.Message;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

import java.util.Collection;
import java.util.Collections;

class ContactsHandler extends Handler {

	final CopyOfChoseContactsActivity activity;

	ContactsHandler(CopyOfChoseContactsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		activity.progressDialog.dismiss();

		// A what of -1 marks a failed load; any other value means obj holds a Collection of
		// contact strings.
		if (msg.what != -1) {
			Collection<String> contacts = (Collection<String>) msg.obj;

			for (String contact : contacts) {
				activity.contacts.add(contact);
			}
			Collections.sort(activity.contacts);
			activity.adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showLongToast(activity, "数据获取失败！");
		}

	}

}
