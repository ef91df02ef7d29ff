/*
 * Receives the text entered in the rename dialog and, while the service is connected, logs it and
 * passes the original group name and the entered text to the service's blockUser; a remote error
 * is only printed.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.os.RemoteException;
import android.util.Log;

class GroupRenameCallback extends TextInputCallback {
	final ContactFragment owner2;
	private final String groupName;

	GroupRenameCallback(ContactFragment contactFragment,
			String str) {
		super(contactFragment);
		owner2 = contactFragment;
		groupName = str;
	}

	@Override
	public void onInput(String string) {
		if (owner2.isServiceConnected()) {
			Log.e(owner2.getTag(), "groupName:" + groupName
					+ " result:" + string);
			try {
				owner2.getService().blockUser(
						groupName, string);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
