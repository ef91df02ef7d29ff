package cn.galrifen.gzs.jwzs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No active network reads as type 0, which shows the offline bar and holds back reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

	@Test
	public void noActiveNetworkIsTypeZero() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, NetworkUtil.getNetworkType(context));
		assertFalse(NetworkUtil.isNetworkAvailable(context));
	}
}
