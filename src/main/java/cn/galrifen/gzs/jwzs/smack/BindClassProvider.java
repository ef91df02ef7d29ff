/*
 * Turns an incoming bindclass child element into a BindClassIQ. The parser reads forward one event
 * at a time and builds one BindEntry per name element from its class attribute, its ask attribute
 * and its text. It stops at the closing bindclass tag and attaches the collected set with
 * setEntries.
 */
package cn.galrifen.gzs.jwzs.smack;

import cn.galrifen.gzs.jwzs.http.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BindClassProvider implements IQProvider {
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        BindClassIQ bindClassIQ = new BindClassIQ();
        Collection<BindEntry> entries = new HashSet<BindEntry>();
        boolean done = false;
        // The loop ends only on bindclass's own end tag. End tags of name elements never reach
        // that check because nextText has already consumed them.
        while (!done) {
            int index = parser.next();
            if (index == XmlPullParser.START_TAG) {
                Logger.debug(getClass(), "name:" + parser.getName());
                // Only name elements produce entries. Any other start tag is logged and skipped.
                if (parser.getName().equals("name")) {
                    String className = parser.getAttributeValue("", "class");
                    String type = parser.getAttributeValue("", "ask");
                    // A missing ask attribute defaults to bind, which matches what addEntry
                    // writes.
                    if (null == type) {
                        type = BindType.bind.name();
                    }
                    String value = parser.nextText();
                    BindEntry entry = new BindEntry();
                    // valueOf throws IllegalArgumentException for any ask value other than bind or
                    // unbind, and that aborts the whole parse.
                    entry.setType(BindType.valueOf(type));
                    entry.setName(className);
                    entry.setValue(value);
                    entries.add(entry);
                }
            } else if (index == XmlPullParser.END_TAG && parser.getName().equals("bindclass")) {
                done = true;
            }
        }
        bindClassIQ.setEntries(entries);
        return bindClassIQ;
    }

}
