/*
 * Keeps ChatActivity's send button enabled only while the message field holds text. Only
 * afterTextChanged does any work.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button only while the input holds text.
 */
class InputWatcher implements TextWatcher {
	final ChatActivity activity;

	InputWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the whole text after every edit, so clearing the field back to length 0 disables
		// the button again.
		activity.sendButton.setEnabled(s.length() > 0);
	}
}
