/*
 * Checks room discovery and joining end to end against the XMPP server. A second account creates
 * and configures a room on the conference service. The app then logs in as the first account, and
 * MucRoomListActivity reloads and lists the server's services. The test clicks the conference
 * service to list its rooms, then clicks the new room. The join is confirmed from the owner's
 * side, by the room's occupant count reaching two.
 */
package cn.galrifen.gzs.jwzs.activity.muc;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.galrifen.gzs.jwzs.R;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.xdata.Form;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Group rooms: the server's conference service, its rooms, and joining one. */
@RunWith(RobolectricTestRunner.class)
public class MucRoomListActivityTest {

	@Test
	public void listsRoomsAndJoins() throws Exception {
		// room is a full room address under the conference service; the test later looks for
		// exactly this address among the discovered items.
		String me = newName("muc"), owner = newName("owner"), room = newName("room") + "@conference.galrifen";
		// The app's account is used once through a peer connection that is closed at once, so only
		// the app is signed in as it afterwards.
		peer(me, "secret1", true).disconnect();
		XMPPTCPConnection peer = peer(owner, "secret1", true);
		MultiUserChat created = new MultiUserChat(peer, room);
		created.join("主持人");
		// Submitting an empty form completes the new room's configuration; under the multi-user
		// chat protocol, a newly created room stays locked to others until it is configured.
		created.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
		appLogin(me, "secret1");

		MucRoomListActivity rooms = Robolectric.buildActivity(MucRoomListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		rooms.findViewById(R.id.reloadServiceBtn).performClick();
		// Indexes start at -1, so a missing service or room fails the assertion instead of
		// clicking a wrong row.
		int conference = -1;
		for (int i = 0; i < rooms.rooms.size(); i++) {
			if ("conference.galrifen".equals(((HostedRoom) rooms.rooms.get(i)).getJid())) {
				conference = i;
			}
		}
		assertTrue(conference >= 0);
		ListView services = (ListView) rooms.findViewById(android.R.id.list);
		services.performItemClick(null, conference, 0);
		int found = -1;
		for (int i = 0; i < rooms.discoveredItems.size(); i++) {
			if (room.equals(rooms.discoveredItems.get(i).getEntityID())) {
				found = i;
			}
		}
		assertTrue(found >= 0);
		((ListView) rooms.findViewById(R.id.list2)).performItemClick(null, found, 0);
		// The app joins asynchronously, so the owner's occupant count is polled before the exact
		// assertion.
		waitFor(() -> created.getOccupantsCount() == 2);
		assertEquals(2, created.getOccupantsCount());
		peer.disconnect();
	}
}
