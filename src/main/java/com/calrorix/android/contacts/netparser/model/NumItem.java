/*
 * Holds everything known about one phone number: lookup details, names, markers, menus, deals and
 * related numbers. fromCursor builds an item from a cache row by decrypting and parsing the stored
 * reply, then layers the row's server marker, local marker and custom name on top of it. Readers
 * then pick a name through getDisplayName, a marker through getActiveMarker and deals through
 * getActiveDealItems. isCacheExpired compares the update time, in seconds, with
 * NetEnv.MAX_CACHE_TIME. RelevantNumber can be sent as a Parcelable, while IconData and MarkerData
 * are plain holders.
 */
package com.calrorix.android.contacts.netparser.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.NumManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.CryptoUtils;
import unnamed.MarkerUtils;
import unnamed.NumItemParser;

public class NumItem {
	private static final String TAG = NumItem.class.getSimpleName();

	/**
	 * Parcelable holder of three strings; writeToParcel and the Parcel constructor must keep the
	 * same a, b, c order, because a Parcel is read back by position.
	 */
	public static class RelevantNumber implements Parcelable {
		public String a;
		public String b;
		public String c;

		public RelevantNumber(String a, String b, String c) {
			this.a = a;
			this.b = b;
			this.c = c;
		}

		private RelevantNumber(Parcel in) {
			a = in.readString();
			b = in.readString();
			c = in.readString();
		}

		public static final Creator<RelevantNumber> CREATOR = new Creator<NumItem.RelevantNumber>() {
			@Override
			public RelevantNumber[] newArray(int size) {
				return new RelevantNumber[size];
			}

			@Override
			public RelevantNumber createFromParcel(Parcel source) {
				return new RelevantNumber(source);
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(a);
			dest.writeString(b);
			dest.writeString(c);
		}
	}

	public static class IconData {
		public String a;
		public String b;
		public String c;

		public IconData(String a, String b, String c) {
			this.a = a;
			this.b = b;
			this.c = c;
		}

		public IconData() {
		}
	}

	/**
	 * Marker state for one number. In fromCursor, a is set to 0, b holds the marker text and c
	 * holds MarkerUtils.getMarkerType of that text. d is true when the text equals a fixed
	 * literal, and f and g are set opposite each other: f is true for the server marker and g for
	 * the local one.
	 */
	public static class MarkerData {
		public int a;
		public String b;
		public int c;
		public boolean d;
		public boolean e;
		public boolean f;
		public boolean g = false;

		public MarkerData(int a, String b, int c) {
			this.a = a;
			this.b = b;
			this.c = c;
		}
	}

	private String number;
	private String name;
	private String title;
	private String area;
	private String carrier;
	private String zone;
	private String customName;

	/**
	 * -1 means no status (see hasStatus); 0 together with an updateTime of 0 counts as unset (see
	 * isUnset).
	 */
	private int status;
	/**
	 * Seconds since the epoch, as isCacheExpired compares it against System.currentTimeMillis() /
	 * 1000.
	 */
	private int updateTime;
	private String remark;
	private String source;
	private String[] aliases;
	private float ratings[];
	private float weight;
	private float score;

	private String detail;
	private String summary;

	private String address;
	private String postalCode;

	private int rank;

	private String groupName;
	private String brandName;

	private String iconUrl;
	private boolean verified;

	private IconData iconData;

	private String abbreviation;

	private LinkedList<String> phones;

	private MarkerData serverMarker;
	private MarkerData localMarker;
	private MarkerData defaultMarker;

	private ArrayList<DealItem> dealItems;

	private List<RelevantNumber> relevantNumbers;

	public void setIndex(int index) {
		this.index = index;
	}

	private int index;

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	private boolean enabled = true;
	public String province, city, district;

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
	
