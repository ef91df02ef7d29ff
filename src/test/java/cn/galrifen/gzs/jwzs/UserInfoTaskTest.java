/*
 * Stores an account, empties the HTTP client's cookie store so it holds no session, and runs
 * UserInfoTask for another user from a bare Activity; it passes when the task starts the profile
 * screen with a User extra carrying the expected username and real name.
 */
package cn.galrifen.gzs.jwzs;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.activity.UserInfoActivity;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Looking up a user: with no session yet the app logs in with the stored account, then shows the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTaskTest {

	@Test
	public void logsInAgainAndOpensTheProfile() throws Exception {
		AccountManager.getInstance().saveCredentials("zhangsan@galrifen", "123456");
		// Without this a session left by an earlier test could let the lookup succeed without
		// going through the new login.
		WebTests.dropSession();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UserInfoTask(activity).execute("lisi");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		// The key must match the one UserInfoTask uses when it puts the User into the intent.
		User user = profile.getParcelableExtra("user_info");
		assertEquals("lisi", user.getUsername());
		assertEquals("李同学", user.getRealName());
	}
}
