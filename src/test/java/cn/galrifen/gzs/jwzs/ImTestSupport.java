package cn.galrifen.gzs.jwzs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.service.CoreService;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Messenger tests against the prosody stand-in: fresh accounts, the app logged in through
 * CoreService's binder (the service that the screens bind), and a second user driven with Smack.
 */
public final class ImTestSupport {

	public static final String DOMAIN = "galrifen";

	/** The service of the last login, logged out before the next test logs in. */
	private static CoreService2 current;

	private ImTestSupport() {
	}

	/** A name no other test uses, so no test depends on another's data. */
	public static String newName(String prefix) {
		return prefix + Long.toString(System.nanoTime() % 100000000000L, 36);
	}

	public static String jid(String user) {
		return user + "@" + DOMAIN;
	}

	/** The other user: registers the account when asked and logs in, accepting every subscription. */
	public static XMPPTCPConnection peer(String user, String password, boolean register) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 9002, DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPTCPConnection connection = new XMPPTCPConnection(config);
		connection.connect();
		if (register) {
			org.jivesoftware.smackx.iqregister.AccountManager.getInstance(connection).createAccount(user, password);
		}
		connection.login(user, password, "peer");
		return connection;
	}

	/**
	 * Starts CoreService, makes every bindService of the screens reach it, and logs the app in as
	 * LoginActivity does (stored account, then the binder's login), waiting until it is connected.
	 */
	public static CoreService2 appLogin(String user, String password) throws Exception {
		AccountManager accounts = AccountManager.getInstance();
		accounts.saveCredentials(user, password);
		accounts.setLoggedIn();
		AppContext.getInstance().saveUser(new User(user, password));
		if (current != null) {
			try {
				current.disconnect();
			} catch (Throwable ignored) {
				// the last test's service may be gone with its application
			}
		}
		CoreService2 core = current = bindCoreService();
		core.deleteFriend(user, password);
		waitFor(core::isConnected);
		return core;
	}

	/** Starts CoreService and makes every bindService of the screens reach it, not logged in. */
	public static CoreService2 bindCoreService() {
		Application app = RuntimeEnvironment.getApplication();
		CoreService service = Robolectric.buildService(CoreService.class).create().get();
		IBinder binder = service.onBind(new Intent(app, CoreService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), binder);
		return (CoreService2) binder;
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}
}
