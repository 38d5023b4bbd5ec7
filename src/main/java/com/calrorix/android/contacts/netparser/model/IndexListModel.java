/*
 * Parcelable top-level list holding a version number, a title and a list of IndexItemModel
 * entries.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

import java.util.List;

public class IndexListModel extends BaseModel {

	/** 版本信息 **/
	private int version;
	/** 首页标题 **/
	private String title;
	/** 首页项数据 **/
	private List<IndexItemModel> items;
	
	public IndexListModel(){
		
	}
	
	public IndexListModel(int version, String title, List<IndexItemModel> items){
		this.version = version;
		this.title = title;
		this.items = items;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(version);
		dest.writeString(title);
		dest.writeTypedList(items);
	}

	public static final Creator<IndexListModel> CREATOR = new Creator<IndexListModel>() {

		@Override
		public IndexListModel createFromParcel(Parcel source) {
			// Any exception or OutOfMemoryError while reading is printed and turned into a null
			// result, so callers see a failure only as null.
			try {
				int version = source.readInt();
				String title = source.readString();
				List<IndexItemModel> items = source.createTypedArrayList(IndexItemModel.CREATOR);
				// version is an int and cannot be null, so only title and items are checked. A
				// null IndexItemModel element inside items is still accepted.
				return (title==null || items==null) ? null : new IndexListModel(version, title,items);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public IndexListModel[] newArray(int size) {
			return new IndexListModel[size];
		}
	};
	
}
