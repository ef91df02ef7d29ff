/*
 * Toggles one contact's selection when its row button is clicked, keeping the checkbox, the
 * adapter's selected map and the listener's chip views in step. Checking builds a TextView chip
 * for the name and hands it to the listener. Unchecking hands the stored chip back for removal and
 * drops the map entry. Either way the new selection count is reported last.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ContactCheckListener implements View.OnClickListener {
    final ContactsAdapter adapter;
    private final ContactViewHolder holder;
    private final int position;

    ContactCheckListener(ContactsAdapter adapter, ContactViewHolder holder, int position) {
      this.adapter = adapter;
      this.holder = holder;
      this.position = position;
    }

    public void onClick(View v) {
      if (this.holder.checkBox.isChecked()) {
        this.holder.checkBox.setChecked(false);
        // With no stored entry for this position, unchecking changes only the checkbox and the
        // reported count.
        if (adapter.selected.get(this.position) != null) {
          adapter.listener.revomeContact(((SelectedContact)adapter.selected.get(this.position)).view);
          adapter.selected.remove(this.position);
        }
      } else {
    	  this.holder.checkBox.setChecked(true);
        if (adapter.selected.get(this.position) == null) {
          SelectedContact contact = new SelectedContact(adapter);
          TextView tv = new TextView(adapter.context);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.MATCH_PARENT);
          // A left margin of 10 pixels spaces this chip from whatever precedes it.
          params.setMargins(10, 0, 0, 0);
          tv.setLayoutParams(params);
          tv.setGravity(Gravity.CENTER);
          tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
          tv.setText((CharSequence)adapter.items.get(this.position));
          contact.name = ((String)adapter.items.get(this.position));
          contact.view = tv;
          adapter.listener.addContact(tv);
          adapter.selected.put(this.position, contact);
        }
      }
      // Runs on both branches, so the listener gets the count even when no entry was added or
      // removed.
      adapter.listener.onSelectionCountChanged(adapter.selected.size());
    }
  }
