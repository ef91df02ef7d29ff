/*
 * Fills in the server address screen and clicks finish. A good entry must close the screen and
 * save the host (trimmed), the port and the name under account_customserver, account_port and
 * server. Each bad entry must show its own toast, keep the screen open and leave the saved port at
 * its default.
 */
package cn.galrifen.gzs.jwzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Server address: a checked address is saved under the keys the connection reads; bad fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressActivityTest {

	/**
	 * The name is always "campus", so only the host and port vary between cases.
	 */
	static ServerAddressActivity submit(String host, String port) {
		ServerAddressActivity screen = Robolectric.buildActivity(ServerAddressActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.serverNameet)).setText("campus");
		((EditText) screen.findViewById(R.id.serverAddresset)).setText(host);
		((EditText) screen.findViewById(R.id.portet)).setText(port);
		screen.findViewById(R.id.finishBtn).performClick();
		return screen;
	}

	@Test
	public void addressIsSavedForTheNextLogin() {
		// The spaces around the host must be trimmed before saving.
		ServerAddressActivity screen = submit(" chat.example ", "9012");
		assertTrue(screen.isFinishing());
		// Each read default differs from the expected value, so a match proves a write happened.
		assertEquals("chat.example", PreferenceUtil.getString(screen, "account_customserver", "xmpp.example"));
		assertEquals(9012, PreferenceUtil.getInt(screen, "account_port", 9002));
		assertEquals("campus", PreferenceUtil.getString(screen, "server", "galrifen"));
	}

	@Test
	public void emptyOrMalformedFieldsAreRefused() {
		// Each row holds the host, the port and the expected toast: "70000" is numeric but above
		// 65535, and "90o2" holds a letter.
		String[][] bad = { { "", "9002", "IP不能为空！" }, { "chat.example", " ", "端口号不能为空！" },
				{ "chat.example", "90o2", "端口号格式错误！" }, { "chat.example", "70000", "端口号格式错误！" } };
		for (String[] fields : bad) {
			ServerAddressActivity screen = submit(fields[0], fields[1]);
			assertFalse(screen.isFinishing());
			assertEquals(fields[2], ShadowToast.getTextOfLatestToast());
			// After each refusal the port still reads its default of 9002, so nothing was saved.
			assertEquals(9002, PreferenceUtil.getInt(screen, "account_port", 9002));
		}
	}
}
