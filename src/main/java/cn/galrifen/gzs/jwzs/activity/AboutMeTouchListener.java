package cn.galrifen.gzs.jwzs.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the list closes the open keyboard or emoji panel and is swallowed until the finger
 * lifts, as CommentTouchListener does on the detail screen.
 */
class AboutMeTouchListener implements View.OnTouchListener {
	final AboutMeActivity activity;
	private boolean closing = false;

	AboutMeTouchListener(AboutMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (activity.inputBarHelper.isKeyboardShown() || activity.inputBarHelper.isFaceShown()) {
			closing = true;
			activity.inputBarHelper.close();
		}
		boolean swallow = closing;
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			closing = false;
		}
		return swallow;
	}
}
