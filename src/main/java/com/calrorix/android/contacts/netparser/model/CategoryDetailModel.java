package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

/**
 * Catalogue entry with no fields of its own: like BaseModel, it writes nothing to a parcel.
 */
public class CategoryDetailModel extends BaseModel {

	public static final Creator<CategoryDetailModel> CREATOR = new Creator<CategoryDetailModel>() {

		@Override
		public CategoryDetailModel createFromParcel(Parcel source) {
			return new CategoryDetailModel();
		}

		@Override
		public CategoryDetailModel[] newArray(int size) {
			return new CategoryDetailModel[size];
		}
	};
}
