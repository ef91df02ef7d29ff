/*
 * Checks two session rules of the HTTP layer. First, with a wrong stored password and the server
 * session dropped, a user-info request must fail with a NetworkErrorException caused by
 * ReloginException, and a relogin broadcast must have been sent. Second, a cookie added through
 * one PersistentCookieStore must be returned by a second store built on the same application.
 */
package cn.galrifen.gzs.jwzs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.NetworkErrorException;
import android.app.Application;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.WebTests;
import cn.galrifen.gzs.jwzs.helper.AccountManager;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session rules: a reply of errorCode -2 logs in again with the stored account; a refused login is broadcast; cookies outlive the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CustomHttpClientTest {

	/**
	 * A POST to the user-info action carrying one userName parameter, with the two null arguments
	 * passed as they stand.
	 */
	static HttpRequest userInfo(String name) {
		return new HttpRequest("http://api.example:9001/ZhuShou/zhushou/accountAction_queryUserInfo.action", null, null, "post")
				.addParam(new BasicNameValuePair("userName", name));
	}

	@Test
	public void refusedReloginIsBroadcastAndThrown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A password the server refuses makes the automatic relogin fail.
		AccountManager.getInstance().saveCredentials("zhangsan", "wrong password");
		// With the session gone, the request is forced into the client's relogin path.
		WebTests.dropSession();
		try {
			CustomHttpClient.getInstance().executeRequest(userInfo("lisi"), new HttpResponse());
			// Reaching this line means the request succeeded, so the test fails.
			fail();
		} catch (NetworkErrorException e) {
			assertTrue(e.getCause() instanceof ReloginException);
		}
		boolean broadcast = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Any recorded broadcast with the relogin action sets the flag, whatever its order or
			// count.
			broadcast |= "cn.galrifen.gzs.jwzs.relogin".equals(intent.getAction());
		}
		assertTrue(broadcast);
	}

	@Test
	public void cookiesOutliveTheStore() {
		Application app = RuntimeEnvironment.getApplication();
		BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", "s1");
		cookie.setDomain("example");
		cookie.setPath("/");
		new PersistentCookieStore(app).addCookie(cookie);
		// A second, separate instance must return the cookie, so addCookie has to write it where
		// both instances read.
		assertEquals("s1", new PersistentCookieStore(app).getCookies().get(0).getValue());
	}
}
