/*
 * Rebuilds SearchUser objects from a Parcel for Android's Parcelable mechanism. readFromParcel
 * reads the twelve fields in the order SearchUser.writeToParcel writes them, and createArray backs
 * newArray.
 */
package cn.galrifen.gzs.jwzs.smack;

import android.os.Parcel;
import android.os.Parcelable;

class SearchUserCreator implements Parcelable.Creator {
    public SearchUser createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public SearchUser[] newArray(int size) {
        return createArray(size);
    }

    public SearchUser readFromParcel(Parcel source) {
        SearchUser user = new SearchUser();
        user.setUsername(source.readString());
        user.setNickname(source.readString());
        user.setGname(source.readString());
        user.setEmail(source.readString());
        // The int is an index into UserType.values(); for example, 2 becomes teacher. Any int
        // outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        user.setUserType(UserType.values()[source.readInt()]);
        user.setBirthday(source.readString());
        user.setIntroduce(source.readString());
        user.setUserFace(source.readString());
        user.setSignature(source.readString());
        user.setSex(source.readString());
        user.setHobby(source.readString());
        user.setClassName(source.readString());
        return user;
    }

    public SearchUser[] createArray(int size) {
        return new SearchUser[size];
    }

}
