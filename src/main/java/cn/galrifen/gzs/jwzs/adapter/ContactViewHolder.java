/*
 * Caches a contact row's name text, checkbox and button; ContactsAdapter fills the fields after
 * inflating and stores the holder as the row tag.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

class ContactViewHolder {
    TextView nameText;
    CheckBox checkBox;
    Button button;
    final ContactsAdapter adapter;

    ContactViewHolder(ContactsAdapter adapter) {
      this.adapter = adapter;
    }
  }
