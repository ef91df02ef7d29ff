/*
 * Fetches contacts from the activity's service on a background thread and hands them, or a failure
 * flag of -1 in what, to loadHandler as a Message.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Message;

/**
 * 加载联系人
 */
class ContactsLoadThread extends Thread {

	final CopyOfChoseContactsActivity activity;

	ContactsLoadThread(CopyOfChoseContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		try {
			msg.obj = activity.service.getContacts();
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
		}
		activity.loadHandler.sendMessage(msg);
	}

}
