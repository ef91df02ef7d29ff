/*
 * Follows one conversation through the recent chats tab with real XMPP traffic. A peer account
 * sends two chat messages to the app's account, and the test waits until MessageDao counts both as
 * unread before opening NavActivity. The peer's row then shows the newer message and the count 2.
 * A long press on the row's front view must not start an activity, while opening the conversation
 * starts ChatActivity. Running that activity for two seconds marks the messages read, so the badge
 * is hidden after a refresh. Deleting the row empties the adapter.
 */
package cn.galrifen.gzs.jwzs.fragment;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.jid;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.ChatActivity;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.db.MessageDao;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The recent chats tab: a conversation with its unread count, opened (read) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RecentChatFragmentTest {

	@Test
	public void conversationShowsUnreadCountOpensReadAndDeletes() throws Exception {
		String me = newName("recent"), other = newName("mate");
		// The app's account is used once through a peer connection that is closed at once, so only
		// the app is online as it when the messages arrive.
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(other, "secret1", true);
		appLogin(me, "secret1");
		// Both messages are sent before NavActivity exists; the app's connection from appLogin
		// receives and stores them.
		for (String body : new String[] { "第一条", "第二条" }) {
			Message message = new Message(jid(me), Message.Type.chat);
			message.setBody(body);
			peer.sendPacket(message);
		}
		MessageDao store = new MessageDao(RuntimeEnvironment.getApplication(), me);
		// Delivery is asynchronous, so the store is polled until both are in before any screen is
		// built.
		waitFor(() -> store.countUnread() == 2);

		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.main_tab_conversation).performClick();
		ShadowLooper.idleMainLooper();
		RecentChatFragment recent = (RecentChatFragment) nav.getSupportFragmentManager().findFragmentByTag("recentchatfragment");
		ListView list = (ListView) recent.getView().findViewById(R.id.recent_listview);
		waitFor(() -> recent.adapter.getCount() == 1);
		View row = recent.adapter.getView(0, null, list);
		assertEquals("第二条", ((TextView) row.findViewById(R.id.recent_message)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.recent_unread)).getText().toString());

		// a long press opens the row's menu and not the conversation as well
		ShadowLooper.idleMainLooper();
		// The list has a first child only after a layout pass, hence the idle above. The touch
		// goes to the swipe list's front view.
		View front = list.getChildAt(0).findViewById(R.id.swipelist_frontview);
		front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A second of looper time passes between down and up, and the up event is stamped 1000 ms
		// after the down, so the gesture counts as a long press.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		front.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper();
		// No started activity means the long press was not also taken as a click on the row.
		assertNull(shadowOf(nav).getNextStartedActivity());

		recent.openConversation(0);
		Intent open = shadowOf(nav).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(ChatActivity.class, open).setup();
		// ChatActivity gets two seconds of main-looper time for the work that marks the
		// conversation read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(() -> store.countUnread() == 0);
		// refresh reloads the adapter so the row is rebuilt from the updated store; with nothing
		// unread, the count view is gone.
		recent.refresh();
		row = recent.adapter.getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.recent_unread).getVisibility());

		// The delete button inside the row removes the chat, leaving the adapter empty.
		row.findViewById(R.id.recent_delete).performClick();
		assertEquals(0, recent.adapter.getCount());
		peer.disconnect();
	}
}
