package cn.galrifen.gzs.jwzs.fragment;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.jid;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.activity.NavActivity;
import cn.galrifen.gzs.jwzs.activity.SelectFindFriendWayActivity;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.PresenceStatus;

import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The contacts tab: the roster by group with presence (also of a friend online before the login), a group renamed, its menu's add-friend item, and offline friends hidden by the setting. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

	@Test
	public void rosterShowsByGroupWithPresenceAndGroupRenames() throws Exception {
		String me = newName("roster"), other = newName("mate");
		XMPPTCPConnection mine = peer(me, "secret1", true);
		// the friend is online before the app logs in, and shows available from the login on
		XMPPTCPConnection peer = peer(other, "secret1", true);
		mine.getRoster().createEntry(jid(other), "小明", new String[] { "同学" });
		waitFor(() -> mine.getRoster().getEntry(jid(other)) != null
				&& mine.getRoster().getEntry(jid(other)).getType() == RosterPacket.ItemType.to);
		mine.disconnect();
		appLogin(me, "secret1");

		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.main_tab_contacts).performClick();
		ShadowLooper.idleMainLooper();
		ContactFragment contacts = (ContactFragment) nav.getSupportFragmentManager().findFragmentByTag("contactFragment");
		waitFor(() -> contacts.adapter.getGroupCount() == 1
				&& contacts.adapter.getChildItem(0, 0).getPresence() == PresenceStatus.available);
		assertEquals("同学", contacts.adapter.getGroupItem(0).getName());
		assertEquals("小明", contacts.adapter.getChildItem(0, 0).getNickname());

		new GroupRenameCallback(contacts, "同学").onInput("老同学");
		waitFor(() -> "老同学".equals(contacts.adapter.getGroupItem(0).getName()));

		// the group's menu: its second item opens the add-friend search
		contacts.showGroupMenu(contacts.getView());
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(1).performClick();
		assertEquals(SelectFindFriendWayActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

		// with "显示离线好友" off, a friend who goes offline leaves the groups; back on, he shows again
		PreferenceUtil.putBoolean(nav, "showOffline", false);
		peer.disconnect();
		waitFor(() -> contacts.adapter.getGroupCount() == 0);
		PreferenceUtil.putBoolean(nav, "showOffline", true);
		contacts.onPause();
		contacts.onResume();
		waitFor(() -> contacts.adapter.getGroupCount() == 1);
		assertEquals(PresenceStatus.offline, contacts.adapter.getChildItem(0, 0).getPresence());
	}
}
