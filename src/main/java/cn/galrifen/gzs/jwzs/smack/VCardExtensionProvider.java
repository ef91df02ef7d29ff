/*
 * Parses a vCard element in the vcard-temp namespace into a VCardExtension. It steps through
 * parser events, copies the text of each recognized upper-case child into the matching setter and
 * skips any other element. It returns when it meets the closing vCard tag, matched
 * case-sensitively. Tags that never appear leave their field null, so a partial card is accepted.
 */
package cn.galrifen.gzs.jwzs.smack;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VCardExtensionProvider implements PacketExtensionProvider {

    public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        VCardExtension vCardExtension = new VCardExtension();
        boolean done = false;
        while (!done) {
            int index = parser.next();
            if (index == XmlPullParser.START_TAG) {
                // nextText reads the text and moves past the field's closing tag, so end tags of
                // recognized fields never reach the vCard end check.
                if (parser.getName().equals("USERNAME")) {
                    vCardExtension.setUsername(parser.nextText());
                } else if (parser.getName().equals("EMAIL")) {
                    vCardExtension.setEmail(parser.nextText());
                } else if (parser.getName().equals("NICKNAME")) {
                    vCardExtension.setNickname(parser.nextText());
                } else if (parser.getName().equals("GNAME")) {
                    vCardExtension.setGname(parser.nextText());
                } else if (parser.getName().equals("USERTYPE")) {
                    // valueOf throws IllegalArgumentException for text that is not exactly one of
                    // the UserType names, which aborts parsing of this extension.
                    vCardExtension.setUserType(UserType.valueOf(parser.nextText()));
                } else if (parser.getName().equals("BIRTHDAY")) {
                    vCardExtension.setBirthday(parser.nextText());
                } else if (parser.getName().equals("INTRODUCE")) {
                    vCardExtension.setIntroduce(parser.nextText());
                } else if (parser.getName().equals("USERFACE")) {
                    vCardExtension.setUserFace(parser.nextText());
                } else if (parser.getName().equals("SIGNATRUE")) {
                    vCardExtension.setSignature(parser.nextText());
                } else if (parser.getName().equals("SEX")) {
                    vCardExtension.setSex(parser.nextText());
                } else if (parser.getName().equals("HOBBY")) {
                    vCardExtension.setHobby(parser.nextText());
                }
            } else if (index == XmlPullParser.END_TAG && parser.getName().equals("vCard")) {
                done = true;
            }
        }
        return vCardExtension;
    }

}
