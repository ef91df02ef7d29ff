/*
 * Runs CoreService2 against a live XMPP server through ImTestSupport. The first test logs in,
 * opens NavActivity and breaks the link by sending malformed XML. The service must then drop, ask
 * for a restart with SystemReceiver.BOOT_ACTION, and after that intent is handed to the underlying
 * service, reconnect and announce it with a toast. The second logs in with a fixture account and
 * checks the app's own queries: the unread count, user search, adding a group, and the online and
 * contact lists.
 */
package cn.galrifen.gzs.jwzs.service;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.latestToast;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.app.SystemReceiver;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;
import cn.galrifen.gzs.jwzs.smack.SearchUser;
import cn.galrifen.gzs.jwzs.smack.UserType;

import org.jivesoftware.smack.packet.Packet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messenger service against prosody: reconnect after a dropped link (NavActivity is told), the app's own queries. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void droppedConnectionIsReconnected() throws Exception {
		String me = newName("drop");
		peer(me, "secret1", true).disconnect();
		CoreService2 core = appLogin(me, "secret1");
		Robolectric.buildActivity(NavActivity.class).setup();
		// Clearing earlier starts means the next recorded start is the restart request caused by
		// the drop.
		shadowOf(app).clearStartedServices();
		// Bad XML makes the server close the stream with an error, as a broken link would.
		ConnectionManager.getInstance().requireConnection().sendPacket(new Packet() {
			public CharSequence toXML() {
				// The element opens as message and closes as iq, so the stream is no longer
				// well-formed.
				return "<message></iq>";
			}
		});
		waitFor(() -> !core.isConnected());
		// The restart is requested asynchronously, so the test polls until a started service is
		// recorded.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(SystemReceiver.BOOT_ACTION, restart.getAction());
		((CoreServiceBinder) core).service.onStartCommand(restart, 0, 2);
		waitFor(core::isConnected);
		// NavActivity's status callback hears of the reconnection
		waitFor(() -> "连接成功！".equals(latestToast()));
		core.disconnect();
	}

	/** The custom IQs as the stand-in's module answers them, read by the app's providers. */
	@Test
	public void ownQueriesAreAnsweredAndParsed() throws Exception {
		CoreService2 core = appLogin("teacher1", "123456");
		// For this account, the unread-count reply must equal the teacher type's code.
		assertEquals(UserType.teacher.getCode(), core.getUnreadMessageCount());
		SearchUser lisi = core.searchUserByJid("lisi");
		assertEquals("李同学", lisi.getNickname());
		assertEquals("李四", lisi.getGname());
		assertEquals(UserType.student, lisi.getUserType());
		assertEquals("天天向上", lisi.getSignature());
		// A freshly generated name has no account, so the search returns null.
		assertNull(core.searchUserByJid(newName("nobody")));
		// Adding one group must return 0, after which the group appears among the online friends.
		assertEquals(0, core.addUsers(new String[] { "计科2102班" }));
		assertTrue(core.getOnlineFriends().contains("计科2102班"));
		assertTrue(core.getContacts().contains("软工2101班"));
		core.disconnect();
	}
}
