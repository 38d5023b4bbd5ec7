/*
 * Builds one shared snapshot of device and SIM attributes and serializes it under the keys p1 to
 * p20. getInstance creates the snapshot on first use, and later calls only back-fill an empty
 * device id or a cid of -1 from DataBus. The constructor reads display size and, when deviceConfig
 * is true, phone numbers and subscriber ids from at most two SIM slots. Callers then add network
 * type, channel and coordinates through the setters, and toJson or toString reads them all out.
 */
package unnamed;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {

  private static final String TAG = DeviceInfo2.class.getSimpleName();
  private static DeviceInfo2  instance;

  public static DeviceInfo2 getInstance(Context context) {
    return getInstance(context, true);
  }

  /**
   * deviceConfig only takes effect on the call that creates the instance; every later call ignores
   * it and leaves the SIM fields as they were first read.
   */
  public static DeviceInfo2 getInstance(Context context, boolean deviceConfig) {
    if (instance == null) {
      synchronized (DeviceInfo2.class) {
        if (instance == null) {
          instance = new DeviceInfo2(context, deviceConfig);
        }
      }
    } else {
      // The snapshot can be created before DataBus holds a device id, so each later call retries,
      // asking SysInfoUtil only when DataBus is also empty.
      if (TextUtils.isEmpty(instance.deviceId)) {
        // 未设置
        if (TextUtils.isEmpty(DataBus.DID)) {
          DataBus.DID = SysInfoUtil.getDeviceId(context);
        }
        instance.deviceId = DataBus.DID;
      }
      // A cid of -1 is treated as not yet set and is re-copied from DataBus on each call until it
      // changes.
      if (instance.cid == -1) {
        instance.cid = DataBus.CID;
      }
    }
    return instance;
  }

  /**
   * 获取设备信息
   */
  private DeviceInfo2(Context context, boolean deviceConfig) {
    // Field initializers have already run, so with a null context the instance keeps only the
    // Build, Locale and DataBus defaults and resolution stays null.
    if (context == null) {
      return;
    }
    if (TextUtils.isEmpty(deviceId)) {
      // 未设置
      if (TextUtils.isEmpty(DataBus.DID)) {
        DataBus.DID = SysInfoUtil.getDeviceId(context);
      }
      deviceId = DataBus.DID;
    }
    resolution = getResolution(context);

    /**
     * 是否需要SIM相关信息
     */
    if (!deviceConfig) {
      return;
    }
    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (null == telManager) {
      return;
    }
    // Below API 22 there is no SubscriptionManager, so only the default line's number and
    // subscriber id are read.
    if (sdkVersion < 22) {
      phoneNumber = telManager.getLine1Number();
      subscriberId = telManager.getSubscriberId();
      // mccMnc is the first five characters of the subscriber id, e.g. "123451234567890" gives
      // "12345"; ids shorter than five leave it null.
      if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
        mccMnc = subscriberId.substring(0, 5);
      }
    } else {
      SubscriptionManager smm = SubscriptionManager.from(context);
      if (null == smm) {
        return;
      }
      List<SubscriptionInfo> subscriptionInfos = smm.getActiveSubscriptionInfoList();
      // A null list falls back to the single-line TelephonyManager reads used on old releases.
      if (subscriptionInfos == null) {
        phoneNumber = telManager.getLine1Number();
        subscriberId = telManager.getSubscriberId();
        if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
          mccMnc = subscriberId.substring(0, 5);
        }
        return;
      }

      // Subscriber ids are fetched per subscription id through the reflector. Slot 0 fills the
      // primary fields and mccMnc, slot 1 fills the second fields, and any other slot is skipped.
      TelephonyReflector telephonyReflector = TelephonyReflector.create(telManager);
      for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
        int slotIndex = subscriptionInfo.getSimSlotIndex();
        if (slotIndex == 0) {
          phoneNumber = subscriptionInfo.getNumber();
          subscriberId = (String) telephonyReflector.invoke("getSubscriberId", subscriptionInfo.getSubscriptionId()).getResult();
          if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= "46000".length()) {
            mccMnc = subscriberId.substring(0, "46000".length());
          }
        } else if (slotIndex == 1) {
          secondPhoneNumber = subscriptionInfo.getNumber();
          secondSubscriberId = (String) telephonyReflector.invoke("getSubscriberId", subscriptionInfo.getSubscriptionId()).getResult();
        }
      }
    }
  }

  /**
   * These initializers run when the single instance is built, so locale, build and DataBus values
   * are not refreshed afterwards.
   */
  private String osName       = "android";
  private String deviceId     = DataBus.DID;                 // 设备id
  private String appVersion   = DataBus.APP_VERSION; // p3 应用版本号
  private String channel;                                  // p17 渠道号
  private int    sdkVersion   = android.os.Build.VERSION.SDK_INT;
  private String model        = android.os.Build.MODEL;
  private String manufacturer = android.os.Build.MANUFACTURER;
  private String brand        = android.os.Build.BRAND;
  private String country      = Locale.getDefault().getCountry();    // p18 地区
  private String language     = Locale.getDefault().getDisplayLanguage(); // p19用户语言
  private String phoneNumber;
  private String secondPhoneNumber;
  private String subscriberId;
  private String secondSubscriberId;
  private int    cid          = DataBus.CID;
  /**
   * Coordinates stay 0 until the setters are called.
   */
  private float  latitude     = 0f;
  private float  longitude    = 0f;
  private int    networkType;
  private String resolution;
  @Deprecated
  private String mccMnc;

  /**
   * 获取 json
   */
  public JSONObject toJson() {
    // With org.json, putting a null value removes the key, so unread numbers or ids are left out
    // rather than written as null.
    JSONObject json = new JSONObject();
    try {
      json.put("p1", osName);
      json.put("p2", deviceId);
      json.put("p3", appVersion);
      json.put("p4", sdkVersion);
      json.put("p5", model);
      json.put("p6", manufacturer);
      json.put("p7", phoneNumber);
      json.put("p8", cid);
      // The coordinates go in as strings, latitude first then longitude.
      JSONArray gps = new JSONArray();
      gps.put(Float.toString(latitude));
      gps.put(Float.toString(longitude));
      json.put("p9", gps);
      json.put("p10", networkType);
      json.put("p11", resolution);
      json.put("p12", mccMnc);
      json.put("p13", secondPhoneNumber);
      json.put("p14", subscriberId);
      json.put("p15", secondSubscriberId);
      // p16 is read from DataBus at each call rather than stored in the snapshot.
      json.put("p16", DataBus.USER_CITY_CODE);
      json.put("p17", channel);
      json.put("p18", country);
      json.put("p19", language);
      json.put("p20", brand);
    } catch (JSONException e) {
    }
    return json;

  }

  public void setNetworkType(int networkType) {
    this.networkType = networkType;
  }
  
  
  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setLatitude(float latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(float longitude) {
    this.longitude = longitude;
  }

  private static String getResolution(Context context) {
    android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
    StringBuilder builder = new StringBuilder();
    // Height comes first, e.g. a 1080-wide, 1920-high display gives "1920x1080".
    builder.append(dm.heightPixels).append("x").append(dm.widthPixels);
    return builder.toString();
  }

  @Override
  public String toString() {
    StringBuilder content = new StringBuilder();
    content.append("p1=").append(osName).append("|");
    content.append("p2=").append(deviceId).append("|");
    content.append("p3=").append(appVersion).append("|");
    content.append("p4=").append(sdkVersion).append("|");
    content.append("p5=").append(model).append("|");
    content.append("p6=").append(manufacturer).append("|");
    content.append("p7=").append(phoneNumber).append("|");
    content.append("p8=").append(cid).append("|");
    // Here longitude precedes latitude, the reverse of the p9 array in toJson.
    content.append("p9=").append(longitude).append(":").append(latitude).append("|");
    content.append("p10=").append(networkType).append("|");
    content.append("p11=").append(resolution).append("|");
    content.append("p12=").append(mccMnc).append("|");
    content.append("p13=").append(secondPhoneNumber).append("|");
    content.append("p14=").append(subscriberId).append("|");
    content.append("p15=").append(secondSubscriberId).append("|");
    content.append("p16=").append(DataBus.USER_CITY_CODE).append("|");
    content.append("p17=").append(channel).append("|");
    content.append("p18=").append(country).append("|");
    content.append("p19=").append(language).append("|");
    // Unset fields are printed as the text null and fields are joined by "|", with no trailing
    // separator.
    content.append("p20=").append(brand);
    return content.toString();
  }

  public String getSubscriberId() {
    return subscriberId;
  }
}
