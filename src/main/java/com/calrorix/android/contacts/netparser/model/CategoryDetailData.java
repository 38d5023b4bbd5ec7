/*
 * Parcelable wrapper around one list of CategoryDetailModel entries, written and read as a single
 * typed list.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class CategoryDetailData extends BaseModel {

	/** 目录项列表   **/
	private List<CategoryDetailModel> items;
	
	public CategoryDetailData(){
	}

	public CategoryDetailData(Parcel source){
		// A list written as null comes back null, and an empty list comes back as an empty
		// ArrayList.
		items = source.createTypedArrayList(CategoryDetailModel.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(items);
	}
	
	public static final Creator<CategoryDetailData> CREATOR = new Creator<CategoryDetailData>() {

		@Override
		public CategoryDetailData createFromParcel(Parcel source) {
			return new CategoryDetailData(source);
		}

		@Override
		public CategoryDetailData[] newArray(int size) {
			return new CategoryDetailData[size];
		}
	};		
}
