package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

/**
 * Catalogue entry with no fields of its own: like BaseModel, it writes nothing to a parcel.
 */
public class ServiceItemModel extends BaseModel {

	public static final Creator<ServiceItemModel> CREATOR = new Creator<ServiceItemModel>() {

		@Override
		public ServiceItemModel createFromParcel(Parcel source) {
			return new ServiceItemModel();
		}

		@Override
		public ServiceItemModel[] newArray(int size) {
			return new ServiceItemModel[size];
		}
	};
}
