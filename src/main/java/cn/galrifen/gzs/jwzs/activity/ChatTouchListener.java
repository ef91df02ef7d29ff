/*
 * Touch listener that returns true only for ACTION_MOVE, so drag events are consumed while taps
 * and other actions pass through to the view.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.MotionEvent;
import android.view.View;

/*package*/ class ChatTouchListener implements View.OnTouchListener {

    final ChatActivity chatActivity;

    ChatTouchListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消费滑动事件
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
