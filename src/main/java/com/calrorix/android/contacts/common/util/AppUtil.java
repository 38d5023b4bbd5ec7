/*
 * Reads facts about the running app and device from the Android package manager and the
 * connectivity and activity services. Most lookups catch any failure and fall back to a fixed
 * value ("default", -1, "1.0.0") or to the caller's own value, so callers get a usable result
 * instead of an exception. Only the version code is kept in a static field between calls.
 */
package com.calrorix.android.contacts.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import unnamed.StringCipher2;

public class AppUtil {
	
	private static final String TAG = AppUtil.class.getSimpleName();
	
	/**
	 * Starts at 100, and getAppVersionCode treats only values above 100 as cached, so while it
	 * stays at 100 or lower every call queries the package manager again.
	 */
	private static int cachedVersionCode = 100;
	
	/**
	 * 获取应用的签名的MD5值
	 * 
	 * @param context 上下文
	 * @return 应用签名，失败使用default
	 */
	public static String getAppSignMd5(Context context) {
		String s = "default";
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature is hashed. If the package reports none, or the lookup
			// throws into the empty catch, s keeps "default".
			if (signs != null && signs.length > 0)
				s = StringCipher2.md5(signs[0].toByteArray());
		}
		catch (Exception e) {
		}
		// An empty digest from StringCipher2.md5 is also reported as "default".
		if (TextUtils.isEmpty(s))
			s = "default";
		return s;
	}

	public static String getAppKey(Context context) {
		String s = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		String ak = "";
		try {
		    ApplicationInfo appInfo = pm.getApplicationInfo(s, PackageManager.GET_META_DATA);
		    if (appInfo != null && appInfo.metaData != null)
		        ak = appInfo.metaData.getString("com.calrorix.sdk.appkey");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or empty "com.calrorix.sdk.appkey" entry is reported as "default".
		if (TextUtils.isEmpty(ak))
			ak = "default";
		return ak;
	}

	public static int getAppVersionCode(Context context) {
		if (cachedVersionCode > 100)
			return cachedVersionCode;

		String s = context.getPackageName();
		try {
		    PackageInfo info = context.getPackageManager().getPackageInfo(s, PackageManager.GET_CONFIGURATIONS);
		    // Once a version code above 100 is stored here, later calls return it early. If the
		    // lookup throws, the previous value (100 at first) is returned.
		    cachedVersionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedVersionCode;
	}

	public static String getAppVersionName(Context context) {
		// A null context yields null, while a failed lookup yields "1.0.0".
		if (context == null)
			return null;

		String versionName = "1.0.0";
		String packageName = context.getPackageName();
		try {
		    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
		    versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	  
	public static int getNetworkConnectivity(Context context, int currType) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi is checked first, so TYPE_WIFI wins when both networks are connected. When neither
		// is CONNECTED, currType comes back unchanged: for example, -1 returns -1.
		if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)
			return ConnectivityManager.TYPE_WIFI;
		else if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
			return ConnectivityManager.TYPE_MOBILE;
		else
			return currType;
	}

	public static Integer getChannelId(Context context) {
		String s = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		// -1 is returned only when the application info or its meta-data cannot be read. If the
		// meta-data exists but lacks TD_CHANNEL, Bundle.getInt gives 0 instead.
		Integer channel = -1;
		try {
		    ApplicationInfo appInfo = pm.getApplicationInfo(s, PackageManager.GET_META_DATA);
		    if (appInfo != null && appInfo.metaData != null)
		    	channel = appInfo.metaData.getInt("TD_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}
	
	 public static String getCurProcessName(Context context) {
		  int pid = android.os.Process.myPid();
		  ActivityManager activityManager = (ActivityManager) context
		    .getSystemService(Context.ACTIVITY_SERVICE);
		  // Matches this process's pid against the running app processes, and returns null when no
		  // entry matches.
		  for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
		    .getRunningAppProcesses()) {
		   if (appProcess.pid == pid) {
		    return appProcess.processName;
		   }
		  }
		  return null;
	 }
	
}
