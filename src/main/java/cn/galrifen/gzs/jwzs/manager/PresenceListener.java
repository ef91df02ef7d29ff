/*
 * Handles the presence packets routed here by MessageManager. A subscribe request is stored as an
 * incoming subscribe-type message, broadcast, and raised as a notification that uses the sender's
 * name. An unsubscribe request is answered at once with unsubscribed, and other presence types are
 * ignored.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.content.Intent;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.delay.packet.DelayInfo;

/**
 * 处理加好友的信息
 * 
 */
class PresenceListener implements PacketListener {

	final MessageManager manager;

	PresenceListener(MessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) throws SmackException.NotConnectedException {
		if (packet instanceof Presence) {
			Presence show = (Presence) packet;// 包含联系人的状态信息
			if (Presence.Type.subscribe.equals(show.getType())) {// 如果用户A发出"订阅请求"--->用户B
				// The time comes from the XEP-0203 delay element or from the legacy jabber:x:delay
				// one, so a delayed request keeps its original time; without either, the receive
				// time is used.
				DelayInfo dleayInfo = (DelayInfo) show.getExtension("delay", "urn:xmpp:delay");
				if (dleayInfo == null)
					// this is a compat hack for the legacy delay extension
					dleayInfo = (DelayInfo) show.getExtension("x", "jabber:x:delay");

				long messageDate = dleayInfo != null ? dleayInfo.getStamp().getTime() : System.currentTimeMillis();
				// The bare address drops the resource, so requests from any client of the same
				// account share one jid.
				String jid = StringUtils.parseBareAddress(show.getFrom());
				User sender = UserManager.getUser(manager.coreService.configureLed(), jid, true);
				// Falls back to the jid when the user has no real name.
				String name = !TextUtils.isEmpty(sender.getRealName()) ? sender.getRealName() : jid;
				String msg;
				// 验证信息：show.getStatus();
				msg = show.getStatus();
				if (TextUtils.isEmpty(msg)) {
					msg = "无验证信息";
				}
				Logger.debug("验证信息:" + msg);

				// Stored as received (direction 0) with status 0, keeping the presence packet's id
				// as the packet id.
				MMessage message = this.manager.createMessage(0/*接收*/, jid, msg, 0/*接收成功*/, messageDate, packet.getPacketID(), manager.generateMessageId(), MessageType.subscribe);
				manager.messageDatabase.insertMessage(message);

				Intent intent = new Intent("new_msg");
				intent.putExtra("msg_identity", message);
				manager.coreService.sendBroadcast(intent);
				manager.coreService.onNewMessage(jid, new StringBuilder(String.valueOf(name)).append(" 请求加你为好友").toString(), MessageType.subscribe);

			} else if (Presence.Type.unsubscribe.equals(show.getType())) {// 如果用户A发出"退订请求"--->回复已退订
				Presence packet2 = new Presence(Presence.Type.unsubscribed);
				packet2.setTo(show.getFrom());
				// The reply goes out on the shared ConnectionManager connection;
				// NotConnectedException propagates to the caller.
				ConnectionManager.getInstance().requireConnection().sendPacket(packet2);
			}
		}
	}

}
