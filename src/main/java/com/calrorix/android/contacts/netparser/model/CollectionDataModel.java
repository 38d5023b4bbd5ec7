/*
 * Parcelable wrapper for the list of CollectionItemModel entries, parcelled as one typed list.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class CollectionDataModel extends BaseModel {

	/** 我的收藏 **/
	private List<CollectionItemModel> items;
	
	public CollectionDataModel(){}
	
	public CollectionDataModel(List<CollectionItemModel> items){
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

	public static final Creator<CollectionDataModel> CREATOR = new Creator<CollectionDataModel>() {

		@Override
		public CollectionDataModel createFromParcel(Parcel source) {
			List<CollectionItemModel> items = source.createTypedArrayList(CollectionItemModel.CREATOR);
			// A list written as null (recorded by writeTypedList as length -1) gives a null model
			// rather than a model with a null list. An empty list still gives a model.
			return items==null ? null : new CollectionDataModel(items);
		}

		@Override
		public CollectionDataModel[] newArray(int size) {
			return new CollectionDataModel[size];
		}
	};
}
