/*
 * Raw Parcelable.Creator for User. createFromParcel delegates to createUser, which calls the
 * User(Parcel) constructor, and newArray returns a User array of the requested size with null
 * elements.
 */
package cn.galrifen.gzs.jwzs.entity;

import android.os.Parcel;
import android.os.Parcelable;

class UserCreator implements Parcelable.Creator {
    public User createUser(Parcel parcel) {
        return new User(parcel);
    }

    public User[] newUserArray(int size) {
        return new User[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createUser(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserArray(size);
    }
}
