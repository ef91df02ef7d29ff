/*
 * Returns true only for ACTION_MOVE, so an emoji grid's own touch handling skips drags while taps
 * still reach its item click listener.
 */
package cn.galrifen.gzs.jwzs;

import android.view.MotionEvent;
import android.view.View;

class MoveBlockingTouchListener implements View.OnTouchListener {
    final EmojiInputController owner;

    MoveBlockingTouchListener(EmojiInputController inputController) {
        this.owner = inputController;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;    //拦截滑动事件
    }
}
