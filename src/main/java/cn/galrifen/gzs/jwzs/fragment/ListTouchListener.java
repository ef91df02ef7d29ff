/*
 * While the keyboard or emoji panel is open, a touch on the list only closes them, and the
 * gesture's events are consumed until its ACTION_UP.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

	final SquareFragment owner;
	
	ListTouchListener(SquareFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 键盘或表情面板打开时,先关闭它们并拦截本次触摸
		if (owner.emojiInputBar.isKeyboardShown() || owner.emojiInputBar.isFaceShown()) {
			owner.listTouchEnabled = false;
			owner.emojiInputBar.close();
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.listTouchEnabled = true;
		}
		// Returning true consumes the event so the list ignores it.
		return owner.listTouchEnabled ? false : true;
	}

}
