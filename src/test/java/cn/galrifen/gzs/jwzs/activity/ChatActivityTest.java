/*
 * Exercises the chat screen against a live XMPP server, with a Smack connection standing in for
 * the other user. The first test sends text plus an emoji and follows the stored message until its
 * status reaches 2, then injects a reply. The second seeds fifteen messages through MessageDao and
 * checks the first page of ten and the refresh that loads the rest. The third waits for a
 * notification when a message arrives with no chat open, and the last checks emoji markup. Each
 * test creates fresh account names through newName, so tests do not share rosters or message
 * history.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.jid;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.manager.MMessage;
import cn.galrifen.gzs.jwzs.manager.MessageType;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat: text and emoji out, reply in, sending to sent to delivered, paging, notification. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	/**
	 * Application context shared by the helpers below for intents, the MessageDao and the
	 * notification service.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The chat partner's jid is passed as the intent's data URI, which is how ChatActivity is told
	 * whom it is talking to.
	 */
	private ChatActivity openChat(String with) {
		Intent intent = new Intent(app, ChatActivity.class).setData(Uri.parse(jid(with)));
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/**
	 * Takes the last element as the newest, as the paging test confirms with m14 being last; an
	 * empty list throws IndexOutOfBoundsException.
	 */
	private static MMessage newest(List messages) {
		return (MMessage) messages.get(messages.size() - 1);
	}

	@Test
	public void sendsTextAndEmojiGetsReceiptAndReply() throws Exception {
		String me = newName("chat"), other = newName("friend");
		// The app's own account is set up through peer and its connection dropped at once, so that
		// only the app holds a session for it.
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(other, "secret1", true);
		// Automatic receipts make the peer acknowledge the app's message, and that acknowledgement
		// is what moves the stored status to 2.
		DeliveryReceiptManager.getInstanceFor(peer).enableAutoReceipts();
		List<Message> received = new CopyOnWriteArrayList<Message>();
		// The listener runs on Smack's reader thread while the test reads the list, hence the
		// CopyOnWriteArrayList.
		peer.addPacketListener(packet -> received.add((Message) packet), new PacketTypeFilter(Message.class));
		appLogin(me, "secret1");
		ChatActivity chat = openChat(other);
		// The service is bound asynchronously, and sending needs it, so the test waits for the
		// field to be set.
		waitFor(() -> chat.service != null);

		EditText input = (EditText) chat.findViewById(R.id.input);
		Button send = (Button) chat.findViewById(R.id.send);
		// Send stays disabled while the input is empty and is enabled as soon as text is typed.
		assertFalse(send.isEnabled());
		input.setText("你好");
		assertTrue(send.isEnabled());
		chat.findViewById(R.id.face_switch_btn).performClick();
		// Clicking the first emoji through the listener appends its bracketed name to the input
		// rather than an image.
		new EmojiItemClickListener(chat).onItemClick(null, null, 0, 0);
		assertEquals("你好[呲牙]", input.getText().toString());
		send.performClick();
		waitFor(() -> !received.isEmpty() && received.get(0).getBody() != null);
		// The body arrives exactly as typed, so the emoji travels over the wire as its bracketed
		// name.
		assertEquals("你好[呲牙]", received.get(0).getBody());
		MessageDao store = new MessageDao(app, me);
		// This new account pair has only the one message, so the first row of the query is the
		// message just sent.
		waitFor(() -> ((MMessage) store.queryMessages(jid(other), 0, 10).get(0)).getStatus() == 2);

		Message reply = new Message(jid(me), Message.Type.chat);
		reply.setBody("收到");
		peer.sendPacket(reply);
		waitFor(() -> "收到".equals(newest(chat.getMessages()).getBody()));
		// Direction 0 marks an incoming message, the same value the paging test gives its seeded
		// messages.
		assertEquals(0, newest(chat.getMessages()).getDirection());
		peer.disconnect();
	}

	@Test
	public void emptyInputSendsNothingAndEarlierMessagesLoadByPages() throws Exception {
		String me = newName("page"), other = newName("friend");
		peer(me, "secret1", true).disconnect();
		appLogin(me, "secret1");
		MessageDao store = new MessageDao(app, me);
		// Fifteen incoming messages, all with status 1, timed 0 to 14000 ms apart so that their
		// order is fixed.
		for (int i = 0; i < 15; i++) {
			MMessage message = new MMessage();
			message.setJid(jid(other));
			message.setBody("m" + i);
			message.setTime(1000L * i);
			message.setDirection(0);
			message.setStatus(1);
			message.setMessageType(MessageType.message);
			store.insertMessage(message);
		}
		ChatActivity chat = openChat(other);
		waitFor(() -> chat.service != null);
		// The first page holds ten messages, m5 to m14, with the newest last.
		assertEquals(10, chat.getMessages().size());
		assertEquals("m14", newest(chat.getMessages()).getBody());

		// The input is still empty, so the click must store nothing; querying with limit 20 would
		// reveal any extra row beyond 15.
		chat.findViewById(R.id.send).performClick();
		assertEquals(15, store.queryMessages(jid(other), 0, 20).size());
		// with the service gone, as onServiceDisconnected leaves it, a typed message stays in the input
		CoreService2 bound = chat.service;
		chat.service = null;
		EditText input = (EditText) chat.findViewById(R.id.input);
		input.setText("稍后发送");
		chat.findViewById(R.id.send).performClick();
		assertEquals("稍后发送", input.getText().toString());
		// The bound service is restored so that onRefresh and teardown see the activity as it was.
		chat.service = bound;

		// The refresh loads the five earlier messages in front: 10 + 5 = 15, with m0 first.
		chat.onRefresh();
		assertEquals(15, chat.getMessages().size());
		assertEquals("m0", ((MMessage) chat.getMessages().get(0)).getBody());
	}

	@Test
	public void messageInBackgroundRaisesNotification() throws Exception {
		String me = newName("note"), other = newName("friend");
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(other, "secret1", true);
		appLogin(me, "secret1");
		Message message = new Message(jid(me), Message.Type.chat);
		message.setBody("在吗");
		peer.sendPacket(message);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message arrives on the network thread while no chat screen is open, so the test
		// polls until the notification exists.
		waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		peer.disconnect();
	}

	@Test
	public void emojiNamesBecomeImages() {
		// The recognised bracketed name becomes one ImageSpan, while the plain character before it
		// gets none.
		Spanned text = (Spanned) EmojiUtils.buildEmojiText(app, "好[呲牙]", false);
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
	}
}
