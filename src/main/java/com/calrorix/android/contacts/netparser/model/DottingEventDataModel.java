/*
 * Parcelable wrapper around a list of DottingEventItemModel events, written and read as a single
 * typed list.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class DottingEventDataModel extends BaseModel {

	/** 打点事件详情 **/
	private List<DottingEventItemModel> events;
	
	public DottingEventDataModel(){
		
	}
	
	/**
	 * A null list is kept as null, and an object is always returned.
	 */
	public DottingEventDataModel(Parcel source){
		events = source.createTypedArrayList(DottingEventItemModel.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(events);
	}
	
	public static final Creator<DottingEventDataModel> CREATOR = new Creator<DottingEventDataModel>() {

		@Override
		public DottingEventDataModel createFromParcel(Parcel source) {
			return new DottingEventDataModel(source);
		}

		@Override
		public DottingEventDataModel[] newArray(int size) {
			return new DottingEventDataModel[size];
		}
	};
	
}
