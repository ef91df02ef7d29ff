package cn.galrifen.gzs.jwzs.activity;

import android.support.v4.view.cm;

class ChatPageListener implements cm {
    final ChatActivity chatActivity;

    ChatPageListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void a_(int position) {
        chatActivity.pageIndex = position;
    }
}
