/*
 * Describes one listing whose id, kind, level, title and count are fixed at construction.
 * Description, phone, address, priority and update time are set afterwards through setters.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YellowPageData implements Parcelable {

	private int id;
	private int kind;
	private int level;
	private String title;
	private int count;

	public YellowPageData(int _id, int _kind, int _level, String _title, int _count) {
		this.id = _id;
		this.kind = _kind;
		this.level = _level;
		this.title = _title;
		this.count = _count;
	}

	/**
	 * The only way to set verified, as it has no setter; the five-argument constructor leaves it
	 * false.
	 */
	public YellowPageData(boolean verified, int _id, int _kind, int _level, String _title, int _count) {
		this(_id, _kind, _level, _title, _count);
		this.verified = verified;
	}

	/**
	 * Leaves the numbers at 0, title null and verified false, while desc still starts as the empty
	 * string.
	 */
	public YellowPageData() {
		super();
	}

	public int getId() {
		return this.id;
	}

	public int getKind() {
		return this.kind;
	}

	public int getLevel() {
		return this.level;
	}

	public String getTitle() {
		return this.title;
	}

	public int getCount() {
		return this.count;
	}

	public void setDesc(String _desc) {
		this.desc = _desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Starts as "", so getDesc never returns null unless setDesc is given null.
	 */
	private String desc = "";
	private String phone;
	private String address;
	private boolean verified;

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

	public boolean isVerified() {
		return verified;
	}

	private int priority;

	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	private long updateTime;

	public long getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(long time) {
		this.updateTime = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
