/*
 * Receiver registered by BaseChatActivity that routes chat broadcasts into it. Messages of the
 * open conversation are appended to its list, roster and presence actions trigger
 * onPresenceChanged, and ack or success actions update the status of matching messages by packet
 * id.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galrifen.gzs.jwzs.manager.MMessage;
import cn.galrifen.gzs.jwzs.manager.MRoster;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.util.Iterator;

class MessageStatusReceiver extends BroadcastReceiver {

	final BaseChatActivity activity;

	MessageStatusReceiver(BaseChatActivity activity) {
		this.activity = activity;
	}

	
	/**
	 * Sets the status on every message whose packet id matches and refreshes once, only if at
	 * least one matched; packetId must be non-null because equals is called on it.
	 */
	private void updateMessageStatus(String packetId, int status) {
		boolean refreshing = false;
		for (Iterator iter = activity.messages.iterator(); iter.hasNext();) {
			MMessage message = (MMessage) iter.next();
			if (packetId.equals(message.getPacketId())) {
				Logger.warn(message.toString());
				message.setStatus(status);
				refreshing = true;
			}
		}
		if (refreshing) {
			activity.refreshMessages();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("收到广播消息Action:" + action);
		if ("new_msg".equals(action)
				|| "send_new_message".equals(action)
				|| "msg.send.fail".equals(action)) {

			MMessage message = intent.getParcelableExtra("msg_identity");
			// Both ids pass through stripAtSuffix and are compared ignoring case, so a difference
			// in letter case still matches the current conversation.
			String jid = EmojiUtils.stripAtSuffix(message.getJid());
			// 只处理属于当前会话的消息
			if (jid.equalsIgnoreCase(EmojiUtils.stripAtSuffix(activity.jid))) {
				// Appended at the end without re-sorting.
				activity.messages.add(message);
				activity.onMessageReceived(message);
				activity.onMessagesLoaded(activity.messages);
			}
		} else if (MRoster.ACTION_ENTRY_ADDED.equals(action)
				|| MRoster.ACTION_ENTRY_DELETED.equals(action)
				|| MRoster.ACTION_ENTRY_UPDATE.equals(action)
				|| "presence_change".equals(action)) {
			activity.onPresenceChanged();
		} else if ("send_msg_ack".equals(action)) {
			// An acknowledgement maps to status 2, and success below maps to status 1.
			updateMessageStatus(intent.getStringExtra("msg.ack.packet.id"), 2);
		} else if ("msg.send.succeed".equals(action)) {
			updateMessageStatus(intent.getStringExtra("msg.ack.packet.id"), 1);
		}
	}

}
