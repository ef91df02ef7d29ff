/*
 * Touch listener for the comment detail screen that closes an open keyboard or face panel when it
 * is touched.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {
	final CommentDetailActivity activity;

	CommentTouchListener(CommentDetailActivity commentDetailActivity) {
		activity = commentDetailActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (activity.inputHelper.isKeyboardShown() || activity.inputHelper.isFaceShown()) {
			activity.hasMore = false;
			activity.inputHelper.close();
		}
		// ACTION_UP always ends with hasMore true, so the release itself is never consumed and the
		// next gesture starts unblocked.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			activity.hasMore = true;
		}
		// swallow the touch while the input is being closed
		return !activity.hasMore;
	}
}
