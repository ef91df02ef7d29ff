/*
 * One checked contact: its name and the chip TextView shown for it, stored in ContactsAdapter's
 * selected map by position.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.TextView;

public class SelectedContact {
    String name;
    TextView view;
    final ContactsAdapter adapter;

    public SelectedContact(ContactsAdapter adapter) {
      this.adapter = adapter;
    }
  }
