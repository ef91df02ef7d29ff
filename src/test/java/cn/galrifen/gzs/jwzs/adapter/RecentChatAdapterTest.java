/*
 * Stores five messages directly in the account's message table and checks what
 * RecentChatAdapter.loadRecent puts in its cursor. There are three rows: contact a has two kinds
 * of message (chat and subscribe) and contact b has one. The unread column counts only incoming
 * messages (direction 0) with status 0. So a's chat row counts two, its subscribe row one, and b's
 * already-read message zero. Deleting the chat with a removes both of a's rows, leaving b's.
 */
package cn.galrifen.gzs.jwzs.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.manager.MMessage;
import cn.galrifen.gzs.jwzs.manager.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One recent row per contact and kind, showing the newest message and the unread incoming count. */
@RunWith(RobolectricTestRunner.class)
public class RecentChatAdapterTest {

	/**
	 * fromMe is stored as the direction and read as the status. The times 1 to 5 fix the order in
	 * which rows come back.
	 */
	private static void store(MessageDao dao, String jid, String body, int fromMe, int read, MessageType type, long time) {
		MMessage message = new MMessage();
		message.setJid(jid);
		message.setBody(body);
		message.setDirection(fromMe);
		message.setStatus(read);
		message.setMessageType(type);
		message.setTime(time);
		dao.insertMessage(message);
	}

	@Test
	public void groupsByContactAndKindAndCountsOnlyUnreadIncoming() {
		AccountManager.getInstance().saveCredentials("me", "secret1");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageDao dao = new MessageDao(activity, "me");
		store(dao, "a@galrifen", "hi", 0, 0, MessageType.message, 1);
		store(dao, "a@galrifen", "again", 0, 0, MessageType.message, 2);
		store(dao, "a@galrifen", "mine", 1, 0, MessageType.message, 3);
		store(dao, "a@galrifen", "加个好友", 0, 0, MessageType.subscribe, 4);
		store(dao, "b@galrifen", "seen", 0, 1, MessageType.message, 5);

		RecentChatAdapter adapter = new RecentChatAdapter(null, activity);
		adapter.loadRecent();
		Cursor rows = adapter.getCursor();
		assertEquals(3, rows.getCount());
		// Rows come newest first: b's at time 5, then a's subscribe at 4, then a's chat. a's chat
		// row shows the outgoing message at time 3, but counts 2 for the incoming ones at times 1
		// and 2.
		String[] expected = { "seen:0", "加个好友:1", "mine:2" };
		for (int i = 0; i < expected.length; i++) {
			rows.moveToPosition(i);
			assertEquals(expected[i], rows.getString(rows.getColumnIndex("message")) + ":"
					+ rows.getInt(rows.getColumnIndex("unread")));
		}
		// One delete by contact removes both the chat row and the subscribe row of a.
		adapter.deleteChat("a@galrifen");
		assertEquals(1, adapter.getCursor().getCount());
	}
}
