/*
 * Sends chat messages over the XMPP connection and keeps their MessageDao rows in step with
 * delivery. The constructor registers this object as the receipt listener, plus listeners for
 * incoming messages, outgoing messages and presence packets; all of them share the manager's
 * messageDatabase and coreService. A stored status starts at 3 (sending), becomes 1 when the
 * outgoing packet passes SendingListener, 2 when a receipt arrives, or 0 on failure, and each
 * change is also announced by a broadcast intent.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.content.Intent;

import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.service.CoreService;

import java.util.UUID;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

/**
 * 信息管理者
 * 
 */
public class MessageManager extends Manager implements ReceiptReceivedListener {
	static final String TAG = MessageManager.class.getName();
	private ConnectionManager connectionHolder;
	private String user;
	MessageDao messageDatabase;
	CoreService coreService;
	private PacketFilter messageFilter = new PacketTypeFilter(Message.class);
	private PacketFilter presenceFilter = new PacketTypeFilter(Presence.class);
	private IncomingMessageListener messageListener = new IncomingMessageListener(this);
	private PacketListener presenceListener = new PresenceListener(this);

	public MessageManager(String user, CoreService coreService, ConnectionManager connectionManager) {
		// requireConnection must yield a connection here, because the base class and the listener
		// registrations below depend on it.
		super(connectionManager.requireConnection());
		this.connectionHolder = connectionManager;
		this.connectionHolder.addReceiptListener(this);
		this.connectionHolder.addConnectionListener(new ConnectionListener2(this));
		this.user = user;
		this.messageDatabase = new MessageDao(coreService, user);
		// This call sets coreService, so it must run before any packet arrives or any message is
		// sent.
		this.registerListeners(coreService);
	}

	/**
	 * Builds a detached record; it is not stored until a caller inserts it.
	 */
	final MMessage createMessage(int direction, String jid, String text, int status, long time, String packetId, String accountName, MessageType messageType) {
		MMessage message = new MMessage();
		message.setJid(jid);
		message.setBody(text);
		message.setStatus(status);
		message.setDirection(direction);
		message.setTime(time);
		message.setPacketId(packetId);
		message.setMessageType(messageType);
		return message;
	}

	private void registerListeners(CoreService service) {
		this.coreService = service;
		this.connectionHolder.requireConnection().addPacketListener(this.messageListener, this.messageFilter);
		// The sending listener sees each outgoing message packet, and that is how a row moves to
		// status 1.
		this.connectionHolder.requireConnection().addPacketSendingListener(new SendingListener(this), this.messageFilter);
		this.connectionHolder.requireConnection().addPacketListener(presenceListener, presenceFilter);
	}

	/**
	 * A random UUID string, new on each call.
	 */
	final String generateMessageId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * A send is attempted only with both a live connection and a completed login.
	 */
	private boolean isOnline() {
		XMPPConnection connection = this.connectionHolder.requireConnection();
		return connection.isConnected() && connection.isAuthenticated();
	}

	public void sendMessage(String jid, String body) {
		Message msg = new Message(jid, Message.Type.chat);
		msg.setBody(body);
		// Asks for a delivery receipt, so onReceiptReceived can later mark this packet id as
		// delivered.
		msg.addExtension(new DeliveryReceiptRequest());
		boolean inserted = false;
		if (isOnline()) {
			try {
				Logger.debug("sendMessage发送消息:" + msg.toXML());
				// The Smack packet id links the stored row to later status updates from
				// SendingListener and from receipts.
				MMessage message = this.createMessage(1/*发送*/, jid, body, 3/*正在发送*/, System.currentTimeMillis(), msg.getPacketID(), this.generateMessageId(), MessageType.message);
				// The row is written and announced before sending, so it shows as sending even if
				// the send then fails.
				this.messageDatabase.insertMessage(message);
				// Records that the row exists, so the failure path below updates it instead of
				// inserting a second one.
				inserted = true;

				Intent intent = new Intent("send_new_message");// 发送消息刷新
				intent.putExtra("msg_identity", message);
				coreService.sendBroadcast(intent);

				// After sendPacket returns, status updates come from SendingListener and
				// onReceiptReceived.
				this.connectionHolder.requireConnection().sendPacket(msg);
				return;
			} catch (NotConnectedException e) {
				Logger.error(TAG, "sendMessage 发送消息失败!");
				e.printStackTrace();
			}
		}
		// 未连接或发送出错时，记录为发送失败的消息
		MMessage message = this.createMessage(1/*发送*/, jid, body, 0/*发送失败*/, System.currentTimeMillis(), msg.getPacketID(), this.generateMessageId(), MessageType.message);

		// Reached when offline or when sending threw. The message is stored (or its existing row
		// updated) with status 0 and a failure broadcast is sent.
		if (inserted) {
			this.messageDatabase.setReadStateByPid(msg.getPacketID(), 0/*发送失败*/);
		} else {
			this.messageDatabase.insertMessage(message);
		}
		// The broadcast carries the newly built failure record, whose time is taken now rather
		// than when the row was first inserted.
		Intent intent = new Intent("msg.send.fail");// 发送失败消息刷新
		intent.putExtra("msg_identity", message);
		coreService.sendBroadcast(intent);
		Logger.error(new StringBuilder(String.valueOf(message.toString())).append(" 消息发送失败").toString());
	}

	/**
	 * 群发消息
	 */
	public void sendBroadcastMessage(String muc, String body) {
		sendMessage(new StringBuilder(String.valueOf(muc)).append("@broadcast.").append("galrifen").toString(), body);
	}	

	@Override
	public void onReceiptReceived(String fromjid, String toJid, String packetId) {
		Logger.debug(TAG, "fromjid:" + fromjid + " toJid:" + toJid);
		Logger.debug(TAG, "got delivery receipt for " + packetId);
		// Status 2 is set by packet id, the same id that was stored when the message was sent.
		this.messageDatabase.setReadStateByPid(packetId, 2/*消息已送达*/);

		Intent intent = new Intent("send_msg_ack");
		intent.putExtra("msg.ack.packet.id", packetId);
		coreService.sendBroadcast(intent);

	}
}
