package cn.galrifen.gzs.jwzs.fragment;

import android.database.Cursor;

import cn.galrifen.gzs.jwzs.popup.PopupMenu;
import cn.galrifen.gzs.jwzs.popup.PopupMenuListener;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;

class DeleteItemCallback implements PopupMenuListener {
    final RecentChatFragment recentChat;
    private final int position;

    DeleteItemCallback(RecentChatFragment recentChat,int position) {
        this.recentChat = recentChat;
        this.position = position;
    }

    @Override
    public void onItemSelected(PopupMenu menu, int index, int itemId) {
        switch (itemId) {
            // Id 0 is the only item showItemMenu adds.
            case 0: {
                Cursor cursor = recentChat.adapter.getCursor();
                // The position was captured when the menu opened, but it is read against whatever
                // cursor the adapter holds now.
                cursor.moveToPosition(position);
                String jid = cursor.getString(cursor
                        .getColumnIndex("jid"));
                String userName = EmojiUtils.stripAtSuffix(jid);
                recentChat.adapter.confirmDeleteChat(jid,userName);
            }
            break;
        }
    }
}
