/*
 * Holder for a contact row's text, button and checkbox, linked to its ContactsAdapter2.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

class ContactRowHolder {
	final ContactsAdapter2 adapter;
	TextView textView;
	Button button;
	CheckBox checkBox;

	ContactRowHolder(ContactsAdapter2 adapter) {
		this.adapter = adapter;
	}

}
