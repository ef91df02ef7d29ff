/*
 * Content observer that, on each change it is notified of, makes ChoseContactsActivity reload its
 * contacts and then logs the selfChange flag.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.database.ContentObserver;

import cn.galrifen.gzs.jwzs.http.Logger;

class ContactsChangeObserver extends ContentObserver {
	final ChoseContactsActivity activity;

	public ContactsChangeObserver(ChoseContactsActivity activity) {
		super(activity.handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.reloadContacts();
		Logger.debug(this.getClass(), "selfChange" + selfChange);
	}
}
