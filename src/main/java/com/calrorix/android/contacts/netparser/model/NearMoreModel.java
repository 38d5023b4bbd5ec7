/*
 * Parcelable expandable entry holding a title, a count of sub-categories and the list of
 * ServiceItemModel entries for them.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class NearMoreModel extends BaseModel {

	/** 标题   -对应展开的条目**/
	private String title;
	/** 子分类的个数**/
	private int count;
	/** 子分类信息**/
	private List<ServiceItemModel> services;
	
	public NearMoreModel(){}

	/**
	 * count is stored as given and never compared with services.size(), so the two can differ.
	 */
	public NearMoreModel(String title, int count, List<ServiceItemModel> services){
		this.title = title;
		this.count = count;
		this.services = services;
	} 

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeInt(count);
		dest.writeTypedList(services);
	}

	public static final Creator<NearMoreModel> CREATOR = new Creator<NearMoreModel>() {

		@Override
		public NearMoreModel createFromParcel(Parcel source) {
			String title = source.readString();
			int count = source.readInt();
			List<ServiceItemModel> services = source.createTypedArrayList(ServiceItemModel.CREATOR);
			// count is an int and has no null case. A null title or a null services list makes the
			// whole model null.
			return (title==null || services==null) ? null : new NearMoreModel(title, count, services);
		}

		@Override
		public NearMoreModel[] newArray(int size) {
			return new NearMoreModel[size];
		}
	};
}
