/*
 * Parcelable banner entry holding a title, a link, an image URL and a description as four strings.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;

public class BannerItemModel extends BaseModel {
	
	/** banner 标题 **/
	private String title;
	/** banner 链接 **/
	private String link;
	/** 图片 url **/
	private String imageUrl;
	/** 描述 **/
	private String description;
	
	public BannerItemModel(){
		
	}
	
	/**
	 * Reads the strings in the order link, title, imageUrl, description, which must match
	 * writeToParcel. Any of them may come back null, since none is checked.
	 */
	public BannerItemModel(Parcel source){
		link = source.readString();
		title = source.readString();
		imageUrl = source.readString();
		description = source.readString();
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// super writes nothing, so link is the first value in the Parcel.
		super.writeToParcel(dest, flags);
		dest.writeString(link);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(description);
	}
	
	public static final Creator<BannerItemModel> CREATOR = new Creator<BannerItemModel>() {

		@Override
		public BannerItemModel createFromParcel(Parcel source) {
			return new BannerItemModel(source);
		}

		@Override
		public BannerItemModel[] newArray(int size) {
			return new BannerItemModel[size];
		}
	};

}
