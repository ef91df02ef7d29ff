/*
 * Sends synthetic touch gestures to a PullToRefreshListView wrapped by LoadMoreController and
 * counts calls to its pull-refresh listener. A pull is a down at y 50, a move to 70, then a move
 * and an up at 50 plus the distance, so the distance decides whether a release fires.
 */
package cn.galrifen.gzs.jwzs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreControllerTest {

	private static void touch(View view, int action, float y) {
		// The event has the given action at x 100 and the given y, with zero times, and recycle
		// returns it to the pool after dispatch.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void pull(View view, float distance) {
		touch(view, MotionEvent.ACTION_DOWN, 50);
		touch(view, MotionEvent.ACTION_MOVE, 70);
		touch(view, MotionEvent.ACTION_MOVE, 50 + distance);
		touch(view, MotionEvent.ACTION_UP, 50 + distance);
	}

	@Test
	public void pullDownRefreshesOnceUntilRefreshCompletes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView listView = new PullToRefreshListView(activity);
		LoadMoreController controller = new LoadMoreController(listView);
		// A one-element array lets the anonymous listener raise a count that the test can read.
		final int[] refreshes = new int[1];
		controller.setOnPullRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onPullRefresh() {
				refreshes[0]++;
			}
		});
		// The view is measured and laid out at 480 by 800 pixels before any touch, so gestures
		// land inside its bounds.
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);

		// a short pull springs back
		pull(listView, 40);
		assertEquals(0, refreshes[0]);
		// A 300-pixel pull passes the threshold that the 40-pixel pull missed, firing once and
		// leaving the view refreshing.
		pull(listView, 300);
		assertEquals(1, refreshes[0]);
		assertTrue(listView.isRefreshing());
		// no second refresh while one runs
		pull(listView, 300);
		assertEquals(1, refreshes[0]);

		// onRefreshComplete clears the refreshing state, and that is what lets the next long pull
		// fire again.
		listView.onRefreshComplete();
		assertFalse(listView.isRefreshing());
		pull(listView, 300);
		assertEquals(2, refreshes[0]);
	}
}
