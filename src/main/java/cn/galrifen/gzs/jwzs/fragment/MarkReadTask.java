/*
 * Runnable that marks as read the message rows matching a read flag, a jid and a type, for the
 * current account's message URI; RecentChatFragment.markAsRead builds its arguments and posts it.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.ContentValues;

import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.DaoFactory;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;

class MarkReadTask implements Runnable {
    final RecentChatFragment recentChat;
    private final String[] values;

    MarkReadTask(RecentChatFragment recentChat, String[] values) {
        this.recentChat = recentChat;
        this.values = values;
    }

    @Override
    public void run() {
        final ContentValues cv = new ContentValues();
        cv.put("read", 1);
        DaoFactory.createDefault();
        // The three selection arguments bind to the placeholders in order, so values must be
        // {read, jid, type}; for example {"0", jid, "2"} sets read to 1 on every unread row of
        // that jid with type ordinal 2.
        recentChat.getActivity().getContentResolver().update(ZSCommProvider.messageUri(AccountManager.getInstance().getUsername()), cv, "read = ? AND jid = ? AND type = ?", values);
    }
}
