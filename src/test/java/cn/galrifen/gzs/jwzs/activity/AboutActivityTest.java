/*
 * Opens the About screen through a full create, start and resume and checks that the crash button
 * is GONE, not merely INVISIBLE, so it takes no space.
 */
package cn.galrifen.gzs.jwzs.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.galrifen.gzs.jwzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: the screen opens with its crash button hidden. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void opensWithCrashButtonHidden() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(View.GONE, about.findViewById(R.id.crashBtn).getVisibility());
	}
}
