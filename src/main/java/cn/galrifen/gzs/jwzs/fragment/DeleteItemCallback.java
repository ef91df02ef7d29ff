/*
 * Popup-menu listener for one long-pressed row of the recent-chat list; it captures the row's jid
 * up front and, when the delete item is chosen, asks the adapter to confirm deleting that chat.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.database.Cursor;

import cn.galrifen.gzs.jwzs.popup.PopupMenu;
import cn.galrifen.gzs.jwzs.popup.PopupMenuListener;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;

class DeleteItemCallback implements PopupMenuListener {
    final RecentChatFragment recentChat;
    private final int position;
    private final String jid;

    DeleteItemCallback(RecentChatFragment recentChat,int position) {
        this.recentChat = recentChat;
        this.position = position;
        Cursor cursor = recentChat.adapter.getCursor();
        // The jid is read when the menu opens, against the cursor the position belongs to.
        cursor.moveToPosition(position);
        this.jid = cursor.getString(cursor
                .getColumnIndex("jid"));
    }

    @Override
    public void onItemSelected(PopupMenu menu, int index, int itemId) {
        // Only item id 0 is handled, the single delete item that RecentChatFragment.showItemMenu
        // adds; any other id does nothing.
        switch (itemId) {
            case 0: {
                // The jid is reduced with stripAtSuffix to the user name shown in the
                // confirmation, while the full jid still identifies the chat to delete.
                String userName = EmojiUtils.stripAtSuffix(jid);
                recentChat.adapter.confirmDeleteChat(jid,userName);
            }
            break;
        }
    }
}
