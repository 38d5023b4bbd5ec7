package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device ids and network state; each read that the system refuses gives "" (or false).
 */
public class SysInfoUtil {

	public static String getDeviceId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return TextUtils.isEmpty(id) ? "" : id;
	}

	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getImei();
		} catch (Exception e) {
		}
		return TextUtils.isEmpty(imei) ? "" : imei;
	}

	public static String getPhoneNumber(Context context) {
		String number = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (Exception e) {
		}
		return TextUtils.isEmpty(number) ? "" : number;
	}

	public static boolean isWifiConnected(Context context) {
		try {
			return AppUtil.getNetworkConnectivity(context, -1) == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			return false;
		}
	}
}
