/*
 * Holds a user's account, profile and presence data and carries it between components as an
 * Android Parcel or through Java serialization. writeToParcel and the Parcel constructor must walk
 * the fields in the same order. presence travels as the ordinal of its UserType, and a null
 * presence is sent as normal.
 */
package cn.galrifen.gzs.jwzs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.galrifen.gzs.jwzs.smack.UserType;

import java.io.Serializable;

public class User implements Parcelable, Serializable {
	/**
	 * These are public, static and non-final, so any code can reassign them for all users of the
	 * class.
	 */
	public static String MODIFY_ACTION = "user_modify";
	public static String IDENTITY_ACTION = "user_identity";

	private String	username;	// 用户名
	private String	realName;	// 真实姓名
	private String	password;
	private String	classNo;	// 班号
	private String	department;	// 系
	private String	major;		// 专业
	private String	enrollmentYear;	// 入学年
	private String	email;		// 邮箱
	private String	phone;		// 联系方式
	private String	address;	// 住址
	private String	signature;	// 签名
	private String	token;
	private UserType presence;
	private int		grade;
	private long timestamp;

	public User() {

	}

	/**
	 * Package-private; reads fifteen values in exactly the order writeToParcel writes them, so a
	 * field added to one must be added at the same place in the other.
	 */
	User(Parcel in) {
		username = in.readString();
		password = in.readString();
		realName = in.readString();
		department = in.readString();
		major = in.readString();
		classNo = in.readString();
		enrollmentYear = in.readString();
		email = in.readString();
		phone = in.readString();
		address = in.readString();
		grade = in.readInt();
		timestamp = in.readLong();
		token = in.readString();
		// Looks up the enum by ordinal, so reordering UserType constants changes what
		// earlier-written parcels decode to, and an out-of-range ordinal throws
		// ArrayIndexOutOfBoundsException.
		presence = UserType.values()[in.readInt()];
		signature = in.readString();
	}

	/**
	 * Sets only the credentials; every other field keeps its default, with presence null and grade
	 * and timestamp 0.
	 */
	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setPresence(UserType presence) {
		this.presence = presence;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getEnrollmentYear() {
		return enrollmentYear;
	}

	public void setEnrollmentYear(String enrollmentYear) {
		this.enrollmentYear = enrollmentYear;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public int getGrade() {
		return grade;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public UserType getPresence() {
		return presence;
	}

	public String getToken() {
		return token;
	}

	public String getSignature() {
		return signature;
	}

	public static final Parcelable.Creator CREATOR = new UserCreator();

	@Override
	public String toString() {
		// Joins twelve fields with spaces, including password and presence; token, grade and
		// timestamp are left out.
		return username + " " + realName + " " + password + " " + department + " " + major + " " + classNo + " " + enrollmentYear + " " + email
				+ " " + phone + " " + address + " " + presence + " " + signature;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the reads in User(Parcel); null strings are accepted by
		// writeString.
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(realName);
		dest.writeString(department);
		dest.writeString(major);
		dest.writeString(classNo);
		dest.writeString(enrollmentYear);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(address);
		dest.writeInt(grade);
		dest.writeLong(timestamp);
		dest.writeString(token);
		// A null presence is written as the ordinal of UserType.normal, so after a round trip it
		// comes back as normal rather than null.
		dest.writeInt(presence == null ? UserType.normal.ordinal() : presence.ordinal());
		dest.writeString(signature);
	}
}
