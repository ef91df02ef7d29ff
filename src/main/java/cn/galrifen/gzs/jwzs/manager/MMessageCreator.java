/*
 * Parcelable creator for MMessage: rebuilds one from a parcel and allocates typed arrays.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.os.Parcel;
import android.os.Parcelable;

class MMessageCreator  implements Parcelable.Creator{

	@Override
	public MMessage createFromParcel(Parcel source) {
		return new MMessage(source);
	}

	@Override
	public MMessage[] newArray(int size) {
		return new MMessage[size];
	}

}
