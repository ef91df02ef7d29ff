/*
 * Positive-button handler of the edit dialog that reads the field's text and hands it to the given
 * TextInputCallback.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameClickListener implements DialogInterface.OnClickListener {
	final ContactFragment owner;
	private final EditText nameField;
	private final TextInputCallback callback;

	RenameClickListener(ContactFragment contactFragment, EditText editText, TextInputCallback callback) {
		this.owner = contactFragment;
		nameField = editText;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		String result = nameField.getText().toString();
		// Empty input is dropped, so the callback never sees a zero-length string; whitespace-only
		// text still passes.
		if (result.length() != 0)
			callback.onInput(result);
	}
}
