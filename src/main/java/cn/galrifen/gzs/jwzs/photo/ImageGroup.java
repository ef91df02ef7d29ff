/*
 * Parcelable folder of image paths: a directory name plus an ordered list of file paths, whose
 * first path serves as the folder's cover. Two groups are equal when their directory names match.
 * A scan can therefore find an existing group by searching with a probe that has only the name
 * set.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImageGroup implements Parcelable {

	private String dirName = "";
	private ArrayList imagePaths = new ArrayList();

	public static final Parcelable.Creator CREATOR = new ImageGroupCreator();

	public ImageGroup() {

	}

	ImageGroup(Parcel in) {
		dirName = in.readString();
		// Reads in the same order writeToParcel writes: the name first, then the path list.
		in.readStringList(imagePaths);
	}

	public String getDirName() {
		return dirName;
	}

	public String getFirstImgPath() {
		// An empty group yields an empty string rather than null.
		return (imagePaths.size() > 0) ? (String) imagePaths.get(0) : "";
	}

	public void addImage(String imgPath) {
		if (imagePaths == null) {
			imagePaths = new ArrayList();
		}
		imagePaths.add(imgPath);
	}

	public void setDirName(String name) {
		dirName = name;
	}

	public int getImageCount() {
		return imagePaths.size();
	}

	public ArrayList getImages() {
		// Returns the live list, so a caller that adds to it changes this group.
		return imagePaths;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageGroup))
			return false;
		ImageGroup group = (ImageGroup) o;
		// Only the directory name decides equality, so groups with different images but the same
		// folder name are equal.
		return dirName.equals(group.dirName);
	}

	@Override
	public String toString() {
		return "ImageGroup [firstImgPath=" + getFirstImgPath() + ", dirName="
				+ dirName + ", imageCount=" + getImageCount() + "]";
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(dirName);
		dest.writeStringList(imagePaths);
	}
}
