package cn.galrifen.gzs.jwzs.slidingmenu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlidingMenuTest {

	private static void touch(View view, int action, float x) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, 300, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragOpensTheMenuAndATapOnTheContentShutsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlidingMenu menu = new SlidingMenu(activity);
		// as NavActivity sets it up: 480 px wide, 60 px of content left showing
		menu.setMode(SlidingMenu.LEFT);
		menu.setBehindOffset(60);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setView(menu.behind, new View(activity));
		menu.setView(menu.above, new View(activity));
		menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 480, 800);

		touch(menu, MotionEvent.ACTION_DOWN, 100);
		touch(menu, MotionEvent.ACTION_MOVE, 150);
		touch(menu, MotionEvent.ACTION_MOVE, 420);
		touch(menu, MotionEvent.ACTION_UP, 420);
		assertEquals(420f, menu.above.getTranslationX(), 0f);
		assertEquals(View.VISIBLE, menu.behind.getVisibility());

		touch(menu, MotionEvent.ACTION_DOWN, 450);
		touch(menu, MotionEvent.ACTION_UP, 450);
		assertEquals(0f, menu.above.getTranslationX(), 0f);
		assertEquals(View.INVISIBLE, menu.behind.getVisibility());
	}
}
