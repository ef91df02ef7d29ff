/*
 * Carries out the service's remote interface: most methods either forward to the running
 * CoreService, work over the shared connection from ConnectionManager, or open their own
 * short-lived connection. Server calls follow one pattern. They build a custom IQ, roster or
 * presence packet, send it through a packet collector and wait for the reply. They then mostly
 * turn the outcome into an int code, a Result, null or an empty list instead of throwing.
 * sendMessage and register use createConnection, configured from preferences, and disconnect it in
 * finally. The callback methods register into and unregister from three callback lists held by the
 * service.
 */
package cn.galrifen.gzs.jwzs.service;

import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.exception.RequestException;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.manager.ConnectionManager;
import cn.galrifen.gzs.jwzs.manager.UserManager;
import cn.galrifen.gzs.jwzs.smack.BindClassIQ;
import cn.galrifen.gzs.jwzs.smack.BindStudentIQ;
import cn.galrifen.gzs.jwzs.smack.PullGroupIQ;
import cn.galrifen.gzs.jwzs.smack.SearchUser;
import cn.galrifen.gzs.jwzs.smack.UserType;
import cn.galrifen.gzs.jwzs.smack.UserTypeQueryIQ;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;

public class CoreServiceBinder extends CoreServiceStub {

	final CoreService service;

	CoreServiceBinder(CoreService service) {
		this.service = service;
	}

	/**
	 * Adds jid to the roster under group and blocks until the server acknowledges the roster SET.
	 * Only then does it send a subscribe presence with signature as its status text; requestFriend
	 * passes a null name here.
	 */
	private void addRosterContact(String jid, String name, String group,
			String signature, XMPPConnection connection)
			throws SmackException.NoResponseException,
			XMPPException.XMPPErrorException,
			SmackException.NotConnectedException {
		RosterPacket rosterPacket = new RosterPacket();
		rosterPacket.setType(IQ.Type.SET);
		RosterPacket.Item item = new RosterPacket.Item(jid, name);
		// isEmpty treats both null and "" as empty, so either falls back to the default group
		// name.
		group = TextUtils.isEmpty(group) ? "我的好友" : group;
		item.addGroupName(group);
		rosterPacket.addRosterItem(item);
		PacketCollector collector = connection
				.createPacketCollectorAndSend(rosterPacket);
		// Throws on an error reply or timeout, so the subscribe presence below is sent only after
		// the roster item exists on the server.
		collector.nextResultOrThrow();
		Presence presence = new Presence(Presence.Type.subscribe);
		presence.setTo(jid);
		presence.setStatus(signature);
		connection.sendPacket(presence);
	}

