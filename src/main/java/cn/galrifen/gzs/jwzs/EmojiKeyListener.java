/*
 * Handles the back key for the emoji input: when the window's soft input mode is 34 it hides the
 * container, clears the text, tells the listener false, resets the panels and consumes the event.
 */
package cn.galrifen.gzs.jwzs;

import android.view.KeyEvent;
import android.view.View;

class EmojiKeyListener implements View.OnKeyListener {
    final EmojiInputController owner;

    EmojiKeyListener(EmojiInputController inputController) {
        this.owner = inputController;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // 34 = SOFT_INPUT_ADJUST_PAN | SOFT_INPUT_STATE_HIDDEN
        if (keyCode == KeyEvent.KEYCODE_BACK
                && owner.windowParams.softInputMode == 34) {
            owner.emojiContainer.setVisibility(View.GONE);
            owner.editText.setText(null);
            if (owner.listener != null) owner.listener.onStateChanged(false);
            result = true;    //消费掉返回事件
            owner.resetPanels();
        }
        return result;
    }
}
