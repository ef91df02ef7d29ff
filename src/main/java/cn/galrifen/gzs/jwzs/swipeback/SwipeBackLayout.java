/*
 * Puts a whole activity window inside a frame that tracks a rightward finger drag starting within
 * 20dp of the left edge. attach moves the decor view's first child into the frame;
 * onInterceptTouchEvent claims the gesture from the screen's own views once it clearly moves
 * right, and onTouchEvent slides the content and decides on release whether to finish the
 * activity.
 */
package cn.galrifen.gzs.jwzs.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import cn.galrifen.gzs.jwzs.http.DensityUtils;

/**
 * Holds a screen's whole window. A drag that starts at the left edge moves the screen along with
 * the finger; let go past a third of the width, the screen closes, otherwise it slides back.
 */
class SwipeBackLayout extends FrameLayout {
	private final Activity activity;
	private final int edgeSize;
	private final int touchSlop;
	private View content;
	private boolean fromEdge;
	private boolean dragging;
	private float downX, downY;

	private SwipeBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		edgeSize = DensityUtils.dip2px(activity, 20);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/** Puts the activity's window content inside a new SwipeBackLayout. */
	static void attach(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		SwipeBackLayout layout = new SwipeBackLayout(activity);
		// Must run after the content view is set, hence the onPostCreate callers; the child is
		// removed first because a view may have only one parent.
		layout.content = decor.getChildAt(0);
		decor.removeView(layout.content);
		layout.addView(layout.content);
		decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			fromEdge = downX <= edgeSize;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// Only rightward movement counts, and it must beat the vertical movement: with a touch
			// slop of 8, dx 12 and dy 5 start a drag, while dy 15 leaves the touch to the list or
			// scroller below.
			if (fromEdge && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the down; accepting it only from the edge keeps other
			// touches out of this frame.
			return fromEdge;
		case MotionEvent.ACTION_MOVE:
			if (fromEdge && event.getX() - downX > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Clamped at 0 so that dragging back past the start never shifts the content left.
				content.setTranslationX(Math.max(0, event.getX() - downX));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a width of 900, a translation of 301 gives 903 and closes the screen, while 300
			// gives exactly 900 and slides back.
			if (dragging && content.getTranslationX() * 3 > getWidth()) {
				content.setTranslationX(getWidth());
				activity.finish();
			} else {
				content.setTranslationX(0);
			}
			dragging = false;
			return true;
		}
		return false;
	}
}
