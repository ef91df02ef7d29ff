/*
 * IQ that carries a user type as the type attribute of an empty usertypequery element.
 * appendTypeAttribute must run between halfOpenElement and rightAngelBracket, because attributes
 * can only be added while the start tag is open. A null type leaves the attribute out.
 */
package cn.galrifen.gzs.jwzs.smack;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Namespace "galrifen.jwzs.user.type.query". The type is sent as an attribute, not as a child
 * element.
 */
public class UserTypeQueryIQ extends IQ {
    private UserType userType;

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    void appendTypeAttribute(XmlStringBuilder xml) {
        xml.optAttribute("type", getUserType());
    }

    @Override
    public CharSequence getChildElementXML() {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement("usertypequery");
        buf.attribute("xmlns", "galrifen.jwzs.user.type.query");
        appendTypeAttribute(buf);
        buf.rightAngelBracket();
        buf.closeElement("usertypequery");
        return buf;
    }
}
