/*
 * Consumes the Back key while the soft input state is visible or the face panel is shown, hiding
 * the panel and clearing faceVisible; in every other case it returns false, so Back keeps its
 * default handling.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Back按钮点击事件实现
 */
class ChatBackKeyListener implements View.OnKeyListener {
	final ChatActivity activity;

	ChatBackKeyListener(ChatActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity.windowParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					|| activity.faceVisible) {
				activity.faceLayout.setVisibility(View.GONE);
				activity.faceVisible = false;
				return true;
			}
		}
		return false;
	}
}
