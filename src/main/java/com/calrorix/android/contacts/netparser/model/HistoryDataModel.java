/*
 * Parcelable wrapper for the list of HistoryItemModel entries.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class HistoryDataModel extends BaseModel {

	/** 历史记录列表 **/
	private List<HistoryItemModel> items;
	
	public HistoryDataModel(){
		
	}

	public HistoryDataModel(List<HistoryItemModel> items){
		this.items = items;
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

	public static final Creator<HistoryDataModel> CREATOR = new Creator<HistoryDataModel>() {

		@Override
		public HistoryDataModel createFromParcel(Parcel source) {
			List<HistoryItemModel> items = source.createTypedArrayList(HistoryItemModel.CREATOR);
			// Returns null when the list was written as null. An empty list still gives a model
			// with no items, so the two cases stay distinct.
			return items==null ? null : new HistoryDataModel(items);
		}

		@Override
		public HistoryDataModel[] newArray(int size) {
			return new HistoryDataModel[size];
		}
	};
	
}
