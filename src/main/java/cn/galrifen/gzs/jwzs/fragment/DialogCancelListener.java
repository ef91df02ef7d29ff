/*
 * Cancel-button handler for the edit dialog; its empty onClick adds no action of its own.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final ContactFragment owner;

	DialogCancelListener(ContactFragment contactFragment) {
		owner = contactFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
