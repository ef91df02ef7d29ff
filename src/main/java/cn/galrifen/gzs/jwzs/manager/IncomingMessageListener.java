/*
 * Turns each incoming XMPP message into a stored record and a UI notification. Any VCard extension
 * is first copied into a User and saved through UserManager, even when the message has no body.
 * The notification extension picks the message type and the delay extension picks the timestamp.
 * MessageManager builds the record, which goes into its database, out as a new_msg broadcast and
 * to the core service's onNewMessage.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.content.Intent;

import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.smack.NotificationExtension;
import cn.galrifen.gzs.jwzs.smack.VCardExtension;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.delay.packet.DelayInfo;

class IncomingMessageListener implements PacketListener {

    final MessageManager messageService;

    IncomingMessageListener(MessageManager messageService) {
        this.messageService = messageService;
    }

    @Override
    public void processPacket(Packet packet) {
        // Packets of any other kind are ignored.
        if (packet instanceof Message) {
            final Message message = (Message) packet;
            // 获取 VCard 扩展信息
            VCardExtension vCard = VCardExtension.fromPacket(packet);
            if (vCard != null) {
                User user = new User();
                // VCard values go into User fields with different names, the same pairing
                // UserManager.fromSearchUser uses for search results.
                user.setUsername(EmojiUtils.stripAtSuffix(packet.getFrom()));
                user.setDepartment(vCard.getUserFace());
                user.setEmail(vCard.getBirthday());
                user.setEnrollmentYear(vCard.getHobby());
                user.setRealName(vCard.getNickname());
                user.setPhone(vCard.getIntroduce());
                user.setAddress(vCard.getSex());
                user.setClassNo(vCard.getSignature());
                user.setPresence(vCard.getUserType());
                UserManager.saveUser(user);
            }

            NotificationExtension notificationExtension = NotificationExtension.fromPacket(packet);
            MessageType messageType = null;
            if (notificationExtension != null) {
                messageType = notificationExtension.getType();
                if (messageType != null) {
                    // Reply and praise notifications are both filed as comment, and every other
                    // type is kept; for example, a praise notification is stored as
                    // MessageType.comment.
                    if (messageType == MessageType.reply) {
                        messageType = MessageType.comment;
                    } else if (messageType == MessageType.praise) {
                        messageType = MessageType.comment;
                    }
                }
            }
            // No notification extension, or one without a type, gives a plain message.
            if (messageType == null)
                messageType = MessageType.message;

            // 获取消息内容
            String body = message.getBody();
            // Messages without a body stop here, after only the VCard save above.
            if (body != null) {
                if (message.getType() == Message.Type.error) {
                    // Error messages are still stored, with a prefix; a body of "failed" becomes
                    // "<Error> failed".
                    body = "<Error> " + body;
                }

                // The current delay element is tried first and the legacy one second, and
                // ConnectionManager registers parsers for both; without either, the local receive
                // time is used.
                DelayInfo extension = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
                if (extension == null) {
                    extension = (DelayInfo) message.getExtension("x", "jabber:x:delay");
                }
                // 插入对应消息记录
                long created_at = extension != null ? extension.getStamp().getTime() : System.currentTimeMillis();
                // Stored under the bare address, so messages from different resources of one
                // contact share one sender.
                String from = StringUtils.parseBareAddress(message.getFrom());
                Logger.verbose("message ts=" + created_at);
                // Both the server packet id and a locally generated id are kept on the record.
                MMessage mMessage = messageService.createMessage(0, from, body,
                        0, created_at, message.getPacketID(), messageService.generateMessageId(), messageType);

                // The record is stored before any notification goes out.
                messageService.messageDatabase.insertMessage(mMessage);

                // 发送广播通知UI
                Intent intent = new Intent("new_msg");
                // The whole record travels in the intent, so receivers get it without a database
                // query.
                intent.putExtra("msg_identity", mMessage);
                messageService.coreService.sendBroadcast(intent);
                messageService.coreService.onNewMessage(from, body, messageType);
            }
        }
    }

}
