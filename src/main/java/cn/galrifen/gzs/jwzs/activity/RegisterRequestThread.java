/*
 * Runs on its own thread and reports only a number code, so the dialog's handler decides what the
 * user sees. Connection settings come from preferences with built-in defaults. The connection is
 * closed in every path before the code is sent.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Handler;

import cn.galrifen.gzs.jwzs.http.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Registers a messenger account with its nickname (in-band registration, on a connection of its
 * own to the server that the settings name). The handler gets 0 when registered, -2 when the name
 * is taken and -1 on any other failure.
 */
class RegisterRequestThread extends Thread {

	final LoginDialog activity;
	private final String userName;
	private final String password;
	private final String nickName;
	private final Handler handler;

	RegisterRequestThread(LoginDialog activity, String userName, String password, String nickName,
			Handler handler) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
		this.nickName = nickName;
		this.handler = handler;
	}

	@Override
	public void run() {
		int code;
		XMPPTCPConnection connection = null;
		try {
			// Host, port and service name fall back to the given defaults when unset. The "server"
			// key is the same one UserInfoActivity appends when it builds a JID.
			String host = PreferenceUtil.getString(activity, "account_customserver", "xmpp.example");
			int port = PreferenceUtil.getInt(activity, "account_port", 9002);
			String serviceName = PreferenceUtil.getString(activity, "server", "galrifen");
			ConnectionConfiguration config = new ConnectionConfiguration(host, port, serviceName);
			// A one-shot connection with no reconnection and no initial presence sent.
			config.setReconnectionAllowed(false);
			config.setSendPresence(false);
			connection = new XMPPTCPConnection(config);
			connection.connect();
			Map<String, String> attributes = new HashMap<String, String>();
			// The nickname is sent as the registration's "name" attribute.
			attributes.put("name", nickName);
			AccountManager.getInstance(connection).createAccount(userName, password, attributes);
			code = 0;
		} catch (XMPPException.XMPPErrorException e) {
			// Only the "conflict" condition, meaning the name is already registered, maps to -2.
			// Any other XMPP error gives -1.
			code = "conflict".equals(e.getXMPPError().getCondition()) ? -2 : -1;
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		} finally {
			if (connection != null) {
				try {
					// Errors while disconnecting are swallowed so they cannot change the code that
					// was already decided.
					connection.disconnect();
				} catch (Exception e) {
				}
			}
		}
		// Sent after the finally block, so the connection is closed before the handler reacts.
		handler.sendEmptyMessage(code);
	}
}
