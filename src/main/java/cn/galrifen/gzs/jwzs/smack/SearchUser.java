/*
 * IQ for user search in the simple.user.search namespace that is also an Android Parcelable, so a
 * result can be passed between components. getChildElementXML writes each non-null profile field
 * as an upper-case child of search, and SearchUserProvider parses the same tag names back.
 * writeToParcel and SearchUserCreator.readFromParcel must walk the fields in the same order, with
 * the user type carried as an int ordinal. writeToParcel writes only the profile fields, so IQ
 * state such as type or addresses is not in the parcel.
 */
package cn.galrifen.gzs.jwzs.smack;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class SearchUser extends IQ implements Parcelable {
    private String username;
    private String email;
    private String nickname;
    private String gname;
    /**
     * In XML this field is written by name, but in a parcel it is written by ordinal. That makes
     * the order of the UserType constants part of the parcel format.
     */
    private UserType userType;
    private String birthday;
    private String introduce;
    private String userFace;
    private String signature;
    private String sex;
    private String hobby;
    private String className;

    public String getUsername() {
        return username;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGname() {
        return gname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    @Override
    public CharSequence getChildElementXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // Tag names are upper-case and must match SearchUserProvider character for character,
        // including SIGNATRUE for the signature. A null field is omitted. userType appears as its
        // constant name, for example teacher, because UserType.toString returns name().
        xml.halfOpenElement("search").attribute("xmlns", "simple.user.search").rightAngelBracket()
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
                .optElement("CLASSNAME", className)
                .closeElement("search");
        return xml;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Creator that Android uses to rebuild instances. It must decode exactly what writeToParcel
     * writes.
     */
    public static final Creator CREATOR = new SearchUserCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout and must match readFromParcel exactly.
        // Swapping two string writes silently swaps those fields on the reading side.
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(gname);
        dest.writeString(email);
        // A null type is written as normal's ordinal, 0. After a round trip, a missing type
        // therefore comes back as normal rather than null.
        dest.writeInt(null == userType ? UserType.normal.ordinal() : userType.ordinal());
        dest.writeString(birthday);
        dest.writeString(introduce);
        dest.writeString(userFace);
        dest.writeString(signature);
        dest.writeString(sex);
        dest.writeString(hobby);
        dest.writeString(className);
    }
}
