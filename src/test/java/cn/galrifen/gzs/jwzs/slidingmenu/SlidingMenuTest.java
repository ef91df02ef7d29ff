/*
 * Binds the core service, opens NavActivity, and drags across its decor view to open the
 * SlidingMenu, then taps the strip of content still showing to close it. When open, the content
 * must be shifted by the menu width less an eighth, and the behind view must be visible with its
 * settings button. When closed, the shift is zero and the behind view is invisible.
 */
package cn.galrifen.gzs.jwzs.slidingmenu;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import cn.galrifen.gzs.jwzs.ImTestSupport;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.NavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	private static void touch(View view, int action, float x) {
		// Every event is sent at y 200, so only x varies.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, 200, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragOpensTheSideMenuAndATapOnTheContentShutsIt() {
		ImTestSupport.bindCoreService();
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		SlidingMenu menu = nav.getSlidingMenu();
		View decor = nav.getWindow().getDecorView();
		// For example, a 480-pixel width gives 480 - 60 = 420.
		int open = menu.getWidth() - menu.getWidth() / 8;

		touch(decor, MotionEvent.ACTION_DOWN, 50);
		touch(decor, MotionEvent.ACTION_MOVE, 80);
		// The drag covers exactly open pixels from x 80, so the content should stop at the open
		// position.
		touch(decor, MotionEvent.ACTION_MOVE, 80 + open);
		touch(decor, MotionEvent.ACTION_UP, 80 + open);
		// open: the content slid aside all but an eighth, the menu (SelfSettingsFragment) shows
		assertEquals(open, menu.above.getTranslationX(), 1f);
		assertEquals(View.VISIBLE, menu.behind.getVisibility());
		assertEquals(View.VISIBLE, nav.findViewById(R.id.setting_btn).getVisibility());

		// Width minus 10 falls inside the eighth of content left showing, so the tap lands on the
		// content, not the menu.
		touch(decor, MotionEvent.ACTION_DOWN, menu.getWidth() - 10);
		touch(decor, MotionEvent.ACTION_UP, menu.getWidth() - 10);
		// The tolerance is zero and no time passes after the up event, so closing must not be
		// animated here.
		assertEquals(0f, menu.above.getTranslationX(), 0f);
		assertEquals(View.INVISIBLE, menu.behind.getVisibility());
	}
}