	/**
	 * Does nothing when jid has no roster entry; a failure from removeEntry is printed and
	 * rethrown to the caller unchanged.
	 */
	private void removeRosterEntry(String jid, Roster roster)
			throws SmackException.NotLoggedInException,
			SmackException.NoResponseException,
			XMPPException.XMPPErrorException,
			SmackException.NotConnectedException {
		RosterEntry entry = roster.getEntry(jid);
		if (entry != null)
			try {
				roster.removeEntry(entry);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
	}

	/**
	 * Builds a new, unconnected TCP connection from preferences for sendMessage and register,
	 * which connect it and disconnect it themselves.
	 */
	private XMPPConnection createConnection() {

		CoreService service = this.service;
		String host = PreferenceUtil.getString(service,
				"account_customserver", "chat.example");
		int port = PreferenceUtil.getInt(service, "account_port", 9002);

		String service2 = PreferenceUtil.getString(service, "server", "galrifen");

		boolean debug = PreferenceUtil.getBoolean(service, "smackdebug",
				Logger.isDebug());

		// Only when the host preference is empty and the port is still 9002 is the config built
		// from the service name alone, leaving host lookup to Smack. The default host
		// "chat.example" is non-empty, so by default the explicit host and port are used.
		ConnectionConfiguration config = host.length() <= 0
				&& port == 9002 ? new ConnectionConfiguration(service2)
				: new ConnectionConfiguration(host, port, service2);
		// Reconnection and the initial presence are off, so this short-lived connection neither
		// reconnects after disconnect nor announces the user as available.
		config.setReconnectionAllowed(false);
		config.setSendPresence(false);
		config.setCompressionEnabled(false);
		config.setDebuggerEnabled(debug);
		// enabled lets TLS be used when the server offers it, without requiring it.
		config.setSecurityMode(SecurityMode.enabled);

		return new XMPPTCPConnection(config);
	}

	/**
	 * Applies one roster or subscription action, chosen by type, to the contact in data[0]; type 5
	 * also reads data[1..3] as name, group and status. Returns 0, including for a type that
	 * matches no case, and -1 when anything in the try throws, such as a too-short data array.
	 */
	@Override
	public int addGroupMembers(int type, String[] data) {
		// Fetched outside the try, so a failure here reaches the caller instead of becoming -1.
		Roster roster = service.connection.getRoster();
		try {
			switch (type) {
			case 1: {
				Presence presence = new Presence(Presence.Type.subscribed);
				presence.setTo(data[0]);
				service.connection.sendPacket(presence);
				break;
			}
			case 2: {
				Presence presence = new Presence(Presence.Type.unsubscribed);
				presence.setTo(data[0]);
				service.connection.sendPacket(presence);
				break;
			}
			case 3: {
				// Approves the contact's request first, then asks to subscribe back, which gives a
				// mutual subscription once the contact approves.
				Presence presence1 = new Presence(Presence.Type.subscribed);
				presence1.setTo(data[0]);
				Presence presence2 = new Presence(Presence.Type.subscribe);
				presence2.setTo(data[0]);
				service.connection.sendPacket(presence1);
				service.connection.sendPacket(presence2);
				break;
			}
			case 4:
				removeRosterEntry(data[0], roster);
				break;
			case 5:
				addRosterContact(data[0], data[1], data[2], data[3],
						service.connection);
			}
		} catch (Exception e) {
			Logger.error(e);
			return -1;
		}
		return 0;
	}

	/**
	 * Saves user as a vCard over the shared connection: 0 on success, -1 for the caught Smack and
	 * request errors, while other runtime exceptions propagate.
	 */
	@Override
	public int addUser(User user) {
		int result = -1;
		try {
			XMPPConnection conn = ConnectionManager.getInstance().getConnection(service);
			UserManager.toVCard(user).save(conn);
			result = 0;
		} catch (SmackException.NoResponseException
				| XMPPException.XMPPErrorException
				| SmackException.NotConnectedException | RequestException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends one BindClassIQ SET holding every account under the key "1" and waits for the reply: 0
	 * on a result, -1 on any exception. An empty array still sends the request, with no entries.
	 */
	@Override
	public int addUsers(String[] accounts) {
		int errorCode;
		try {
			XMPPConnection conn = ConnectionManager.getInstance().getConnection(service);
			BindClassIQ req = new BindClassIQ();
			req.setType(IQ.Type.SET);
			for (String account : accounts) {
				req.addEntry("1", account);
			}
			PacketCollector searchCollector = conn.createPacketCollectorAndSend(req);
            searchCollector.nextResultOrThrow();
            errorCode = 0;
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = -1;
		}
		return errorCode;
	}

	/**
	 * Sends a BindStudentIQ over a fresh connection that is connected but never logged in, and
	 * maps the reply to a Result code. The codes are 0 for a result, 1 for item-not-found, 6 for
	 * any other error with its message, and 3 for no reply, internal-server-error or an exception.
	 */
	@Override
	public Result sendMessage(String name, String cdi, String gn) {
		XMPPConnection conn = null;
		Result result = null;
		try {
			conn = createConnection();
			conn.connect();
			BindStudentIQ req = new BindStudentIQ();
			req.setType(IQ.Type.SET);
			req.setUsername(name);
			req.setCdi(cdi);
			req.setGname(gn);
			// The collector is registered before sending so a fast reply is not missed; it matches
			// by packet ID only.
			PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(
					req.getPacketID()));
			conn.sendPacket(req);
			IQ result2 = (IQ) collector.nextResult(SmackConfiguration
					.getDefaultPacketReplyTimeout());
			// Cancelling stops the collector from queueing further packets once the reply is taken
			// or the timeout has passed.
			collector.cancel();
			result = new Result();
			// A null reply means the default reply timeout ran out.
			if (result2 == null) {
				result.setErrorCode(3);
			} else if (result2.getType().equals(IQ.Type.ERROR)) {
				Logger.warn("===>" + result2.getError().getCondition());
				String cond = result2.getError().getCondition();
				if ("item-not-found".equals(cond)) {
					result.setErrorCode(1);
				} else if ("internal-server-error".equals(cond)) {
					result.setErrorCode(3);
				} else {
					result.setErrorCode(6);
					String err = result2.getError().getMessage();
					// Stored as "" instead of null when the error has no text.
					err = err == null ? "" : err;
					result.setErrorMessage(err);
				}

			} else if (result2.getType().equals(IQ.Type.RESULT)) {
				result.setErrorCode(0);
			}
		} catch (RuntimeException | SmackException | IOException
				| XMPPException e1) {
			e1.printStackTrace();
			result = new Result(3);
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (SmackException.NotConnectedException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Removes the callback from service.messageCallbacks, the same list
	 * removeConnectionStatusCallback registers into; null is ignored.
	 */
	@Override
	public void addConnectionStatusCallback(ConnectionStatusCallback callback) {
		Logger.debug("移除连接状态回调接口");
		if (callback != null)
			service.messageCallbacks.unregister(callback);
	}

	/**
	 * Registers into service.statusCallbacks; removeMessageListener does the matching removal.
	 */
	@Override
	public void addMessageListener(ClientCallback listener) {
		if (listener != null)
			service.statusCallbacks.register(listener);
	}

	@Override
	public void addConnectionListener(ServiceCallback callback) {
		if (callback != null)
			service.connectionCallbacks.register(callback);
	}

	@Override
	public void joinRoom(String jid) {
		service.removeRosterEntry(jid);
	}

	@Override
	public void subscribeTo(String first, String second) {
		service.updateChatState(first, second);
	}

	@Override
	public boolean isConnected() {
		return service.isLoggedIn();
	}

	/**
	 * Returns the server's SearchUser reply for account, or null when the reply has no username or
	 * when any exception occurs, timeouts and error replies included.
	 */
	@Override
	public SearchUser searchUserByJid(String account) {
		SearchUser result = null;
		try {

			XMPPConnection conn = ConnectionManager.getInstance().getConnection(
					service);
			SearchUser search = new SearchUser();
			search.setUsername(account);
			search.setType(IQ.Type.GET);
			PacketCollector searchCollector = conn.createPacketCollectorAndSend(search);
            result = (SearchUser) searchCollector.nextResultOrThrow();
            // An empty username in the reply is treated as no match.
            if (TextUtils.isEmpty(result.getUsername())) {
                result = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void connect() {
		service.sendInitialPresence();
	}

	/**
	 * Registers the callback into service.messageCallbacks, the list addConnectionStatusCallback
	 * removes from.
	 */
	@Override
	public void removeConnectionStatusCallback(
			ConnectionStatusCallback callback) {
		Logger.debug("注册连接状态回调接口");
		if (callback != null) {
			service.messageCallbacks.register(callback);
		}
	}

	@Override
	public void removeMessageListener(ClientCallback listener) {
		if (listener != null)
			service.statusCallbacks.unregister(listener);
	}

	@Override
	public void removeConnectionListener(ServiceCallback callback) {
		if (callback != null)
			service.connectionCallbacks.unregister(callback);
	}

	@Override
	public void unsubscribeFrom(String first, String second) {
		service.updateRosterState(first, second);
	}

	/**
	 * Both arguments are ignored; the count comes from the service's database alone.
	 */
	@Override
	public int queryUnread(String first, String second) {
		return service.database.countUnread();
	}

	/**
	 * Sends the same SearchUser GET as searchUserByJid, with the argument as the username, and
	 * returns null in the same cases.
	 */
	@Override
	public SearchUser searchUserByName(String password) {
		SearchUser result = null;
		try {

			XMPPConnection conn = ConnectionManager.getInstance().getConnection(service);
			SearchUser search = new SearchUser();
			search.setUsername(password);
			search.setType(IQ.Type.GET);
			PacketCollector searchCollector = conn.createPacketCollectorAndSend(search);
            result = (SearchUser) searchCollector.nextResultOrThrow();
            if (TextUtils.isEmpty(result.getUsername())) {
                result = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void disconnect() {
		service.disconnect();
	}

	@Override
	public void updateProfile(String first, String second) {
		service.renameRosterItem2(first, second);
	}

	@Override
	public boolean isLoggedIn() {
		return service.reloginAndReloadRoster();
	}

	@Override
	public void reconnect() {
		service.onActivityResumed();
	}

	@Override
	public void blockUser(String first, String second) {
		service.renameRosterGroup(first, second);
	}

	@Override
	public void logout() {
		service.onActivityPaused();
	}

	@Override
	public void deleteFriend(String first, String second) {
		service.startConnect(first, second);
	}

	@Override
	public String getCurrentJid() {
		return service.accountPrefs.getUsername();
	}

	/**
	 * Sends a Registration SET to the current server, carrying the two parameters as password and
	 * rawpassword, and waits for the reply. It returns 0 on success, -2 when the server rejects
	 * the request with not-acceptable, and -1 for every other caught failure.
	 */
	@Override
	public int getFriendStatus(String regType, String hm) {
		int regResult;
		try {
			XMPPConnection conn = ConnectionManager.getInstance().getConnection(service);
			Registration reg = new Registration();
			reg.setType(IQ.Type.SET);
			reg.setTo(conn.getServiceName());
			Map<String, String> attr = new HashMap<>();
			// Sent as the logged-in user: username is the local part of the current jid. For
			// "a@galrifen/res" that is "a".
			attr.put("username", StringUtils.parseName(conn.getUser()));
			attr.put("password", hm);
			attr.put("rawpassword", regType);
			reg.setAttributes(attr);
			PacketCollector collector = conn.createPacketCollectorAndSend(reg);
			collector.nextResultOrThrow();
			regResult = 0;
		} catch (RequestException e) {
			e.printStackTrace();
			regResult = -1;
		} catch (SmackException.NoResponseException e) {
			e.printStackTrace();
			regResult = -1;
		} catch (XMPPException.XMPPErrorException e) {
			e.printStackTrace();
			String msg = e.getXMPPError().getCondition();
			// For example, an error condition of "not-acceptable" gives -2, while "forbidden" or a
			// timeout gives -1.
			regResult = "not-acceptable".equals(msg) ? -2 : -1;
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			regResult = -1;
		}
		return regResult;
	}

	@Override
	public User getLoginUser() {
		return new User(getCurrentJid(), getNickname());
	}

	/**
	 * Reuses action 5 of addGroupMembers with a null name and group, so the contact lands in the
	 * default group and reason becomes the subscribe status; the 0/-1 result is dropped.
	 */
	@Override
	public void requestFriend(String account, String reason) {
		addGroupMembers(5, new String[] { account, null, null, reason });
	}

	@Override
	public String getNickname() {
		return AppContext.getDisplayName(getCurrentJid());
	}

	@Override
	public void syncContacts() {
		service.rosterManager.syncRoster();
	}

	/**
	 * Queries with a BindClassIQ GET, reloads the roster, and flattens every collection in the
	 * reply's entry map into one list. Any caught failure yields an empty list, never null.
	 */
	@Override
	public List getContacts() {
		List contacts;
		try {

			XMPPConnection conn = ConnectionManager.getInstance().getConnection(
					service);
			BindClassIQ qc = new BindClassIQ();
			qc.setType(IQ.Type.GET);
			PacketCollector collector = conn.createPacketCollectorAndSend(qc);
			IQ result = (IQ) collector.nextResultOrThrow();
			Roster roster = conn.getRoster();
			roster.reload();
			Map<String, Collection<String>> items = ((BindClassIQ) result).getEntryMap();
			contacts = new ArrayList();
			// Values are appended in key iteration order: {a=[x, y], b=[z]} gives [x, y, z], and
			// duplicates across keys are kept.
			for (String key : items.keySet()) {
				contacts.addAll(items.get(key));
			}

		} catch (SmackException.NotConnectedException
				| SmackException.NoResponseException
				| XMPPException.XMPPErrorException
				| SmackException.NotLoggedInException | RequestException e) {
			e.printStackTrace();
			contacts = new ArrayList();
		}
		return contacts;
	}

	@Override
	public long getServerTime() {
		return service.queryServerTime();
	}

	/**
	 * Returns a copy of the PullGroupIQ reply's items, or an empty list on any exception; the IQ
	 * keeps the type it was constructed with.
	 */
	@Override
	public List getOnlineFriends() {
		List contacts;
		try {
			XMPPConnection conn = ConnectionManager.getInstance().getConnection(
					service);
			PullGroupIQ qc = new PullGroupIQ();
			PacketCollector collector = conn.createPacketCollectorAndSend(qc);
			PullGroupIQ result = (PullGroupIQ) collector
					.nextResultOrThrow();
			contacts = new ArrayList(result.getItems());
		} catch (Exception e) {
			contacts = new ArrayList();
		}
		return contacts;
	}

	/**
	 * Returns the user-type code from a UserTypeQueryIQ reply, not a message count. The caught
	 * errors, runtime ones included, fall back to the normal user type's code.
	 */
	@Override
	public int getUnreadMessageCount() {
		int userType;
		try {
			XMPPConnection conn = ConnectionManager.getInstance()
					.requireConnection();
			UserTypeQueryIQ req = new UserTypeQueryIQ();
			PacketCollector searchCollector = conn.createPacketCollectorAndSend(req);
            UserTypeQueryIQ result = (UserTypeQueryIQ) searchCollector.nextResultOrThrow();
            userType = result.getUserType().getCode();
		} catch (SmackException.NotConnectedException
				| SmackException.NoResponseException
				| XMPPException.XMPPErrorException | RuntimeException e) {
			e.printStackTrace();
			userType = UserType.normal.getCode();
		}
		return userType;
	}

	// 0: registered, -1: no response or failure, -2: account exists, -3: other server error
	@Override
	public int register(String username, String password) {
		// Registers a new account over a fresh, unauthenticated connection, waiting at most the
		// default reply timeout.
		XMPPConnection conn = null;
		int regResult;
		try {
			conn = createConnection();
			conn.connect();
			Registration reg = new Registration();
			reg.setType(IQ.Type.SET);
			// Addressed to the fixed name "galrifen", the same value createConnection uses as the
			// default server preference.
			reg.setTo("galrifen");
			Map<String, String> attr = new HashMap<>();
			attr.put("username", username);
			attr.put("password", password);
			reg.setAttributes(attr);
			// Only an IQ carrying this request's packet ID is collected.
			AndFilter filter = new AndFilter(new PacketIDFilter(
					reg.getPacketID()), new PacketTypeFilter(IQ.class));
			PacketCollector collector = conn.createPacketCollector(filter);
			conn.sendPacket(reg);
			IQ result = (IQ) collector.nextResult(SmackConfiguration
					.getDefaultPacketReplyTimeout());
			collector.cancel();
			if (result == null) {
				Logger.warn(CoreService.TAG2, "服务器没有响应");
				regResult = -1;
			} else if (result.getType() == IQ.Type.RESULT) {
				regResult = 0;
			} else {
				Logger.debug(CoreService.TAG2, result.getError().getMessage()
						+ "\n" + result.getError().toXML());
				// The error's string form decides the code: one containing "conflict" gives -2,
				// and any other error gives -3.
				regResult = result.getError().toString().contains("conflict") ? -2
						: -3;
			}

		} catch (RuntimeException | SmackException | IOException
				| XMPPException e1) {
			e1.printStackTrace();
			regResult = -1;
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (SmackException.NotConnectedException e) {
					e.printStackTrace();
				}
			}
		}
		return regResult;
	}

}
