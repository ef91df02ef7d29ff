/*
 * Toggles one contact row's selection when its button is clicked. Unchecking drops the entry
 * stored at this position and passes its view to revomeContact. Checking stores a new
 * ContactInfoHolder with the name and jid and passes its view to addContact. Either way the
 * listener then receives the new selection size.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;
import android.widget.ImageView;

class ContactClickListener implements View.OnClickListener {
    final ContactsAdapter2 adapter;
    private final ContactRowHolder holder;
    private final int position;
    private final String name;
    private final String jid;

    ContactClickListener(ContactsAdapter2 adapter2, ContactRowHolder holder, int position, String name, String jid) {
        adapter = adapter2;
        this.holder = holder;
        this.position = position;
        this.name = name;
        this.jid = jid;
    }

    @Override
    public void onClick(View arg0) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            // Removal happens only if an entry exists, so unchecking a row that was never stored
            // still reports the count without calling revomeContact.
            if (adapter.selectedItems.get(position) != null) {
                adapter.listener
                        .revomeContact(((ContactInfoHolder) adapter.selectedItems.get(position)).avatar);
                adapter.selectedItems.remove(position);
            }
        } else {
            holder.checkBox.setChecked(true);
            // The view is created with visibility GONE and is the same object later handed to
            // revomeContact when the row is unchecked.
            ImageView avatar = new ImageView(adapter.context);
            avatar.setVisibility(View.GONE);
            // An existing entry at this position is left in place, so no second view is added for
            // the same row.
            if (adapter.selectedItems.get(position) == null) {
                ContactInfoHolder entry = new ContactInfoHolder(adapter);
                entry.avatar = avatar;
                entry.title = name;
                entry.subtitle = jid;
                adapter.selectedItems.put(position, entry);
                adapter.listener.addContact(entry.avatar);
            }

        }
        adapter.listener.onSelectionCountChanged(adapter.selectedItems.size());
    }
}
