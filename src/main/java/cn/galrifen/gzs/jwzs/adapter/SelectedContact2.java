/*
 * One selected group: its hidden view, its display name and the jid that getSelectedIds returns.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;

public class SelectedContact2 {

    ImageView view;
    String groupName;
    String jid;
    final GroupContactAdapter adapter;

    public SelectedContact2(GroupContactAdapter adapter2) {
        adapter = adapter2;
    }

}
