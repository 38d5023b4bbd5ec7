/*
 * Parcelable phone-number entry holding a number, a display label and a type as strings.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

public class CategoryNumberItem extends BaseModel {
	
	/** 号码   **/
	private String number;
	/** 显示标签   **/
	private String label;
	/** 类型   **/
	private String type;
	
	public CategoryNumberItem(){
	}
	
	public CategoryNumberItem(String label, String number, String type){
		this.label = label;
		this.number = number;
		this.type = type;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written in the order label, number, type, which differs from the field order. CREATOR
		// reads them back in this same order.
		dest.writeString(label);
		dest.writeString(number);
		dest.writeString(type);
	}

	public static final Creator<CategoryNumberItem> CREATOR = new Creator<CategoryNumberItem>() {

		@Override
		public CategoryNumberItem createFromParcel(Parcel source) {
			String label = source.readString();
			String number = source.readString();
			String type = source.readString();
			// If any of the three strings is null, the whole item becomes null. For example, an
			// entry without a type is dropped instead of being restored with a null type.
			return (label==null || number==null || type==null) ? null : new CategoryNumberItem(label, number, type);
		}

		@Override
		public CategoryNumberItem[] newArray(int size) {
			return new CategoryNumberItem[size];
		}
	};	
}
