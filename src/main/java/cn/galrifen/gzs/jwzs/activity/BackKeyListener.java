/*
 * Handles the back key on the release screen: it clears the typed text, resets the face panel with
 * true, closes the activity and consumes the event.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回键监听
 */
class BackKeyListener implements View.OnKeyListener {
	final ReleaseFunnyThingActivity activity;
	
	BackKeyListener(ReleaseFunnyThingActivity item) {
		activity = item;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			activity.contentEdit.setText(null);
			activity.resetFacePanel(true);
			activity.finish();
			flag = true;
		}
		// Non-back keys return false, so their default handling still runs.
		return flag;
	}
}
