/*
 * Parses a pull element into a PullGroupIQ. It gets the IQ's own item set once through getItems
 * and adds the text of each item child to it. Parsing stops at the closing pull tag, and other
 * children are ignored.
 */
package cn.galrifen.gzs.jwzs.smack;

import java.io.IOException;
import java.util.Collection;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullGroupProvider implements IQProvider {
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        PullGroupIQ pullGroupIQ = new PullGroupIQ();
        Collection<String> items = pullGroupIQ.getItems();
        boolean done = false;
        while (!done) {
            int index = parser.next();
            if (index == XmlPullParser.START_TAG) {
                if (parser.getName().equals("item")) {
                    // Because the set is a HashSet, an item text that appears twice is stored
                    // once.
                    items.add(parser.nextText());
                }
            } else if (index == XmlPullParser.END_TAG && parser.getName().equals("pull")) {
                done = true;
            }
        }
        return pullGroupIQ;
    }
}
