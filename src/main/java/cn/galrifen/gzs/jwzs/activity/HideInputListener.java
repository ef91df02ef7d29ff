/*
 * Click listener that calls resetFacePanel with false on the release screen each time it is
 * clicked.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

/**
 * 隐藏输入面板
 */
class HideInputListener implements View.OnClickListener {
	final ReleaseFunnyThingActivity activity;
	
	HideInputListener(ReleaseFunnyThingActivity item) {
		activity = item;
	}
	
	@Override
	public void onClick(View v) {
		activity.resetFacePanel(false);
	}
}
