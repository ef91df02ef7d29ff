package cn.galrifen.gzs.jwzs;

import static org.junit.Assert.assertTrue;

import cn.galrifen.gzs.jwzs.http.CustomHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.apache.http.client.CookieStore;
import org.robolectric.shadows.ShadowLooper;

/** What the campus tests share: waiting for background work, and talking to the stand-in directly. */
public class WebTests {

	/** Runs the main looper until done holds (10 s at most). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Posts a form (name, value, ...) to a ZhuShou action of the stand-in and gives its reply. */
	public static InputStream post(String action, String... form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://server.example:9001/ZhuShou/zhushou/" + action + ".action").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return connection.getInputStream();
	}

	public static String postText(String action, String... form) throws IOException {
		try (InputStream in = post(action, form)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Forgets the app's HTTP session, so that its next request must log in again. */
	public static void dropSession() throws Exception {
		Field cookies = CustomHttpClient.class.getDeclaredField("httpContext");
		cookies.setAccessible(true);
		((CookieStore) cookies.get(CustomHttpClient.getInstance())).clear();
	}
}
