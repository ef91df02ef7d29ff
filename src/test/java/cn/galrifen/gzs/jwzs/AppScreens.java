package cn.galrifen.gzs.jwzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.activity.LoginActivity;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.activity.SplashActivity;
import cn.galrifen.gzs.jwzs.slidingmenu.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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
	Dialog lastDialog;

	void save(Activity activity, String name) throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		draw(activity.getWindow().getDecorView(), name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			draw(dialog.getWindow().getDecorView(), name + "-dialog");
		}
	}

	void draw(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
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
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return open(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void run() throws Exception {
		dir.mkdirs();
		// A fresh install: the splash screen, then the login screen and the screens it opens.
		ImTestSupport.bindCoreService();
		final LoginActivity login = (LoginActivity) launch();
		login.register(null);
		openNext(login);
		login.onDebugClick(null);
		openNext(login);
		// Log in with the account seeded on the prosody stand-in: the main screen.
		((EditText) login.findViewById(R.id.account_input)).setText("zhangsan");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		ImTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		NavActivity nav = (NavActivity) open(shadowOf(login).getNextStartedActivity());
		int[] tabs = { R.id.main_tab_conversation, R.id.main_tab_contacts, R.id.main_tab_ground, R.id.main_tab_course };
		for (int tab : tabs) {
			nav.findViewById(tab).performClick();
			save(nav, "NavActivity-" + nav.getResources().getResourceEntryName(tab));
		}
		// a swipe from the left edge opens the side menu
		SlidingMenu menu = nav.getSlidingMenu();
		long t = SystemClock.uptimeMillis();
		float y = menu.getHeight() / 2f;
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		for (int x = 25; x < menu.getWidth(); x += 20) {
			menu.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, menu.getWidth() - 5, y, 0));
		save(nav, "NavActivity-menu");
		int[] entries = { R.id.setting_btn, R.id.aboutus_btn, R.id.feed_back_btn, R.id.accountSetting, R.id.cet_btn,
				R.id.about_me_btn };
		for (int entry : entries) {
			nav.findViewById(entry).performClick();
			openNext(nav);
		}
	}
}
