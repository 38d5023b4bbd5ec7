package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

/**
 * Catalogue entry with no fields of its own: like BaseModel, it writes nothing to a parcel.
 */
public class HistoryItemModel extends BaseModel {

	public static final Creator<HistoryItemModel> CREATOR = new Creator<HistoryItemModel>() {

		@Override
		public HistoryItemModel createFromParcel(Parcel source) {
			return new HistoryItemModel();
		}

		@Override
		public HistoryItemModel[] newArray(int size) {
			return new HistoryItemModel[size];
		}
	};
}
