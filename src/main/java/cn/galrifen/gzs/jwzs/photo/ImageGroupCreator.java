/*
 * Parcelable.Creator that rebuilds ImageGroup objects through the package-private Parcel
 * constructor and makes typed ImageGroup arrays.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.os.Parcel;
import android.os.Parcelable;

class ImageGroupCreator implements Parcelable.Creator {

	public ImageGroup createImageGroup(Parcel p) {
		return new ImageGroup(p);
	}

	public ImageGroup[] newImageGroupArray(int size) {
		return new ImageGroup[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createImageGroup(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newImageGroupArray(size);
	}
}
