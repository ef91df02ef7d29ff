/*
 * Parses a search child element into a SearchUser. Each start tag is matched against the
 * upper-case names that SearchUser writes, and the element text from nextText goes to the matching
 * setter. Unknown tags are skipped, and parsing ends at the closing search tag. Fields whose tags
 * never appear stay null, so a partial result is accepted.
 */
package cn.galrifen.gzs.jwzs.smack;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchUserProvider implements IQProvider {
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        SearchUser user = new SearchUser();
        boolean done = false;
        while (!done) {
            // nextText consumes through each recognized field's end tag. As a result, the end-tag
            // check below only sees end tags of skipped elements and of search itself.
            int index = parser.next();
            if (index == XmlPullParser.START_TAG) {
                if (parser.getName().equals("USERNAME")) {
                    user.setUsername(parser.nextText());
                } else if (parser.getName().equals("EMAIL")) {
                    user.setEmail(parser.nextText());
                } else if (parser.getName().equals("NICKNAME")) {
                    user.setNickname(parser.nextText());
                } else if (parser.getName().equals("GNAME")) {
                    user.setGname(parser.nextText());
                } else if (parser.getName().equals("USERTYPE")) {
                    // UserType.valueOf is case-sensitive. It throws IllegalArgumentException on
                    // any text other than normal, student, teacher or patriarch, including empty
                    // text, and that fails the whole parse.
                    user.setUserType(UserType.valueOf(parser.nextText()));
                } else if (parser.getName().equals("BIRTHDAY")) {
                    user.setBirthday(parser.nextText());
                } else if (parser.getName().equals("INTRODUCE")) {
                    user.setIntroduce(parser.nextText());
                } else if (parser.getName().equals("USERFACE")) {
                    user.setUserFace(parser.nextText());
                } else if (parser.getName().equals("SIGNATRUE")) {
                    user.setSignature(parser.nextText());
                } else if (parser.getName().equals("SEX")) {
                    user.setSex(parser.nextText());
                } else if (parser.getName().equals("HOBBY")) {
                    user.setHobby(parser.nextText());
                } else if (parser.getName().equals("CLASSNAME")) {
                    user.setClassName(parser.nextText());
                }
            } else if (index == XmlPullParser.END_TAG && parser.getName().equals("search")) {
                done = true;
            }
        }
        return user;
    }

}
