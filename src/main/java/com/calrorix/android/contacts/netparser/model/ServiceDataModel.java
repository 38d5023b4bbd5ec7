/*
 * Groups a service's name and URL with its list of ServiceItemModel entries and carries them
 * through a Parcel. writeToParcel writes BaseModel's part first, then the name, the URL and the
 * typed list.
 */
package com.calrorix.android.contacts.netparser.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * multi business data model list
 */
public class ServiceDataModel extends BaseModel {
	private String serviceName;
	private String serviceUrl;
	private List<ServiceItemModel> items;

	public ServiceDataModel() {
	}

	public ServiceDataModel(String name, String url, List<ServiceItemModel> items) {
		super();
		this.serviceName = name;
		this.serviceUrl = url;
		this.items = items;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.serviceName);
		dest.writeString(this.serviceUrl);
		// writeTypedList writes each item through ServiceItemModel's own writeToParcel; the read
		// side uses createTypedArrayList with ServiceItemModel.CREATOR.
		dest.writeTypedList(items);
	}

	public static final Parcelable.Creator<ServiceDataModel> CREATOR = new Creator<ServiceDataModel>() {

		@Override
		public ServiceDataModel createFromParcel(Parcel source) {
			String name = source.readString();
			String url = source.readString();
			ArrayList<ServiceItemModel> items = source
					.createTypedArrayList(ServiceItemModel.CREATOR);

			// If the name, URL or list reads back as null, the result is null rather than a partly
			// filled model.
			return (name == null || url == null || items == null) ? null : new ServiceDataModel(name, url, items);
		}

		@Override
		public ServiceDataModel[] newArray(int size) {
			return new ServiceDataModel[size];
		}
	};
}
