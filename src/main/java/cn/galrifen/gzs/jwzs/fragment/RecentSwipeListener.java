/*
 * Swipe-list listener that treats a tap on a row's front view like an item click and opens that
 * conversation.
 */
package cn.galrifen.gzs.jwzs.fragment;

import cn.galrifen.gzs.jwzs.swipelistview.SwipeListViewListener;

class RecentSwipeListener extends SwipeListViewListener {
    final RecentChatFragment recentChat;

    RecentSwipeListener(RecentChatFragment recentChat) {
        this.recentChat = recentChat;
    }

    @Override
    public void onClickFrontView(int position) {
        recentChat.openConversation(position);
    }
}
