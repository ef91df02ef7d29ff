/*
 * Carries a student-binding request as a bindstudent child element in its own namespace. The four
 * string fields are set through setters. buildBody serializes them in a fixed order: cdi, gname,
 * username, displayname. getChildElementXML wraps that body in the namespaced element. When
 * parsing a reply, BindStudentProvider fills only cdi and gname.
 */
package cn.galrifen.gzs.jwzs.smack;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Namespace "galrifen.jwzs.bind.student". Each body element is left out when its field is null.
 */
public class BindStudentIQ extends IQ {
    private String cdi;
    private String gname;
    private String username;
    private String displayName;

    private XmlStringBuilder buildBody() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // optElement writes nothing for a null value, so an IQ with no fields set produces an
        // empty bindstudent element.
        xml.optElement("cdi", getCdi());
        xml.optElement("gname", getGname());
        xml.optElement("username", getUsername());
        xml.optElement("displayname", getDisplayName());
        return xml;
    }

    public String getCdi() {
        return cdi;
    }

    public void setCdi(String cdi) {
        this.cdi = cdi;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public CharSequence getChildElementXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("bindstudent").attribute("xmlns", "galrifen.jwzs.bind.student").rightAngelBracket();
        xml.append(buildBody());
        xml.closeElement("bindstudent");
        return xml;
    }
}
