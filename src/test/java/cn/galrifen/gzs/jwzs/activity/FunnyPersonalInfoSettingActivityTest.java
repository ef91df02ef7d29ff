/*
 * Checks the profile settings screen: a logged-in user saved through AppContext shows its
 * setClassNo value in the text_qm view. A 240x240 bitmap returned as an OK activity result is
 * written to the activity's image file and uploaded. The test then downloads the URL that the
 * stored user gets in getDepartment and compares it byte for byte with that file.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SquareTests;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile shows the signature; the profile picture: the cropped picture goes up as a multipart form, and its URL comes back, is kept and serves it. */
@RunWith(RobolectricTestRunner.class)
public class FunnyPersonalInfoSettingActivityTest {

	@Test
	public void uploadsTheCroppedPicture() throws Exception {
		User me = SquareTests.login(SquareTests.unique("face"));
		me.setClassNo("天天向上");
		// The user is saved before the activity is built so that the screen finds it when it sets
		// up.
		AppContext.getInstance().saveUser(me);
		FunnyPersonalInfoSettingActivity activity = Robolectric.buildActivity(FunnyPersonalInfoSettingActivity.class).setup().get();
		assertEquals("天天向上", ((TextView) activity.findViewById(R.id.text_qm)).getText().toString());
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
		// The bitmap travels in the "data" extra with request code 3 and RESULT_OK, the case the
		// activity must treat as a cropped picture.
		activity.onActivityResult(3, Activity.RESULT_OK, cropped);
		// The upload finishes later, so the test polls the stored current user until the URL
		// appears.
		waitFor(() -> new UserDao().getCurrentUser().getDepartment() != null);
		assertNotNull(((ImageView) activity.findViewById(R.id.account_face)).getDrawable());
		String url = new UserDao().getCurrentUser().getDepartment();
		try (InputStream in = new URL(url).openStream()) {
			// Equal bytes mean the server serves exactly the file the activity wrote.
			assertArrayEquals(Files.readAllBytes(activity.getImageFile().toPath()), in.readAllBytes());
		}
	}
}
