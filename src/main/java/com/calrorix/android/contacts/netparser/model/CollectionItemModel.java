package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

/**
 * Catalogue entry with no fields of its own: like BaseModel, it writes nothing to a parcel.
 */
public class CollectionItemModel extends BaseModel {

	public static final Creator<CollectionItemModel> CREATOR = new Creator<CollectionItemModel>() {

		@Override
		public CollectionItemModel createFromParcel(Parcel source) {
			return new CollectionItemModel();
		}

		@Override
		public CollectionItemModel[] newArray(int size) {
			return new CollectionItemModel[size];
		}
	};
}
