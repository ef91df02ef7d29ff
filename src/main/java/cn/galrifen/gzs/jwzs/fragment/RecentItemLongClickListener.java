package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;
import android.widget.AdapterView;

class RecentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecentChatFragment recentChat;

    RecentItemLongClickListener(RecentChatFragment recentChat) {
        this.recentChat = recentChat;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        recentChat.showItemMenu(view, position);
        // Returning true consumes the long click, so the list does not also deliver an item
        // click for the same touch.
        return true;
    }
}
