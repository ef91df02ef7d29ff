/*
 * Builds a NotificationExtension from an incoming notification element. It advances the pull
 * parser to the closing notification tag and converts the text of a type child through
 * MessageType.fromName. Other children are skipped, and if there is no type child the extension's
 * type stays null.
 */
package cn.galrifen.gzs.jwzs.smack;

import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.manager.MessageType;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationExtensionProvider implements PacketExtensionProvider {

    public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Logs at info level once for each parsed extension.
        Logger.info(getClass(), "parseExtension");
        NotificationExtension notificationExtension = new NotificationExtension();
        boolean done = false;
        while (!done) {
            int index = parser.next();
            if (index == XmlPullParser.START_TAG) {
                if (parser.getName().equals("type")) {
                    notificationExtension.setType(MessageType.fromName(parser.nextText()));
                }
            } else if (index == XmlPullParser.END_TAG && parser.getName().equals("notification")) {
                done = true;
            }
        }
        return notificationExtension;
    }

}
