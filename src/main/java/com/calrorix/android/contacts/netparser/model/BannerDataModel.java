/*
 * Holds a named banner group with a URL and a list of banner items, and flattens it into an
 * Android Parcel and back. The write order name, url, items must match the read order in CREATOR,
 * because a Parcel is read strictly in sequence.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class BannerDataModel extends BaseModel {

	private String name;
	private String url;
	/** banner 数据 **/
	private List<BannerItemModel> items;
	
	public BannerDataModel(){}
	
	public BannerDataModel(String name, String url, List<BannerItemModel> items){
		this.name = name;
		this.url = url;
		this.items = items;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// super writes nothing, so the Parcel starts directly with name.
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(url);
		// A null list is written as length -1, which createTypedArrayList reads back as null.
		dest.writeTypedList(items);
	}

	public static final Creator<BannerDataModel> CREATOR = new Creator<BannerDataModel>() {

		@Override
		public BannerDataModel createFromParcel(Parcel source) {
			String name = source.readString();
			String url = source.readString();
			List<BannerItemModel> items = source.createTypedArrayList(BannerItemModel.CREATOR);
			// Any missing field gives null instead of a partial object, so callers of
			// createFromParcel must check for null.
			return (name==null || url==null || items==null) ? null : new BannerDataModel(name, url, items);
		}

		@Override
		public BannerDataModel[] newArray(int size) {
			return new BannerDataModel[size];
		}
	};
}
