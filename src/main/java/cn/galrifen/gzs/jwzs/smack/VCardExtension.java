/*
 * Packet extension that uses the vCard element and vcard-temp namespace but has its own upper-case
 * child tags for profile fields. toXML writes each non-null field, and VCardExtensionProvider
 * parses the same tags. fromPacket finds the extension on a received packet by that element name
 * and namespace. The field layout and tag names are the same as SearchUser's, except that there is
 * no CLASSNAME.
 */
package cn.galrifen.gzs.jwzs.smack;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class VCardExtension implements PacketExtension {
    private String username;
    private String email;
    private String nickname;
    private String gname;
    /**
     * Written as the constant name, for example student, and parsed back with UserType.valueOf.
     */
    private UserType userType;
    private String birthday;
    private String introduce;
    private String userFace;
    private String signature;
    private String sex;
    private String hobby;

    public static VCardExtension fromPacket(Packet packet) {
        // Smack returns null when the packet has no vCard extension. The cast needs the object
        // stored under this name and namespace to be a VCardExtension, which is what
        // VCardExtensionProvider returns.
        return (VCardExtension) packet.getExtension("vCard", "vcard-temp");
    }

    public String getNickname() {
        return nickname;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getSex() {
        return sex;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getHobby() {
        return hobby;
    }

    /**
     * The element name and namespace returned here must match the strings used in fromPacket and
     * toXML.
     */
    @Override
    public String getElementName() {
        return "vCard";
    }

    @Override
    public String getNamespace() {
        return "vcard-temp";
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // Fields appear in a fixed order, and null ones are left out. SIGNATRUE is spelled as
        // VCardExtensionProvider expects, so renaming the tag on one side breaks the round trip.
        xml.halfOpenElement("vCard").xmlnsAttribute("vcard-temp").rightAngelBracket()
                .optElement("USERNAME", username)
                .optElement("EMAIL", email)
                .optElement("NICKNAME", nickname)
                .optElement("GNAME", gname)
                .optElement("USERTYPE", userType)
                .optElement("BIRTHDAY", birthday)
                .optElement("INTRODUCE", introduce)
                .optElement("USERFACE", userFace)
                .optElement("SIGNATRUE", signature)
                .optElement("SEX", sex)
                .optElement("HOBBY", hobby)
                .closeElement("vCard");
        return xml;
    }
}
