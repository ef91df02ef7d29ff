/*
 * Registers a fresh account through RegisterActivity and answers the success dialog. It then gives
 * up the child binding screen and confirms that choice. The login screen that follows receives the
 * account name and logs in by itself, with CoreService2 ending up connected as that name. A taken
 * name only shows a toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.bindCoreService;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register a new account (in-band registration on prosody); it passes the child binding and then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private RegisterActivity register(String name, String password) throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Waits until the activity's service field is set, since the next-step click needs it.
		waitFor(() -> register.service != null);
		((EditText) register.findViewById(R.id.username)).setText(name);
		((EditText) register.findViewById(R.id.password)).setText(password);
		register.findViewById(R.id.nextStepBtn).performClick();
		return register;
	}

	@Test
	public void newAccountIsRegisteredAndLogsIn() throws Exception {
		CoreService2 core = bindCoreService();
		String name = newName("reg");
		RegisterActivity register = register(name, "secret1");
		// The alert appears only after the server accepts the registration; its negative button is
		// the choice that leads on toward login.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// on the way to login the new account may bind a child; it gives that up
		Intent toBind = shadowOf(register).getNextStartedActivity();
		assertEquals(ParentsBoundChildActivity.class.getName(), toBind.getComponent().getClassName());
		// The bind screen is built from the very intent the register screen started.
		ParentsBoundChildActivity bind = Robolectric.buildActivity(ParentsBoundChildActivity.class, toBind).setup().get();
		bind.findViewById(R.id.titlebar_left_btn).performClick();
		// The title-bar back button raises an alert, and its positive button confirms leaving
		// without binding a child.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(bind.isFinishing());
		Intent toLogin = shadowOf(bind).getNextStartedActivity();
		// The login screen learns the new account only from the account extra.
		assertEquals(name, toLogin.getStringExtra("account"));

		// No fields are typed here, so the login must run from the intent alone.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(NavActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(core.isConnected());
		// getCurrentJid is compared with the bare name, without a domain.
		assertEquals(name, core.getCurrentJid());
		core.disconnect();
	}

	@Test
	public void takenNameIsRefused() throws Exception {
		bindCoreService();
		RegisterActivity register = register("lisi", "secret1");
		waitFor(() -> "抱歉~，用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// A refused name raises no dialog and starts no screen.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(register).getNextStartedActivity());
	}
}
