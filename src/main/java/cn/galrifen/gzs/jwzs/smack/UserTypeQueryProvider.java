/*
 * Builds a UserTypeQueryIQ from the attributes of the current start tag without advancing the
 * parser.
 */
package cn.galrifen.gzs.jwzs.smack;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class UserTypeQueryProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) {
        UserTypeQueryIQ result = new UserTypeQueryIQ();
        if (parser.getAttributeCount() > 0) {
            // Takes the first attribute whatever its name. A value that is not a UserType constant
            // name yields a null type through fromString.
            String type = parser.getAttributeValue(0);
            result.setUserType(UserType.fromString(type));
        }
        return result;
    }

}
