/*
 * Toggles one group row's selection when its button is clicked. Unchecking removes the position's
 * SelectedContact2 and passes its view to revomeContact. Checking stores a new entry with a hidden
 * ImageView and passes that view to addContact. Either way the listener then receives the new
 * selection count.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.view.View;
import android.widget.ImageView;

class GroupContactClickListener implements View.OnClickListener {
    final GroupContactAdapter adapter;
    private final GroupContactViewHolder holder;
    private final int position;
    private final String groupName;
    private final String jid;

    GroupContactClickListener(GroupContactAdapter adapter, GroupContactViewHolder holder, int position, String groupName, String jid) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.groupName = groupName;
        this.jid = jid;
    }

    @Override
    public void onClick(View arg0) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            // Removal and revomeContact happen only when an entry exists at this position.
            if (adapter.selectedItems.get(position) != null) {
                adapter.listener
                        .revomeContact(((SelectedContact2) adapter.selectedItems
                                .get(position)).view);
                adapter.selectedItems.remove(position);
            }
        } else {
            holder.checkBox.setChecked(true);
            // Created with visibility GONE; this same object is what revomeContact later receives
            // when the row is unchecked.
            ImageView avatar = new ImageView(adapter.activity);
            avatar.setVisibility(View.GONE);
            // An existing entry is left in place, so a repeated check adds no second view.
            if (adapter.selectedItems.get(position) == null) {
                // 记录选中的群组
                SelectedContact2 contact = new SelectedContact2(adapter);
                contact.view = avatar;
                contact.groupName = groupName;
                // Only the teacher.group. prefix is stripped from the stored jid, so
                // teacher.group.abc is kept as abc while any other jid is stored whole.
                if (jid.startsWith("teacher.group.")) {
                    contact.jid = jid
                            .substring("teacher.group.".length());
                } else {
                    contact.jid = jid;
                }
                adapter.selectedItems.put(position, contact);
                adapter.listener.addContact(contact.view);
            }

        }
        adapter.listener.onSelectionCountChanged(adapter.selectedItems.size());
    }
}
