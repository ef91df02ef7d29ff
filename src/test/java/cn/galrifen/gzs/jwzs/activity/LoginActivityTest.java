/*
 * Drives LoginActivity by typing into its fields and clicking login, with CoreService2 bound first
 * through ImTestSupport. A correct login must open NavActivity, finish the login screen, connect
 * the core, mark AccountManager logged in, record the user in UserDao and fill the roster rows
 * behind ZSCommProvider. A wrong password must only show an error toast, and an empty password
 * must be refused without the core connecting.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.bindCoreService;
import static cn.galrifen.gzs.jwzs.ImTestSupport.jid;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log in from the login screen against the prosody stand-in (its seeded account zhangsan). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a fresh activity; the click only starts the login, so callers wait on its
	 * effects.
	 */
	private LoginActivity login(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/**
	 * Queries the per-user roster URI for rows with this jid and counts exactly one as present, so
	 * zero rows or a duplicate both return false. The cursor is closed before returning.
	 */
	private boolean inRoster(String user, String jid) {
		Cursor cursor = app.getContentResolver().query(ZSCommProvider.rosterUri(user), null, "jid = ?",
				new String[] { jid }, null);
		boolean found = cursor.getCount() == 1;
		cursor.close();
		return found;
	}

	@Test
	public void accountLogsInAndItsRosterIsStored() throws Exception {
		// Binding the core first gives the login a connection to use and lets the test read
		// isConnected.
		CoreService2 core = bindCoreService();
		LoginActivity login = login("zhangsan", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(NavActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(core.isConnected());
		assertTrue(AccountManager.getInstance().isLoggedIn());
		assertEquals("zhangsan", new UserDao(app).getCurrentUser().getUsername());
		// Roster rows arrive after the login, so the test waits for both contacts rather than
		// checking once.
		waitFor(() -> inRoster("zhangsan", jid("lisi")) && inRoster("zhangsan", jid("teacher1")));
		// Disconnects so that the core does not stay connected after this test.
		core.disconnect();
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() throws Exception {
		CoreService2 core = bindCoreService();
		LoginActivity login = login("zhangsan", "not-his-password");
		waitFor(() -> app.getString(R.string.login_error_password).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertFalse(core.isConnected());
		// The progress dialog must be closed again after the failure.
		assertFalse(login.progressDialog.isShowing());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyConnection() throws Exception {
		CoreService2 core = bindCoreService();
		LoginActivity login = login("zhangsan", "");
		// The refusal is expected straight from the click, so one idle of the main looper is
		// enough to show the toast.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.password_input_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(login.progressDialog.isShowing());
		// Gives a connection started by mistake half a second to show up in isConnected.
		Thread.sleep(500);
		assertFalse(core.isConnected());
	}
}
