/*
 * Holds a group row's checkbox, name view and button, found once in GroupContactAdapter.getView
 * and reused through the row's tag.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

class GroupContactViewHolder {
    CheckBox checkBox;
    TextView nameView;
    Button button;
    final GroupContactAdapter adapter;

    GroupContactViewHolder(GroupContactAdapter adapter2) {
        adapter = adapter2;
    }
}
