/*
 * Registers through LoginDialog with a fresh name from newName and the password secret1, expecting
 * the dialog to finish and AppContext to hold that user as logged in. The name lisi, which already
 * exists, must instead produce a toast and leave the dialog open.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The square's login dialog: registering there makes a messenger account and logs it in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

	private LoginDialog submit(String name, String nick) {
		LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class).setup().get();
		// Register is clicked before the fields are filled, because the later submit must register
		// rather than log in.
		dialog.findViewById(R.id.register_btn).performClick();
		((EditText) dialog.findViewById(R.id.login_account)).setText(name);
		((EditText) dialog.findViewById(R.id.login_password)).setText("secret1");
		((EditText) dialog.findViewById(R.id.nick_name)).setText(nick);
		dialog.findViewById(R.id.login_btn_login).performClick();
		return dialog;
	}

	@Test
	public void registeredAccountIsLoggedIn() throws Exception {
		String name = newName("sq");
		LoginDialog dialog = submit(name, "小新");
		// Finishing happens only after the server answers, so the test waits for it.
		waitFor(dialog::isFinishing);
		assertTrue(AppContext.getInstance().isLoggedIn());
		assertEquals(name, AppContext.getInstance().getCurrentUser().getUsername());
	}

	@Test
	public void takenNameIsRefused() throws Exception {
		LoginDialog dialog = submit("lisi", "李同学");
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		// The dialog stays open so the user can pick another name.
		assertTrue(!dialog.isFinishing());
	}
}
