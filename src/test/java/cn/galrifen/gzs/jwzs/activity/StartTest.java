/*
 * Drives the app's start-up under Robolectric. nextFromSplash builds SplashActivity, lets one
 * second of main-looper work run, and returns the intent the splash started. That intent must go
 * to LoginActivity when no account is stored, and to NavActivity once credentials, the logged-in
 * flag and a User are saved. The setup method clears two static singletons before each test. The
 * logged-in test clicks every NavActivity tab and checks the fragment shown, stores a message and
 * checks the unread badge, then clicks each side-menu entry and checks which activity it starts.
 */
package cn.galrifen.gzs.jwzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.ImTestSupport;
import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.http.PreferenceStore;
import cn.galrifen.gzs.jwzs.manager.MMessage;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The start: SplashActivity routes to LoginActivity or NavActivity; NavActivity's tabs and side menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void forgetAccountOfEarlierTests() {
		// Both keep the account store of the application they were first asked in.
		ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
		ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
	}

	static Intent nextFromSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling for one second runs any work the splash scheduled within that time, such as a
		// delayed route. The assertion then requires the splash to have finished itself, so the
		// started intent is its final choice.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void freshInstallOpensLogin() {
		assertEquals(LoginActivity.class.getName(), nextFromSplash().getComponent().getClassName());
	}

	@Test
	public void loggedInOpensNavWhoseTabsAndMenuWork() {
		AccountManager accounts = AccountManager.getInstance();
		// Credentials, the logged-in flag and a saved User together are what this test relies on
		// to turn the splash route from LoginActivity to NavActivity.
		accounts.saveCredentials("student1", "secret1");
		accounts.setLoggedIn();
		User user = new User();
		user.setUsername("student1");
		user.setRealName("Student One");
		user.setPassword("secret1");
		AppContext.getInstance().saveUser(user);

		Intent next = nextFromSplash();
		assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());
		ImTestSupport.bindCoreService();
		NavActivity nav = Robolectric.buildActivity(NavActivity.class, next).setup().get();

		// tabs and tags are parallel arrays: the i-th tab id must show the fragment with the i-th
		// tag, so both must be reordered together.
		int[] tabs = { R.id.main_tab_conversation, R.id.main_tab_contacts, R.id.main_tab_ground,
				R.id.main_tab_course, R.id.main_tab_homepage };
		String[] tags = { "recentchatfragment", "contactFragment", "squarefragment", "eduloginfragment", "homepage" };
		for (int i = 0; i < tabs.length; i++) {
			nav.findViewById(tabs[i]).performClick();
			ShadowLooper.idleMainLooper();
			Fragment shown = nav.getSupportFragmentManager().findFragmentByTag(tags[i]);
			assertTrue(tags[i], shown.isVisible());
			assertEquals(tabs[i], nav.selectedTab);
		}

		// an incoming unread message shows on the message tab
		MMessage message = new MMessage();
		message.setJid("lisi@galrifen");
		message.setBody("hello");
		message.setTime(System.currentTimeMillis());
		// The message goes straight into the store of account student1 through MessageDao, not
		// over the network. The looper is idled so the nav screen can update its unread badge
		// before the badge is read.
		new MessageDao(nav, "student1").insertMessage(message);
		ShadowLooper.idleMainLooper();
		assertEquals("1", ((TextView) nav.findViewById(R.id.unread_mess_tv)).getText().toString());

		// entries and screens are parallel arrays. Each click must start exactly the activity at
		// the same index, taken in turn from the nav activity's queue of started intents.
		int[] entries = { R.id.setting_btn, R.id.aboutus_btn, R.id.feed_back_btn, R.id.accountSetting,
				R.id.cet_btn, R.id.about_me_btn };
		Class<?>[] screens = { SettingActivity.class, AboutActivity.class, FeedBackActivity.class,
				FunnyPersonalInfoSettingActivity.class, BandTestGradeActivity.class, AboutMeActivity.class };
		for (int i = 0; i < entries.length; i++) {
			nav.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
