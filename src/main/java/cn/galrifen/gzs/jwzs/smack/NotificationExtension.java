/*
 * Packet extension that marks a packet as a notification and carries its MessageType. toXML writes
 * the type as an optional child element, and NotificationExtensionProvider reads it back.
 * fromPacket looks the extension up on a received packet using the same element name and namespace
 * that getElementName and getNamespace report.
 */
package cn.galrifen.gzs.jwzs.smack;

import cn.galrifen.gzs.jwzs.manager.MessageType;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Extension <notification xmlns="cn.galrifen.gzs.jwzs.notification">. The name and namespace must
 * match fromPacket and the provider registered for it.
 */
public class NotificationExtension implements PacketExtension {
    private MessageType type;

    public static NotificationExtension fromPacket(Packet packet) {
        // Smack returns null when the packet has no such extension. The cast needs the object
        // stored under this name and namespace to be a NotificationExtension, which is what
        // NotificationExtensionProvider returns.
        return (NotificationExtension) packet.getExtension("notification", "cn.galrifen.gzs.jwzs.notification");
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    @Override
    public String getElementName() {
        return "notification";
    }

    @Override
    public String getNamespace() {
        return "cn.galrifen.gzs.jwzs.notification";
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // With a null type the output is an empty notification element.
        xml.halfOpenElement("notification").xmlnsAttribute("cn.galrifen.gzs.jwzs.notification").rightAngelBracket()
                .optElement("type", type).closeElement("notification");
        return xml;
    }
}
