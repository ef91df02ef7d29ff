/*
 * Sends horizontal swipes to AboutActivity's decor view on a 320 by 480 dp mdpi screen. Each swipe
 * is a down, a 20-pixel move, a move to the end point and an up, all at y 200. Only a swipe that
 * starts at the left edge and travels far enough must finish the activity.
 */
package cn.galrifen.gzs.jwzs.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import cn.galrifen.gzs.jwzs.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SwipeBackActivityTest {

	private static void swipe(Activity activity, float fromX, float toX) {
		View decor = activity.getWindow().getDecorView();
		float[] xs = {fromX, fromX + 20, toX, toX};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < xs.length; i++) {
			MotionEvent event = MotionEvent.obtain(0, 0, actions[i], xs[i], 200, 0);
			decor.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void swipeFromTheLeftEdgeClosesTheScreen() {
		Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// a swipe that starts away from the edge, or stops short, leaves it open
		swipe(activity, 150, 310);
		// Starting at the edge but stopping at 60 falls short of the distance needed.
		swipe(activity, 5, 60);
		assertFalse(activity.isFinishing());
		// From 5 to 250 crosses most of the 320-pixel width, so the screen must close.
		swipe(activity, 5, 250);
		assertTrue(activity.isFinishing());
	}
}
