/*
 * Each test opens an About screen, loads the served version properties from the stubs data folder,
 * sets the installed version code relative to the served one, and runs the update check.
 * checkAndWaitForAnswer starts the check, notes the latest dialog right after it, and waits until
 * a different one appears. The newer-version test then accepts the offer and checks both the
 * install intent and the bytes of the downloaded file.
 */
package cn.galrifen.gzs.jwzs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import cn.galrifen.gzs.jwzs.activity.AboutActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Update check against the stand-in's version file: a newer version is offered and downloaded, the same one is not. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	Activity activity;
	Properties served = new Properties();

	@Before
	public void setUp() throws Exception {
		// The downloaded apk is expected under external storage, so storage is reported as mounted
		// before the screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		try (InputStreamReader in = new InputStreamReader(
				new FileInputStream("stubs/data/update/version.properties"), StandardCharsets.UTF_8)) {
			served.load(in);
		}
	}

	void installedVersion(int versionCode) {
		// Edits the package info Robolectric keeps for this app, so the version code reported for
		// this package becomes the given value.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = versionCode;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s, running queued main-thread work each round; the
		// final assert fails the test if done still does not hold.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	AlertDialog checkAndWaitForAnswer() throws InterruptedException {
		UpdateManager.getInstance().checkUpdate(activity, true);
		// The answer is recognised as any dialog newer than this one, not by its text.
		final AlertDialog checking = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != checking);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// One below the served code makes the served version newer, e.g. served 5 means installed
		// 4.
		installedVersion(Integer.parseInt(served.getProperty("versionCode")) - 1);
		AlertDialog offer = checkAndWaitForAnswer();
		assertEquals(served.getProperty("updateLog"), shadowOf(offer).getMessage().toString());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		// The install intent is taken from the application's shadow, where the started activity
		// was recorded.
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(),
				"jwzs/Update/JWZSApp_" + served.getProperty("versionName") + ".apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// A byte-for-byte match with the file the server offers shows the whole download was
		// saved.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/update", served.getProperty("file")).toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionSaysThereIsNone() throws Exception {
		// Equal codes count as no update.
		installedVersion(Integer.parseInt(served.getProperty("versionCode")));
		AlertDialog answer = checkAndWaitForAnswer();
		assertEquals("您当前已经是最新版本", shadowOf(answer).getMessage().toString());
	}
}
