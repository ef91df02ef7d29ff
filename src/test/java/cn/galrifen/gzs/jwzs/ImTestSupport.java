package cn.galrifen.gzs.jwzs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;
import cn.galrifen.gzs.jwzs.service.CoreService;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.ConnectionStatusCallbackStub;

import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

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

	/** The other user: registers the account when asked and logs in, approving every subscription request. */
	public static XMPPTCPConnection peer(String user, String password, boolean register) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 9002, DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPTCPConnection connection = new XMPPTCPConnection(config);
		connection.connect();
		if (register) {
			org.jivesoftware.smack.AccountManager.getInstance(connection).createAccount(user, password);
		}
		connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		connection.addPacketListener(packet -> {
			Presence approve = new Presence(Presence.Type.subscribed);
			approve.setTo(packet.getFrom());
			connection.sendPacket(approve);
		}, packet -> packet instanceof Presence && ((Presence) packet).getType() == Presence.Type.subscribe);
		connection.login(user, password, "peer");
		// The answer comes after the server has handled the login's roster request and presence.
		PingManager.getInstanceFor(connection).pingMyServer();
		return connection;
	}

	/**
	 * Starts CoreService, makes every bindService of the screens reach it, and logs the app in as
	 * LoginActivity does (stored account, then the binder's login), waiting until it is connected.
	 */
	public static CoreService2 appLogin(String user, String password) throws Exception {
		if (current != null) {
			CoreService2 last = current;
			try {
				last.disconnect();
				// The logout drops the shared connection on its own thread; the next login makes a new one.
				waitFor(ImTestSupport::connectionReleased);
			} catch (Throwable ignored) {
				// the last test's service may be gone with its application
			}
		}
		AccountManager accounts = AccountManager.getInstance();
		accounts.saveCredentials(user, password);
		accounts.setLoggedIn();
		AppContext.getInstance().saveUser(new User(user, password));
		// The new-message sound is the app's own resource, which Robolectric's player may play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		CoreService2 core = current = bindCoreService();
		final int[] status = { 1 };
		// The binder registers status callbacks under this name (its add and remove are swapped).
		core.removeConnectionStatusCallback(new ConnectionStatusCallbackStub() {
			@Override
			public void onStatusChanged(int code, String message) {
				status[0] = code;
			}
		});
		core.deleteFriend(user, password);
		// Status 0 comes when the login thread has set up the message and roster listeners.
		waitFor(() -> status[0] == 0);
		return core;
	}

	private static boolean connectionReleased() {
		try {
			ConnectionManager.getInstance().requireConnection();
			return false;
		} catch (RuntimeException released) {
			return true;
		}
	}

	/** Starts CoreService and makes every bindService of the screens reach it, not logged in. */
	public static CoreService2 bindCoreService() {
		Application app = RuntimeEnvironment.getApplication();
		CoreService service = Robolectric.buildService(CoreService.class).create().get();
		IBinder binder = service.onBind(new Intent(app, CoreService.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), binder);
		return (CoreService2) binder;
	}

	/** The text of the last toast shown, also of the app's centred toasts that carry their own view. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		String text = ShadowToast.getTextOfLatestToast();
		if (text == null && toast.getView() != null) {
			text = ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
		}
		return text;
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
