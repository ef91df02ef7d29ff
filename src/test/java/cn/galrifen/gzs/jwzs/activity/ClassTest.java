/*
 * Tests class binding and class pushes against the live server and its class data. A teacher
 * account binds a class through BoundClassActivity and later sees that class on a parcelled
 * profile. A fresh student account's binding is refused and the screen stays open. A teacher
 * pushes text to a class and a student connection receives it. A parent binds a child before
 * logging in, with a wrong student number refused. pick and bindClass share the way rows are
 * ticked and confirmed.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.bindCoreService;
import static cn.galrifen.gzs.jwzs.ImTestSupport.latestToast;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.smack.UserType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Classes (the stand-in's data): a teacher binds classes and pushes to a class; a parent binds a
 * child before logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

	/** Ticks the row of the list that shows the given name. */
	private static void pick(ListView list, String name) {
		// Compares each adapter item to the name with equals, so the items must be the plain
		// strings shown in the list.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(adapter.getItem(i))) {
				// The row view is built fresh with a null convertView and only its button is
				// clicked, so the tick takes effect through that button's listener, not through a
				// view on screen.
				adapter.getView(i, null, list).findViewById(R.id.contacts_btn).performClick();
				return;
			}
		}
		// Fails the test with the missing name instead of confirming with nothing ticked.
		throw new AssertionError(name + " not listed");
	}

	private BoundClassActivity bindClass(Intent open, String name) throws Exception {
		BoundClassActivity bound = Robolectric.buildActivity(BoundClassActivity.class, open).setup().get();
		// Waits for the list to hold its three classes before ticking one, then confirms with
		// contact_num.
		waitFor(() -> bound.adapter != null && bound.adapter.getCount() == 3);
		pick((ListView) bound.findViewById(R.id.list), name);
		bound.findViewById(R.id.contact_num).performClick();
		return bound;
	}

	@Test
	public void teacherBindsClass() throws Exception {
		CoreService2 core = appLogin("teacher1", "123456");
		// The teacher role is set after login completes, so the test waits for the stored presence
		// before using teacher-only buttons.
		waitFor(() -> new UserDao().getCurrentUser().getPresence() == UserType.teacher);
		SelectFindFriendWayActivity add = Robolectric.buildActivity(SelectFindFriendWayActivity.class).setup().get();
		add.findViewById(R.id.bindClassBtn).performClick();
		BoundClassActivity bound = bindClass(shadowOf(add).getNextStartedActivity(), "软工2101班");
		// Finishing is the success path; the success toast and the roster entry for the class
		// follow it.
		waitFor(bound::isFinishing);
		waitFor(() -> "绑定成功!".equals(latestToast()));
		assertTrue(core.getOnlineFriends().contains("软工2101班"));

		// a search result's profile shows the class, once Android has parcelled the intent
		((EditText) add.findViewById(R.id.s_no_et)).setText("teacher1");
		add.findViewById(R.id.find_user_btn).performClick();
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		// Writing the intent to a Parcel and reading it back from position 0 means
		// UserInfoActivity sees the extras as they are after serialization.
		Parcel parcel = Parcel.obtain();
		shadowOf(add).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
		assertTrue(((TextView) info.findViewById(R.id.user_class)).getText().toString().contains("软工2101班"));
	}

	@Test
	public void bindingRefusedByServerIsReportedAsFailure() throws Exception {
		// A freshly made student account is one the server refuses to bind.
		String me = newName("student");
		peer(me, "secret1", true).disconnect();
		appLogin(me, "secret1");
		BoundClassActivity bound = bindClass(new Intent(RuntimeEnvironment.getApplication(), BoundClassActivity.class), "计科2101班");
		waitFor(() -> "绑定失败请重试!".equals(latestToast()));
		assertFalse(bound.isFinishing());
	}

	@Test
	public void teacherPushReachesTheClass() throws Exception {
		// The flag false logs in to the existing account rather than a fresh one, and the listener
		// gathers every message body the student receives.
		XMPPTCPConnection student = peer("zhangsan", "123456", false);
		List<String> received = new CopyOnWriteArrayList<String>();
		student.addPacketListener(packet -> received.add(((Message) packet).getBody()), new PacketTypeFilter(Message.class));
		appLogin("teacher1", "123456");
		waitFor(() -> new UserDao().getCurrentUser().getPresence() == UserType.teacher);

		NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
		nav.findViewById(R.id.main_tab_conversation).performClick();
		// Idling the main looper commits the tab's fragment transaction, so findFragmentByTag can
		// find it.
		ShadowLooper.idleMainLooper();
		View push = nav.getSupportFragmentManager().findFragmentByTag("recentchatfragment").getView()
				.findViewById(R.id.right_text_tv);
		// The push button must be visible for a teacher account.
		assertEquals(View.VISIBLE, push.getVisibility());
		push.performClick();
		Intent next = shadowOf(nav).getNextStartedActivity();
		CopyOfChoseContactsActivity chose = Robolectric.buildActivity(CopyOfChoseContactsActivity.class, next).setup().get();
		waitFor(() -> chose.adapter.getCount() == 3);
		pick((ListView) chose.findViewById(R.id.list), "计科2101班");
		((EditText) chose.findViewById(R.id.push_send_et)).setText("明天八点上课");
		// with the service gone, as onServiceDisconnected leaves it, the text and the screen stay
		CoreService2 bound = chose.service;
		chose.service = null;
		chose.findViewById(R.id.contact_num).performClick();
		assertFalse(chose.isFinishing());
		assertEquals("明天八点上课", ((EditText) chose.findViewById(R.id.push_send_et)).getText().toString());
		chose.service = bound;
		// With the service restored, the same click now sends the push, and the test waits for the
		// student's connection to receive the text.
		chose.findViewById(R.id.contact_num).performClick();
		waitFor(() -> received.contains("明天八点上课"));
		student.disconnect();
	}

	/**
	 * Account and password travel as extras because this screen runs before any login.
	 */
	private ParentsBoundChildActivity bindChild(String parent, String name, String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentsBoundChildActivity.class)
				.putExtra("account", parent).putExtra("password", "secret1");
		ParentsBoundChildActivity screen = Robolectric.buildActivity(ParentsBoundChildActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.stu_name)).setText(name);
		((EditText) screen.findViewById(R.id.stu_identity)).setText(number);
		screen.findViewById(R.id.boundBtn).performClick();
		return screen;
	}

	@Test
	public void parentBindsChildThenLogsIn() throws Exception {
		String parent = newName("parent");
		peer(parent, "secret1", true).disconnect();
		// The core service is bound without a login, since the parent binds the child first.
		bindCoreService();
		ParentsBoundChildActivity screen = bindChild(parent, "张三", "110101200305120011");
		waitFor(screen::isFinishing);
		// On success the screen hands on to LoginActivity with the parent's account filled in.
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(parent, login.getStringExtra("account"));
	}

	@Test
	public void wrongStudentNumberIsRefused() throws Exception {
		String parent = newName("parent");
		peer(parent, "secret1", true).disconnect();
		bindCoreService();
		// The number differs from the accepted one only in its last four digits. The toast is
		// matched by its ending only, so any prefix passes.
		ParentsBoundChildActivity screen = bindChild(parent, "张三", "110101200305129999");
		waitFor(() -> String.valueOf(latestToast()).endsWith("绑定的学生不存在!"));
		assertFalse(screen.isFinishing());
	}
}
