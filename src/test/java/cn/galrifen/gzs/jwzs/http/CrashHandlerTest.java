/*
 * Installs CrashHandler as the default uncaught-exception handler, calls it directly with an
 * exception carrying a unique message, and restores the previous handler at once. It then waits
 * for the alert dialog and checks the server's report list for the message. Finally it clicks the
 * positive and then the negative button, each time waiting for the own process id to be recorded
 * as killed.
 */
package cn.galrifen.gzs.jwzs.http;

import static cn.galrifen.gzs.jwzs.WebTests.postText;
import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception: its report reaches the server, then the dialog's buttons close it and end the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void reportsTheCrashAndEndsOnEitherButton() throws Exception {
		// nanoTime makes the message unique, so a match in the report list cannot come from an
		// earlier run.
		String message = "boom " + System.nanoTime();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		// The handler is invoked directly rather than by throwing, so the exception never reaches
		// the test runner.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
		Thread.setDefaultUncaughtExceptionHandler(previous);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(postText("appManage_listReports").contains(message));

		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			// Clearing the record before each click means each button must kill the process by
			// itself.
			ShadowProcess.clearKilledProcesses();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(button).performClick();
			waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		}
	}
}
