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
        // Returning false leaves the long click unconsumed, so the list may also deliver an item
        // click for the same touch.
        return false;
    }
}
