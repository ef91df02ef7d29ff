/*
 * Registers a fresh account through a Smack peer and drops it, logs the app in with that account,
 * then logs the same account in again from a second Smack connection under another resource. The
 * test waits until the app starts ActDialog and is no longer connected, opens that dialog, presses
 * its positive button and waits until the app is connected again, then closes both connections.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The same account logged in elsewhere: the "logged in elsewhere" dialog, whose login takes the account back. */
@RunWith(RobolectricTestRunner.class)
public class ActDialogTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void loginElsewhereShowsTheDialogAndItsLoginReturns() throws Exception {
		String me = newName("twice");
		// The peer only creates the account; disconnecting at once leaves the app's login as the
		// only session.
		peer(me, "secret1", true).disconnect();
		CoreService2 core = appLogin(me, "secret1");
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 9002, "galrifen");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPTCPConnection elsewhere = new XMPPTCPConnection(config);
		elsewhere.connect();
		// A second login of the same account under the resource "Phone" is what should push the
		// app's session out.
		elsewhere.login(me, "secret1", "Phone");

		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(ActDialog.class.getName(), dialog.getComponent().getClassName());
		assertTrue(!core.isConnected());
		ActDialog act = Robolectric.buildActivity(ActDialog.class, dialog).setup().get();
		// The service field is filled asynchronously; waiting for it keeps the click from running
		// before it exists.
		waitFor(() -> act.service != null);
		act.findViewById(R.id.positiveButton).performClick();
		waitFor(core::isConnected);
		// Both sessions are closed so the next test's login starts without them.
		elsewhere.disconnect();
		core.disconnect();
	}

}
