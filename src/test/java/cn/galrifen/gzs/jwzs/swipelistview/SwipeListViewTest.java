/*
 * Builds a SwipeListView of 30 rows inflated from the recent-chat item layout, lays it out at 480
 * by 800 pixels, and drives it with touches at y 30. A leftward drag from 400 to 330 must open the
 * first row, moving its front view left by the delete button's width. A click then shuts that row
 * without reaching the listener, while clicks on shut rows, including one scrolled into view,
 * report their adapter positions.
 */
package cn.galrifen.gzs.jwzs.swipelistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.galrifen.gzs.jwzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {

	/** Rows of RecentChatFragment's list: its front over a back with the delete button. */
	static class RowAdapter extends ArrayAdapter<String> {
		RowAdapter(Activity activity) {
			// The array of 30 nulls only sets the row count, and getView ignores the items.
			super(activity, 0, new String[30]);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so convertView is never reused.
			return LayoutInflater.from(getContext()).inflate(R.layout.recent_chat_item, parent, false);
		}
	}

	private static void touch(View view, int action, float x) {
		// y stays at 30, near the top of the list where the first row lies.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, 30, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	@Test
	public void swipeLeftShowsTheDeleteButtonAndTapsOpenOrShutTheRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeListView list = new SwipeListView(activity, null);
		final List<Integer> clicked = new ArrayList<Integer>();
		list.setSwipeListViewListener(new SwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				clicked.add(position);
			}
		});
		list.setAdapter(new RowAdapter(activity));
		layout(list);
		// The front view is kept so its translation can be checked after later layouts.
		View front = list.getChildAt(0).findViewById(R.id.swipelist_frontview);

		touch(list, MotionEvent.ACTION_DOWN, 400);
		touch(list, MotionEvent.ACTION_MOVE, 360);
		touch(list, MotionEvent.ACTION_MOVE, 330);
		// The drag moves 70 pixels left in two steps before release.
		touch(list, MotionEvent.ACTION_UP, 330);
		// A second layout gives the opened row's views their sizes before the widths are read.
		layout(list);
		// slid aside by the back view's width: the delete button shows
		View delete = list.getChildAt(0).findViewById(R.id.recent_delete);
		// The front must sit exactly one delete-button width to the left.
		assertEquals(-delete.getWidth(), front.getTranslationX(), 0f);
		assertTrue(delete.getWidth() > 0);

		// a tap on the open row shuts it, a tap on a shut row opens its conversation
		front.performClick();
		layout(list);
		assertEquals(0f, front.getTranslationX(), 0f);
		// The click that shut the row must not count as a front-view click.
		assertEquals(Arrays.asList(), clicked);
		list.getChildAt(1).findViewById(R.id.swipelist_frontview).performClick();
		assertEquals(Arrays.asList(1), clicked);

		// a row that scrolls into view opens its conversation too
		list.scrollListBy(400);
		int last = list.getChildCount() - 1;
		list.getChildAt(last).findViewById(R.id.swipelist_frontview).performClick();
		assertEquals(Arrays.asList(1, list.getFirstVisiblePosition() + last), clicked);
	}
}
