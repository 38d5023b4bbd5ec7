/*
 * Parcelable category with a name and a list of CategoryServiceItem entries.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class CategoryDetailService extends BaseModel {

	/** 栏目名称 **/
	private String name;
	private List<CategoryServiceItem> services;
	
	public CategoryDetailService(){
	}
	
	/**
	 * Reads name, then services, mirroring writeToParcel. Missing values stay null, and an object
	 * is always returned.
	 */
	public CategoryDetailService(Parcel source){
		name = source.readString();
		services = source.createTypedArrayList(CategoryServiceItem.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeTypedList(services);
	}
	
	public static final Creator<CategoryDetailService> CREATOR = new Creator<CategoryDetailService>() {

		@Override
		public CategoryDetailService createFromParcel(Parcel source) {
			return new CategoryDetailService(source);
		}

		@Override
		public CategoryDetailService[] newArray(int size) {
			return new CategoryDetailService[size];
		}
	};	
}
