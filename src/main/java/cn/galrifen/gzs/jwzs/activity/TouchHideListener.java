/*
 * Touch listener that calls resetFacePanel with false on every touch and returns false, so the
 * touched view still handles the event.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸隐藏输入面板
 */
class TouchHideListener implements View.OnTouchListener {
	final ReleaseFunnyThingActivity activity;
	
	TouchHideListener(ReleaseFunnyThingActivity item) {
		activity = item;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.resetFacePanel(false);
		return false;
	}
}
