package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

/**
 * Catalogue entry with no fields of its own: like BaseModel, it writes nothing to a parcel.
 */
public class CategoryItemModel extends BaseModel {

	public static final Creator<CategoryItemModel> CREATOR = new Creator<CategoryItemModel>() {

		@Override
		public CategoryItemModel createFromParcel(Parcel source) {
			return new CategoryItemModel();
		}

		@Override
		public CategoryItemModel[] newArray(int size) {
			return new CategoryItemModel[size];
		}
	};
}
