/*
 * Builds two screens, destroys one through its full lifecycle, calls finishAll and checks that
 * only the screen still open is asked to finish.
 */
package cn.galrifen.gzs.jwzs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.galrifen.gzs.jwzs.activity.BaseExtrasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** "Logged in elsewhere" closes every open screen: each BaseExtrasActivity registers until destroyed. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	@Test
	public void finishAllClosesOpenScreensOnly() {
		BaseExtrasActivity open = Robolectric.buildActivity(BaseExtrasActivity.class).setup().get();
		ActivityController<BaseExtrasActivity> closed = Robolectric.buildActivity(BaseExtrasActivity.class).setup();
		// The full pause, stop, destroy sequence runs the same teardown as a real close, so this
		// screen should already be gone from SessionManager when finishAll runs.
		closed.pause().stop().destroy();
		SessionManager.getInstance().finishAll();
		assertTrue(open.isFinishing());
		assertFalse(closed.get().isFinishing());
	}
}
