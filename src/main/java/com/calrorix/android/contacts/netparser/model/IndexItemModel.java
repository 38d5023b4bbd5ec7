/*
 * Parcelable entry for one section, with a name, start and end positions and an item count, read
 * back in the same order they are written.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

public class IndexItemModel extends BaseModel {
	
	/** 栏目名称 **/
	private String name;
	/** 起始 i 值 **/
	private int startPosition;
	/** 结尾 i 值 **/
	private int endPosition;
	/** 栏目项总数 **/
	private int count;
	
	public IndexItemModel(){
		
	}
	
	/**
	 * No relation between startPosition, endPosition and count is checked, so callers must keep
	 * them consistent.
	 */
	public IndexItemModel(String name, int startPosition, int endPosition, int count){
		this.name = name;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.count = count;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeInt(startPosition);
		dest.writeInt(endPosition);
		dest.writeInt(count);
	}

	public static final Creator<IndexItemModel> CREATOR = new Creator<IndexItemModel>() {

		@Override
		public IndexItemModel createFromParcel(Parcel source) {
			String name = source.readString();
			int startPosition = source.readInt();
			int endPosition = source.readInt();
			int count = source.readInt();
			// All three ints are read even when name is null, so the Parcel moves past the whole
			// entry before null is returned.
			return name==null ? null : new IndexItemModel(name, startPosition, endPosition, count);
		}

		@Override
		public IndexItemModel[] newArray(int size) {
			return new IndexItemModel[size];
		}
	};
}
