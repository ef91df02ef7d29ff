package cn.galrifen.gzs.jwzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start: SplashActivity routes to LoginActivity or NavActivity; NavActivity's tabs and side menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Intent nextFromSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void freshInstallOpensLogin() {
		AccountManager.getInstance().clear();
		assertEquals(LoginActivity.class.getName(), nextFromSplash().getComponent().getClassName());
	}

	@Test
	public void loggedInOpensNavWhoseTabsAndMenuWork() {
		AccountManager accounts = AccountManager.getInstance();
		accounts.saveCredentials("student1", "secret1");
		accounts.setLoggedIn();
		User user = new User();
		user.setUsername("student1");
		user.setRealName("Student One");
		user.setPassword("secret1");
		AppContext.getInstance().saveUser(user);

		Intent next = nextFromSplash();
		assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());
		NavActivity nav = Robolectric.buildActivity(NavActivity.class, next).setup().get();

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
