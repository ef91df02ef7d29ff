/*
 * Parses a bindstudent child element into a BindStudentIQ, reading only the cdi and gname
 * children. Any other child, including username or displayname, is passed over. Parsing ends at
 * the closing bindstudent tag.
 */
package cn.galrifen.gzs.jwzs.smack;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BindStudentProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        BindStudentIQ bindStudentIQ = new BindStudentIQ();
        boolean done = false;
        while (!done) {
            int index = parser.next();
            if (index == XmlPullParser.START_TAG) {
                // nextText also consumes the closing tag of the field, so the next loop step sees
                // the following sibling.
                if (parser.getName().equals("cdi")) {
                    bindStudentIQ.setCdi(parser.nextText());
                } else if (parser.getName().equals("gname")) {
                    bindStudentIQ.setGname(parser.nextText());
                }
            } else if (index == XmlPullParser.END_TAG && parser.getName().equals("bindstudent")) {
                done = true;
            }
        }
        return bindStudentIQ;
    }

}
