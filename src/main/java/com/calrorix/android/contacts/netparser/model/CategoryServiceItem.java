package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

/**
 * Catalogue entry with no fields of its own: like BaseModel, it writes nothing to a parcel.
 */
public class CategoryServiceItem extends BaseModel {

	public static final Creator<CategoryServiceItem> CREATOR = new Creator<CategoryServiceItem>() {

		@Override
		public CategoryServiceItem createFromParcel(Parcel source) {
			return new CategoryServiceItem();
		}

		@Override
		public CategoryServiceItem[] newArray(int size) {
			return new CategoryServiceItem[size];
		}
	};
}
