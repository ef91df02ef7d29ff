/*
 * Row-tap listener for the recent-chat list: it shows a short toast and then opens the tapped
 * conversation through RecentChatFragment.openConversation.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.galrifen.gzs.jwzs.http.ToastUtil;

class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final RecentChatFragment recentChat;

    RecentItemClickListener(RecentChatFragment recentChat) {
        this.recentChat = recentChat;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The toast uses the fragment's context from onAttach, so taps are only valid while
        // attached.
        ToastUtil.showToast(recentChat.context,"onclick");
        recentChat.openConversation(position);
    }
}
