/*
 * Tests adding friends over XMPP, with a Smack connection standing in for the other user. The
 * search helper opens the search from the contacts tab; a found user is added, while an unknown
 * name gives a toast. For requests the peer creates a roster entry, and the app stores it as a
 * subscribe message that is opened from the recent chats. Accepting or refusing is then checked on
 * three sides: the message's read value, the peer's roster type and the app's group table.
 * Requests waiting at login, and an answer sent with no connection, are covered too.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.bindCoreService;
import static cn.galrifen.gzs.jwzs.ImTestSupport.jid;
import static cn.galrifen.gzs.jwzs.ImTestSupport.latestToast;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.ZSCommProvider;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;
import cn.galrifen.gzs.jwzs.manager.MessageType;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Find a user and add the friend; the other side's request accepted or refused. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	final Context app = RuntimeEnvironment.getApplication();

	/** Opens the search from the contacts tab's add button, as the app does, and searches. */
	private SelectFindFriendWayActivity search(String key) throws Exception {
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.main_tab_contacts).performClick();
		// Idling the main looper commits the contacts fragment, so findFragmentByTag returns it.
		ShadowLooper.idleMainLooper();
		nav.getSupportFragmentManager().findFragmentByTag("contactFragment").getView()
				.findViewById(R.id.right_text_tv).performClick();
		Intent open = shadowOf(nav).getNextStartedActivity();
		SelectFindFriendWayActivity find = Robolectric.buildActivity(SelectFindFriendWayActivity.class, open).setup().get();
		// The search needs the bound service, so the test waits for it before typing.
		waitFor(() -> find.service != null);
		((EditText) find.findViewById(R.id.s_no_et)).setText(key);
		find.findViewById(R.id.find_user_btn).performClick();
		return find;
	}

	/** Rows of the app's roster, from the table the contact list reads. */
	private int rosterRows(String me, String selection, String... args) {
		// Counts rows of the app's group table for this account that match the selection, and
		// closes the cursor before returning.
		Cursor cursor = app.getContentResolver().query(ZSCommProvider.groupUri(me), null, selection, args, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static RosterPacket.ItemType type(XMPPTCPConnection peer, String user) {
		// Returns null when the peer has no entry for the user.
		RosterEntry entry = peer.getRoster().getEntry(jid(user));
		return entry == null ? null : entry.getType();
	}

	@Test
	public void foundUserIsAddedAsFriend() throws Exception {
		String me = newName("seek"), other = newName("found");
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(other, "secret1", true);
		appLogin(me, "secret1");

		SelectFindFriendWayActivity find = search(other);
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
		waitFor(() -> info.service != null);
		assertEquals(other, ((TextView) info.findViewById(R.id.user_name)).getText().toString());
		((EditText) info.findViewById(R.id.verify_message)).setText("我是同学");
		info.findViewById(R.id.add_friend_btn).performClick();

		// The peer's roster gains an entry for the app user, the app's group table gains the
		// friend under its group, and the sent toast shows.
		waitFor(() -> type(peer, me) != null);
		waitFor(() -> rosterRows(me, "jid = ? AND groupname = ?", jid(other), "我的好友") == 1);
		waitFor(() -> app.getString(R.string.add_friend_sent).equals(latestToast()));
		peer.disconnect();
	}

	@Test
	public void searchThatMatchesNobodySaysSo() throws Exception {
		String me = newName("seek");
		peer(me, "secret1", true).disconnect();
		appLogin(me, "secret1");
		SelectFindFriendWayActivity find = search(newName("nobody"));
		waitFor(() -> "没有找到该用户!".equals(latestToast()));
		// No profile screen is started for a search that finds nobody.
		assertEquals(null, shadowOf(find).getNextStartedActivity());
	}

	/** The other user asks; the app opens the request from the recent chats and answers it. */
	private FriendAddRequest request(String me, XMPPTCPConnection peer, String other) throws Exception {
		// Creating the entry sends the app user a subscription request, which the app stores as
		// one subscribe message from the peer.
		peer.getRoster().createEntry(jid(me), me, new String[] { "同学" });
		Uri messages = ZSCommProvider.messageUri(me);
		String[] args = { jid(other), String.valueOf(MessageType.subscribe.ordinal()) };
		waitFor(() -> {
			Cursor cursor = app.getContentResolver().query(messages, null, "jid = ? AND type = ?", args, null);
			boolean stored = cursor.getCount() == 1;
			cursor.close();
			return stored;
		});
		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.main_tab_conversation).performClick();
		ShadowLooper.idleMainLooper();
		ListView recent = (ListView) nav.getSupportFragmentManager().findFragmentByTag("recentchatfragment").getView()
				.findViewById(R.id.recent_listview);
		// The request is the only recent chat, so row 0 opens it.
		waitFor(() -> recent.getAdapter().getCount() == 1);
		recent.performItemClick(null, 0, 0);
		Intent intent = shadowOf(nav).getNextStartedActivity();
		assertEquals(FriendAddRequest.class.getName(), intent.getComponent().getClassName());
		FriendAddRequest screen = Robolectric.buildActivity(FriendAddRequest.class, intent).setup().get();
		waitFor(() -> screen.service != null);
		return screen;
	}

	private int requestState(String me, String other) {
		Cursor cursor = app.getContentResolver().query(ZSCommProvider.messageUri(me), null, "jid = ? AND type = ?",
				new String[] { jid(other), String.valueOf(MessageType.subscribe.ordinal()) }, null);
		// Assumes the subscribe message exists; read holds the request's state, 3 after accepting
		// and 4 after refusing in these tests.
		cursor.moveToFirst();
		int read = cursor.getInt(cursor.getColumnIndex("read"));
		cursor.close();
		return read;
	}

	@Test
	public void acceptedRequestMakesBothFriends() throws Exception {
		String me = newName("asked"), other = newName("asker");
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(other, "secret1", true);
		appLogin(me, "secret1");
		FriendAddRequest screen = request(me, peer, other);
		screen.findViewById(R.id.agree_add_btn).performClick();
		waitFor(screen::isFinishing);
		assertEquals(3, requestState(me, other));
		// Acceptance leaves a two-way subscription on the peer's side.
		waitFor(() -> type(peer, me) == RosterPacket.ItemType.both);
		waitFor(() -> rosterRows(me, "jid = ?", jid(other)) == 1);
		peer.disconnect();
	}

	@Test
	public void requestSentWhileOfflineIsLeftToTheUserAtLogin() throws Exception {
		String me = newName("asked"), other = newName("asker");
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(other, "secret1", true);
		// The request is made before the app logs in, so it waits on the server for the login.
		peer.getRoster().createEntry(jid(me), me, new String[] { "同学" });
		appLogin(me, "secret1");
		// an answer sent by the app's login would reach the server before these round trips end
		PingManager.getInstanceFor(ConnectionManager.getInstance().requireConnection()).pingMyServer();
		PingManager.getInstanceFor(peer).pingMyServer();
		// Type none means no acceptance was sent during login.
		assertEquals(RosterPacket.ItemType.none, type(peer, me));
		peer.disconnect();
	}

	@Test
	public void refusedRequestLeavesNoFriendship() throws Exception {
		String me = newName("asked"), other = newName("asker");
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(other, "secret1", true);
		appLogin(me, "secret1");
		FriendAddRequest screen = request(me, peer, other);
		screen.findViewById(R.id.refuseBtn).performClick();
		waitFor(screen::isFinishing);
		assertEquals(4, requestState(me, other));
		// A null status shows that no subscription is still pending on the peer's entry.
		waitFor(() -> type(peer, me) == RosterPacket.ItemType.none && peer.getRoster().getEntry(jid(me)).getStatus() == null);
		assertEquals(0, rosterRows(me, "jid = ?", jid(other)));
		peer.disconnect();
	}

	@Test
	public void answerThatCannotBeSentIsReportedAndLeavesRequestOpen() throws Exception {
		String me = newName("offline"), other = newName("asker");
		// Credentials are saved but no login is made, so the app has no connection to send the
		// answer over.
		AccountManager.getInstance().saveCredentials(me, "secret1");
		bindCoreService();
		Intent intent = new Intent(app, FriendAddRequest.class).setData(Uri.parse(jid(other)))
				.putExtra("delivery_status", 1);
		FriendAddRequest screen = Robolectric.buildActivity(FriendAddRequest.class, intent).setup().get();
		waitFor(() -> screen.service != null);
		screen.findViewById(R.id.agree_add_btn).performClick();
		waitFor(() -> "操作失败!".equals(latestToast()));
		// After the failure toast the screen stays open, leaving the request to answer again.
		assertFalse(screen.isFinishing());
	}
}
