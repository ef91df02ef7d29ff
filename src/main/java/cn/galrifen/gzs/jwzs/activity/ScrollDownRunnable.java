/*
 * Scrolls the activity's scrollView all the way to its right-hand end when run.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

class ScrollDownRunnable implements Runnable {
	final BoundClassActivity activity;

	ScrollDownRunnable(BoundClassActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
