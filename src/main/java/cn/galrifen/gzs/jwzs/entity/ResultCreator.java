/*
 * Rebuilds Result objects through Result's Parcel constructor and makes the arrays that Parcelable
 * unpacking asks for.
 */
package cn.galrifen.gzs.jwzs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable CREATOR for Result.
 */
class ResultCreator implements Parcelable.Creator<Result> {

	@Override
	public Result createFromParcel(Parcel in) {
		return new Result(in);
	}

	@Override
	public Result[] newArray(int size) {
		return new Result[size];
	}

}
