/*
 * Parcelable creator for MRoster: rebuilds one from a parcel and allocates typed arrays.
 */
package cn.galrifen.gzs.jwzs.manager;

import android.os.Parcel;
import android.os.Parcelable;

class MRosterCreator implements Parcelable.Creator  {

	@Override
	public MRoster createFromParcel(Parcel source) {
		return new MRoster(source);
	}

	@Override
	public MRoster[] newArray(int size) {
		return new MRoster[size];
	}
	

}
