/*
 * Runs two end-to-end checks against the XMPP server through the ImTestSupport helpers. In the
 * first, two Smack connections become mutual roster contacts and the user's own connection is
 * dropped so that the app logs in as that user. Picking position 2 of the contacts fragment's
 * status menu must then reach the friend's roster as an away presence with the status_away text.
 * In the second, the side menu's exit button and the confirm dialog's right button must disconnect
 * the core service, clear the logged-in flag, start LoginActivity and finish NavActivity.
 */
package cn.galrifen.gzs.jwzs.fragment;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.jid;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.LoginActivity;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Presence status from the contacts title; log out from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class StatusAndLogoutTest {

	@Test
	public void statusChangeReachesFriends() throws Exception {
		String me = newName("status"), other = newName("watch");
		XMPPTCPConnection mine = peer(me, "secret1", true);
		XMPPTCPConnection friend = peer(other, "secret1", true);
		mine.getRoster().createEntry(jid(other), other, new String[] { "同学" });
		friend.getRoster().createEntry(jid(me), me, new String[] { "同学" });
		// Waits until the friend's entry for the user has type both, so presence changes are
		// delivered to the friend.
		waitFor(() -> friend.getRoster().getEntry(jid(me)) != null
				&& friend.getRoster().getEntry(jid(me)).getType() == org.jivesoftware.smack.packet.RosterPacket.ItemType.both);
		// The helper connection is closed before appLogin, so the presence the friend sees comes
		// from the app's own session.
		mine.disconnect();
		appLogin(me, "secret1");
		waitFor(() -> friend.getRoster().getPresence(jid(me)).isAvailable());

		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.main_tab_contacts).performClick();
		// The tab click commits a fragment transaction, and idling the main looper runs it so that
		// findFragmentByTag can find the fragment.
		ShadowLooper.idleMainLooper();
		ContactFragment contacts = (ContactFragment) nav.getSupportFragmentManager().findFragmentByTag("contactFragment");
		// The view argument is null, so the listener must work from the position alone.
		new StatusMenuListener(contacts).onItemClick(null, 2, 2);
		waitFor(() -> friend.getRoster().getPresence(jid(me)).getMode() == Presence.Mode.away);
		// The presence's status text must equal the app's status_away string.
		assertEquals(nav.getString(R.string.status_away), friend.getRoster().getPresence(jid(me)).getStatus());
		friend.disconnect();
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() throws Exception {
		String me = newName("logout");
		// Creates the account through a throwaway connection and closes it at once.
		peer(me, "secret1", true).disconnect();
		CoreService2 core = appLogin(me, "secret1");
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		// The side menu is in menu_frame, and its exit_app view starts the logout.
		nav.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(R.id.exit_app).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		waitFor(() -> !core.isConnected());
		assertFalse(AccountManager.getInstance().isLoggedIn());
		// getNextStartedActivity returns the intent that NavActivity started.
		assertEquals(LoginActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
		assertTrue(nav.isFinishing());
	}
}