	private float distance;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * An empty custom name counts as absent, so "" falls back to name, which may itself be null.
	 */
	public String getDisplayName() {
		if (!TextUtils.isEmpty(customName)) {
			return customName;
		} else {
			return name;
		}
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setAliases(String[] aliases) {
		this.aliases = aliases;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRatings(float[] ratings) {
		this.ratings = ratings;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	private ArrayList<MenuItem> menuItems, secondaryMenuItems, tertiaryMenuItems;

	public void setSource(String source) {
		this.source = source;
	}

	public boolean hasStatus() {
		return status != -1;
	}

	/**
	 * Example: with updateTime 1000, a current time of 1000 + MAX_CACHE_TIME is not expired, but
	 * one second later is, because the test is strictly greater; an updateTime of 0 is expired
	 * whenever now exceeds MAX_CACHE_TIME.
	 */
	public boolean isCacheExpired() {
		long now = System.currentTimeMillis() / 1000;
		return now - updateTime > NetEnv.MAX_CACHE_TIME;
	}

	public void setMenuItems(ArrayList<MenuItem> items) {
		this.menuItems = items;
	}

	public ArrayList<MenuItem> getSecondaryMenuItems() {
		return secondaryMenuItems;
	}

	public void setSecondaryMenuItems(ArrayList<MenuItem> secondaryMenuItems) {
		this.secondaryMenuItems = secondaryMenuItems;
	}

	public ArrayList<MenuItem> getTertiaryMenuItems() {
		return tertiaryMenuItems;
	}

	public void setTertiaryMenuItems(ArrayList<MenuItem> tertiaryMenuItems) {
		this.tertiaryMenuItems = tertiaryMenuItems;
	}

	public void setPhones(LinkedList<String> phones) {
		this.phones = phones;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIconData(IconData iconData) {
		this.iconData = iconData;
	}

	public IconData getIconData() {
		return iconData;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	/**
	 * Priority is server, then default, then local: when server and local markers are both set the
	 * server one wins, and when neither server nor default is set the local marker, possibly null,
	 * is returned.
	 */
	public MarkerData getActiveMarker() {
		if (serverMarker != null) {
			return serverMarker;
		} else if (defaultMarker != null) {
			return defaultMarker;
		}
		return localMarker;
	}

	public MarkerData getDefaultMarker() {
		return defaultMarker;
	}

	public MarkerData getServerMarker() {
		return serverMarker;
	}

	public void setServerMarker(MarkerData serverMarker) {
		this.serverMarker = serverMarker;
	}

	public void setDefaultMarker(MarkerData defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	public MarkerData getLocalMarker() {
		return localMarker;
	}

	public void setLocalMarker(MarkerData localMarker) {
		this.localMarker = localMarker;
	}

	public void setRelevantNumbers(List<RelevantNumber> relevantNumbers) {
		this.relevantNumbers = relevantNumbers;
	}

	public List<RelevantNumber> getRelevantNumbers() {
		return this.relevantNumbers;
	}

	public ArrayList<DealItem> getDealItems() {
		return getActiveDealItems(true);
	}

	/**
	 * With isDetailed true the stored list comes back untouched. Otherwise expired deals are
	 * removed from the stored list itself through the iterator, so the pruning persists for every
	 * later caller, including getDealItems.
	 */
	public ArrayList<DealItem> getActiveDealItems(boolean isDetailed) {
		if (isDetailed) {
			return dealItems;
		}
		// drop deals whose end time passed more than a day ago
		Iterator<DealItem> it = dealItems.iterator();
		while (it.hasNext()) {
			DealItem oneDeal = it.next();
			// getEndTime is treated as seconds, so it is scaled to milliseconds and 86400000 ms
			// (one day) is added; an end time of 1000 s is removed once the clock reaches 1000000
			// + 86400000 = 87400000 ms.
			if (System.currentTimeMillis() >= oneDeal.getEndTime() * 1000 + 86400000) {
				it.remove();
			}
		}
		return dealItems;
	}

	public void setDealItems(ArrayList<DealItem> dealItems) {
		this.dealItems = dealItems;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	// true when a custom name, a server marker or a local marker is set
	public boolean hasAnyMarker() {
		// defaultMarker is not counted here, although getActiveMarker can return it.
		return !TextUtils.isEmpty(customName) || serverMarker != null || localMarker != null;
	}

	public boolean isUnset() {
		return status == 0 && updateTime == 0;
	}

	/**
	 * Expects columns in this order: 0 encrypted reply, 1 status, 2 update time, 3 number, 4
	 * server marker text, 5 custom name, and optionally 6 local marker text. Returns null only
	 * when a non-empty reply fails to parse. An empty reply yields a bare item that holds the
	 * number together with the row's markers, name, status and time.
	 */
	public static NumItem fromCursor(Cursor c) {
		NumItem item = null;
		String json = c.getString(0);
		int status = c.getInt(1);
		int updateTime = c.getInt(2);
		String number = c.getString(3);
		String serverMarker = c.getString(4);
		String customName = c.getString(5);
		String localMarker = null;

		// The column's presence is checked by name but its value is read at position 6, so any
		// query that includes msg must place it seventh.
		if (c.getColumnIndex("msg") != -1) {
			localMarker = c.getString(6);
		}

		if (!TextUtils.isEmpty(json)) {
			// NetEnv.ENABLE_SAME_ENCRYPT_KEY selects which CryptoUtils decoder is applied to the
			// stored reply before parsing.
			json = (NetEnv.ENABLE_SAME_ENCRYPT_KEY) ? CryptoUtils.decryptFileMask(json) : CryptoUtils
					.decryptDefault(json);
			item = NumItemParser.parse(json);
			if (item == null) {
				Log.e("json", "parse error, number: " + number + ", json : " + json);
			} else if (TextUtils.isEmpty(item.getNumber())) {
				item.setNumber(number);
			}
		} else {
			item = new NumItem();
			item.setNumber(number);
		}

		if (item != null) {
			if (!TextUtils.isEmpty(serverMarker)) {
				MarkerData serverMarkerData = new MarkerData(0, serverMarker, MarkerUtils.getMarkerType(serverMarker));
				serverMarkerData.g = false;
				serverMarkerData.f = true;
				serverMarkerData.d = "无标记".equals(serverMarker);
				item.setServerMarker(serverMarkerData);

				// A marker turns a row with no status into status 0 and time 0: -1 and -1 become 0
				// and 0, so hasStatus becomes true and isUnset also becomes true.
				if (status == -1) {
					status = 0;
				}
				if (updateTime == -1) {
					updateTime = 0;
				}
			}

			// Local markers are ignored unless NumManager reports local marking as enabled, so the
			// same row can give different items under different settings.
			if (!TextUtils.isEmpty(localMarker) && NumManager.getInstnace().isLocalMarkEnabled()) {
				MarkerData localMarkerData = new MarkerData(0, localMarker, MarkerUtils.getMarkerType(localMarker));
				localMarkerData.g = true;
				localMarkerData.f = false;
				localMarkerData.d = "无标记".equals(localMarker);
				item.setLocalMarker(localMarkerData);

				if (status == -1) {
					status = 0;
				}
				if (updateTime == -1) {
					updateTime = 0;
				}
			}

			if (!TextUtils.isEmpty(customName)) {
				item.setCustomName(customName);
			}

			// Status and time are written last, so the normalised values from the marker blocks
			// reach the item instead of the raw cursor values.
			item.setStatus(status);
			item.setUpdateTime(updateTime);
		}
		return item;
	}

	/** The server marker's text, kept beside the cached reply (NumberCache's "type" column). */
	public String getCacheTag() {
		return serverMarker == null ? null : serverMarker.b;
	}

	/** The custom name, kept beside the cached reply (NumberCache's "name" column). */
	public String getCacheExtra() {
		return customName;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return this.rank;
	}

	public void markVerified() {
		this.verified = true;
	}

	public boolean isVerified() {
		return this.verified;
	}
}
