/*
 * Rebuilds UserInfoActivity.AddFriendConfig objects from a Parcel and supplies typed arrays of
 * them for the Parcelable framework.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Parcel;
import android.os.Parcelable;

class AddFriendConfigCreator implements Parcelable.Creator<UserInfoActivity.AddFriendConfig> {

	@Override
	public UserInfoActivity.AddFriendConfig createFromParcel(Parcel parcel) {
		UserInfoActivity.AddFriendConfig config = new UserInfoActivity.AddFriendConfig();
		// The four strings are read as user id, user name, message and source, and this order must
		// match the order in which they were written.
		config.setUserId(parcel.readString());
		config.setUserName(parcel.readString());
		config.setMessage(parcel.readString());
		config.setSource(parcel.readString());
		return config;
	}

	@Override
	public UserInfoActivity.AddFriendConfig[] newArray(int size) {
		return new UserInfoActivity.AddFriendConfig[size];
	}

}
