/*
 * Parcelable category holding a name, a code and a list of CategoryItemModel entries, restored
 * through the Parcel constructor that CREATOR calls.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class CategoryDataModel extends BaseModel {

	/** 栏目名称 **/
	private String name;
	/** 栏目id **/
	private String code;
	/** 目录项数据 **/
	private List<CategoryItemModel> items;
	
	public CategoryDataModel(){
		
	}
	
	/**
	 * Reads name, code, then the item list, mirroring writeToParcel. Null values are kept as null,
	 * and an object is always returned.
	 */
	public CategoryDataModel(Parcel source){
		name = source.readString();
		code = source.readString();
		items = source.createTypedArrayList(CategoryItemModel.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeTypedList(items);
	}
	
	public static final Creator<CategoryDataModel> CREATOR = new Creator<CategoryDataModel>() {

		@Override
		public CategoryDataModel createFromParcel(Parcel source) {
			return new CategoryDataModel(source);
		}

		@Override
		public CategoryDataModel[] newArray(int size) {
			return new CategoryDataModel[size];
		}
	};	
}
