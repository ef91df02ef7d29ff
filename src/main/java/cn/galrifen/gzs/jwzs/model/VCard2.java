/*
 * Serializable card of string fields describing a user, such as nickname, face, sex, birthday,
 * hobby, signature and introduction. Setters and getters pass references through without checks,
 * and setIntroduce fills the introduce field.
 */
package cn.galrifen.gzs.jwzs.model;

import java.io.Serializable;

public class VCard2 implements Serializable {
    private String userName;//用户名
    private String nickName;//昵称
    private String userFace;//头像
    private String sex;//用户性别
    private String birthday;//用户生日
    private String hobby;//爱好
    private String tempInfo;//临时信息
    private String signature;//用户签名
    private String introduce;//个人介绍

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickName() {
        return nickName;
    }


    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHobby() {
        return hobby;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setIntroduce(String personalIntroduce) {
        this.introduce = personalIntroduce;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Builds a one-line description from all nine fields in a fixed bracketed layout. Null fields
     * appear as the text null, e.g. a card with only sex "m" set shows sex=m and null for the
     * other eight.
     */
    @Override
    public String toString() {
        return "VCard [userName=" + userName + ", tempInfo=" + tempInfo
                + ", birthday=" + birthday + ", nickName=" + nickName
                + ", hobby=" + hobby + ", sex=" + sex
                + ", signature=" + signature
                + ", introduce=" + introduce + ", userFace=" + userFace + "]";
    }
}
