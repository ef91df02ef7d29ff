/*
 * Rebuilds CustomCalcGradeActivity.CalcResult objects from a Parcel through that class's Parcel
 * constructor, and allocates typed arrays of them for Parcelable unmarshalling.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Parcel;
import android.os.Parcelable;

class CalcResultCreator implements Parcelable.Creator<CustomCalcGradeActivity.CalcResult> {

	@Override
	public CustomCalcGradeActivity.CalcResult createFromParcel(Parcel in) {
		return new CustomCalcGradeActivity.CalcResult(in);
	}

	@Override
	public CustomCalcGradeActivity.CalcResult[] newArray(int size) {
		return new CustomCalcGradeActivity.CalcResult[size];
	}

}
