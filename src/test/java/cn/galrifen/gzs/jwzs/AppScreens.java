package cn.galrifen.gzs.jwzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.galrifen.gzs.jwzs.activity.LoginActivity;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.activity.SplashActivity;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start command (stubs/run-app), not a test: launches SplashActivity under Robolectric against the
 * stand-ins and saves a screenshot of each screen it reaches under target/screens/ (or -Dscreens.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppScreens {

	final Application app = RuntimeEnvironment.getApplication();
	final File dir = new File(System.getProperty("screens.dir", "target/screens"));
	int count;

	void save(Activity activity, String name) throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d-%s.png", ++count, name));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}

	/** Opens the screen the intent names, saves it, and returns it (null when it fails to open). */
	Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			save(activity, type.getSimpleName());
			return activity;
		} catch (Throwable e) {
			System.out.println("screen " + intent.getComponent().getShortClassName() + " failed: " + e);
			return null;
		}
	}

	/** Opens the screen that the last action on the given one started, if any. */
	void openNext(Activity from) {
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			open(next);
		}
	}

	Activity launch() throws Exception {
		Activity splash = open(new Intent(app, SplashActivity.class));
		ShadowLooper.idleMainLooper(Duration.ofSeconds(1));
		return open(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void run() throws Exception {
		dir.mkdirs();
		// A fresh install: the splash screen, then the login screen and what it opens.
		LoginActivity login = (LoginActivity) launch();
		login.register(null);
		openNext(login);
		login.onDebugClick(null);
		openNext(login);

		// A returning user whose account is stored (as a successful login leaves it): the main screen.
		AccountManager accounts = AccountManager.getInstance();
		accounts.saveCredentials("student1", "secret1");
		accounts.setLoggedIn();
		User user = new User();
		user.setUsername("student1");
		user.setRealName("Student One");
		user.setPassword("secret1");
		AppContext.getInstance().saveUser(user);
		NavActivity nav = (NavActivity) launch();
		int[] tabs = { R.id.main_tab_conversation, R.id.main_tab_contacts, R.id.main_tab_ground, R.id.main_tab_course };
		for (int tab : tabs) {
			nav.findViewById(tab).performClick();
			save(nav, "NavActivity-" + nav.getResources().getResourceEntryName(tab));
		}
		nav.getSlidingMenu().showMenu(false);
		save(nav, "NavActivity-menu");
		int[] entries = { R.id.setting_btn, R.id.aboutus_btn, R.id.feed_back_btn, R.id.accountSetting, R.id.cet_btn,
				R.id.about_me_btn };
		for (int entry : entries) {
			nav.findViewById(entry).performClick();
			openNext(nav);
		}
	}
}
