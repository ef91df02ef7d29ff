/*
 * Watches outgoing message packets. For each one it sets the stored row with that packet id to
 * status 1 and broadcasts msg.send.succeed carrying the id.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.content.Intent;

import cn.galrifen.gzs.jwzs.http.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 消息发送确认监听器。
 * 
 */
class SendingListener implements PacketListener {
	final MessageManager manager;

	SendingListener(MessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet instanceof Message) {
			Message msg = (Message) packet;
			String messageString = msg.getBody();
			Logger.debug(MessageManager.TAG, new StringBuilder("MessageSendingListener:").append(messageString).append(" success sent (ID:").append(msg.getPacketID() == null ? "null" : msg.getPacketID()).append(")").toString());
			// Fires as the packet goes out, ahead of any delivery receipt for it, so status 1
			// comes before status 2.
			manager.messageDatabase.setReadStateByPid(msg.getPacketID(), 1/*消息已发送*/);
			Intent intent = new Intent("msg.send.succeed");
			intent.putExtra("msg.ack.packet.id", msg.getPacketID());
			manager.coreService.sendBroadcast(intent);

		}
	}
}
