package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

/**
 * Catalogue entry with no fields of its own: like BaseModel, it writes nothing to a parcel.
 */
public class DottingEventItemModel extends BaseModel {

	public static final Creator<DottingEventItemModel> CREATOR = new Creator<DottingEventItemModel>() {

		@Override
		public DottingEventItemModel createFromParcel(Parcel source) {
			return new DottingEventItemModel();
		}

		@Override
		public DottingEventItemModel[] newArray(int size) {
			return new DottingEventItemModel[size];
		}
	};
}
