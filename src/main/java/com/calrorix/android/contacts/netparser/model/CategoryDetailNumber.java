/*
 * Parcelable category with a name and two lists of CategoryNumberItem entries, kept apart as
 * primary and secondary numbers.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class CategoryDetailNumber extends BaseModel {
	
	/** 栏目名称 **/
	private String name;
	/** 一级号码 **/
	private List<CategoryNumberItem> primaryNumbers;
	/** 二级号码 **/
	private List<CategoryNumberItem> secondaryNumbers;
	
	public CategoryDetailNumber(){
	}
	
	/**
	 * Both lists use the same CREATOR, so only the read order tells them apart. Primary must be
	 * read before secondary, just as writeToParcel writes them.
	 */
	public CategoryDetailNumber(Parcel source){
		name = source.readString();
		// An entry whose label, number or type was null is restored as a null element, because
		// CategoryNumberItem.CREATOR returns null for it.
		primaryNumbers = source.createTypedArrayList(CategoryNumberItem.CREATOR);
		secondaryNumbers = source.createTypedArrayList(CategoryNumberItem.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeTypedList(primaryNumbers);
		dest.writeTypedList(secondaryNumbers);
	}
	
	public static final Creator<CategoryDetailNumber> CREATOR = new Creator<CategoryDetailNumber>() {

		@Override
		public CategoryDetailNumber createFromParcel(Parcel source) {
			return new CategoryDetailNumber(source);
		}

		@Override
		public CategoryDetailNumber[] newArray(int size) {
			return new CategoryDetailNumber[size];
		}
	};	
}
