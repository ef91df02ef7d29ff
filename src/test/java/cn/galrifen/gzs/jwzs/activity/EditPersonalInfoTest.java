/*
 * Tests the screens that edit the user's own data against the live server. A profile field edited
 * from the settings screen is handed back as an activity result and must be readable from the
 * account's vCard. A password change with the wrong old password is refused and leaves the
 * password unchanged. A correct change keeps the app connected, and the new password then logs in.
 * The edit helper fills the same two inputs and submits for both cases.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.ImTestSupport.appLogin;
import static cn.galrifen.gzs.jwzs.ImTestSupport.newName;
import static cn.galrifen.gzs.jwzs.ImTestSupport.peer;
import static cn.galrifen.gzs.jwzs.ImTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Edit the profile (saved as the account's vCard) and change the password. */
@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfoTest {

	/**
	 * The two inputs carry different meanings per screen: the signature with an empty second
	 * field, or old then new password.
	 */
	private EditPersonalInfo edit(Intent intent, String first, String second) {
		EditPersonalInfo edit = Robolectric.buildActivity(EditPersonalInfo.class, intent).setup().get();
		edit.nameEdit.setText(first);
		((EditText) edit.findViewById(R.id.inputText2)).setText(second);
		edit.findViewById(R.id.right_text_tv).performClick();
		return edit;
	}

	private EditPersonalInfo changePassword(String old, String next) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPersonalInfo.class)
				.putExtra("attr", "change_passwd").putExtra("tipInfo", "修改密码");
		return edit(intent, old, next);
	}

	@Test
	public void profileEditIsSavedAsVCard() throws Exception {
		String me = newName("card");
		peer(me, "secret1", true).disconnect();
		CoreService2 core = appLogin(me, "secret1");
		FunnyPersonalInfoSettingActivity settings = Robolectric.buildActivity(FunnyPersonalInfoSettingActivity.class).setup().get();
		waitFor(() -> settings.service != null);
		settings.findViewById(R.id.signature_btn).performClick();
		// The settings screen starts the editor for a result, and the request's intent tells the
		// editor which field it edits.
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		EditPersonalInfo edit = edit(request.intent, "每天进步一点", "");
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The editor's result is handed back by hand, since Robolectric does not deliver it;
		// settings then saves it through the service.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		// The signature is read back through searchUserByJid, so it comes from the server, not
		// from the screen.
		waitFor(() -> "每天进步一点".equals(core.searchUserByJid(me).getSignature()));
		core.disconnect();
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		String me = newName("pw");
		peer(me, "secret1", true).disconnect();
		CoreService2 core = appLogin(me, "secret1");
		EditPersonalInfo edit = changePassword("not-the-password", "secret2");
		waitFor(() -> "密码输入错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		// The old password still logs in, which shows the refused change altered nothing.
		peer(me, "secret1", false).disconnect();
		core.disconnect();
	}

	@Test
	public void passwordIsChanged() throws Exception {
		String me = newName("pw");
		peer(me, "secret1", true).disconnect();
		CoreService2 core = appLogin(me, "secret1");
		EditPersonalInfo edit = changePassword("secret1", "secret2");
		waitFor(edit::isFinishing);
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		// The change does not drop the app's connection.
		assertTrue(core.isConnected());
		// The new password now logs in.
		peer(me, "secret2", false).disconnect();
		core.disconnect();
	}
}
