/*
 * Content observer that makes RecentChatFragment reload its recent-chat list whenever the observed
 * provider data changes.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.database.ContentObserver;

import cn.galrifen.gzs.jwzs.http.Logger;

class ChatChangeObserver extends ContentObserver {
    final RecentChatFragment recentChat;

    public ChatChangeObserver(RecentChatFragment recentChat) {
        // Passing the fragment's handler makes onChange run on that handler's looper, so refresh
        // touches the adapter on the thread that created the handler.
        super(recentChat.handler);
        this.recentChat = recentChat;
    }

    @Override
    public void onChange(boolean selfChange) {
        recentChat.refresh();
        Logger.debug(getClass(), "selfChange" + selfChange);
    }
}
