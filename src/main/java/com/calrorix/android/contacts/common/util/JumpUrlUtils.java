/*
 * Prepares links before they are opened. It appends tracking and location query parameters, or
 * substitutes rep_* tokens inside a URL with live values. It also converts a coordinate pair
 * between the GD and BD systems the constants refer to, and recognises links on the hosts in
 * HOST_J_TDBEAR_CN and HOST_TEDDYMOBILE_CN. Device and channel values come from the static
 * DataBus.DID and DataBus.CID, and timestamps from System.currentTimeMillis at call time.
 */
package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;

import unnamed.UrlParamEditor;

public class JumpUrlUtils {

	private static final String TAG = JumpUrlUtils.class.getSimpleName();
	
	/**
	 * These names serve twice: addCommonParams uses them as query keys, and replaceCommonParams
	 * uses them as text tokens replaced anywhere in the URL.
	 */
	public static final String REP_LNG_GD = "rep_lng_gd";
	public static final String REP_LAT_GD = "rep_lat_gd";
	public static final String REP_LNG_BD = "rep_lng_bd";
	public static final String REP_LAT_BD = "rep_lat_bd";
	public static final String REP_PHONE = "rep_phone";
	public static final String REP_CITYPY = "rep_citypy";
	public static final String REP_CITYHZ = "rep_cityhz";
	public static final String REP_TIMESTAMP = "rep_timestamp";
	public static final String REP_DEV_ID = "rep_dev_id";
	public static final String TD_BEAR_ID = "tdbear_id";
	public static final String TD_BEAR_CH = "tdbear_ch";
	
	public static final String HOST_J_TDBEAR_CN = "j.shortlink.example";
	public static final String HOST_TEDDYMOBILE_CN = "longlink.example";

	public static String addCommonParams(String url, String lngGd, String latGd, String lngBd, String latBd, String hz, String py) {
		if (TextUtils.isEmpty(url))
			return null;

		StringBuffer sb = new StringBuffer(url);

		if (!url.contains("?")) {
			sb.append("?");
		} else {
			sb.append("&");
		}
		// tdbear_id is appended on every call. Each later key is skipped when its name already
		// appears anywhere in the original URL, and the location and city keys are also skipped
		// when their value is empty.
		sb.append(TD_BEAR_ID+"="+DataBus.DID);

		if (!url.contains(REP_LNG_GD) && !TextUtils.isEmpty(lngGd))
			sb.append("&"+REP_LNG_GD+"="+ lngGd);
		if (!url.contains(REP_LAT_GD) && !TextUtils.isEmpty(latGd))
			sb.append("&"+REP_LAT_GD+"="+ latGd);
		if (!url.contains(REP_LNG_BD) && !TextUtils.isEmpty(lngBd))
			sb.append("&"+REP_LNG_BD+"="+ lngBd);
		if (!url.contains(REP_LAT_BD) && !TextUtils.isEmpty(latBd))
			sb.append("&"+REP_LAT_BD+"="+ latBd);

		if (!url.contains(REP_CITYHZ) && !TextUtils.isEmpty(hz)) 
			sb.append("&"+REP_CITYHZ+"="+hz);
		if (!url.contains(REP_CITYPY) && !TextUtils.isEmpty(py))
			sb.append("&"+REP_CITYPY+"="+py);
		if (!url.contains(TD_BEAR_CH))
			sb.append("&"+TD_BEAR_CH+"="+String.valueOf(DataBus.CID));
		if (!url.contains(REP_TIMESTAMP))
			sb.append("&"+REP_TIMESTAMP+"="+String.valueOf(System.currentTimeMillis()));

			 return sb.toString();
	}

	/** 
	 * 执行变参替换
	 * lngGd		高德经度
	 * latGd		高德纬度
	 * lngBd		百度经度
	 * latBd		百度纬度
	 * hz			汉字 
	 * py			拼音
	 */
	public static String replaceCommonParams(Context context, String url, String lngGd, String latGd, String lngBd, String latBd, String hz, String py) {
		if (TextUtils.isEmpty(url))
			return null;

		String nurl = url;

		// This is plain substring replacement, so every occurrence of a token is replaced, and a
		// token whose value is empty stays in the URL as written.
		if (nurl.contains(REP_LNG_GD) && !TextUtils.isEmpty(lngGd))
			nurl = nurl.replace(REP_LNG_GD, lngGd);

		if (nurl.contains(REP_LAT_GD) && !TextUtils.isEmpty(latGd))
			nurl = nurl.replace(REP_LAT_GD, latGd);

		if (nurl.contains(REP_LNG_BD) && !TextUtils.isEmpty(lngBd))
			nurl = nurl.replace(REP_LNG_BD, lngBd);

		if (nurl.contains(REP_LAT_BD) && !TextUtils.isEmpty(latBd))
			nurl = nurl.replace(REP_LAT_BD, latBd);

		if (nurl.contains(REP_CITYHZ) && !TextUtils.isEmpty(hz))
			nurl = nurl.replace(REP_CITYHZ, hz);

		if (nurl.contains(REP_CITYPY) && !TextUtils.isEmpty(py))
			nurl = nurl.replace(REP_CITYPY, py);

		// The timestamp and device id are filled in whenever their token is present, with no check
		// that the value is empty.
		if (nurl.contains(REP_TIMESTAMP))
			nurl = nurl.replace(REP_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
		
		if (nurl.contains(REP_DEV_ID))
			nurl = nurl.replace(REP_DEV_ID, SysInfoUtil.getDeviceId(context));

		return nurl;
	}

	// 高德坐标系转百度的
	public static final String convertGaodeLatLng2Baidu(double gg_lat, double gg_lng) {
		// Adds small trigonometric corrections to radius and angle, then shifts by fixed offsets.
		// For example, lat 0 and lng 0 give z = 0 and theta = 0.000003, so the result is
		// "0.006,0.0065", with latitude first.
		double x = gg_lng, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * (Math.PI * 3000.0 / 180.0));  
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * (Math.PI * 3000.0 / 180.0));
		double bd_lng = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return bd_lat + "," + bd_lng;
	}

	public static String jumpServer(String url, String lat, String lng) {

		// 读取lat lng 并且使用DataBus.CID作为ch参数

		String latName = "lat";
		String lngName = "lng";

		// Only URLs containing one of the two host strings are rewritten; all others come back as
		// given.
		if (isTeddyURL(url)) {
			try {
				UrlParamEditor urlParamEditor = new UrlParamEditor(url);
				//处理lat 和 lng
				if(!urlParamEditor.hasParam(latName)||!urlParamEditor.hasParam(lngName)||!urlParamEditor.hasValue(latName)||!urlParamEditor.hasValue(lngName)){
					urlParamEditor.putParam(latName,lat);
					urlParamEditor.putParam(lngName,lng);
				}
				urlParamEditor.putParam(TD_BEAR_ID, DataBus.DID);
				urlParamEditor.putParam(TD_BEAR_CH,String.valueOf(DataBus.CID));
				// If parsing or editing throws, the exception is printed and the url passed in is
				// returned.
				url = urlParamEditor.toUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	public static Boolean isTeddyURL(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		boolean flag = false;
		// This is a substring match, so a host string also counts when it appears in a path or
		// query, not only as the host.
		if ((url.indexOf(HOST_TEDDYMOBILE_CN) > -1) || (url.indexOf(HOST_J_TDBEAR_CN) > -1))
			flag = true;
		return flag;
	}

	/**
	 * Recognises only HOST_J_TDBEAR_CN, while isTeddyLongURL below recognises only
	 * HOST_TEDDYMOBILE_CN.
	 */
	public static boolean isTeddyJumpURL(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		boolean flag = false;
		if (url.indexOf(HOST_J_TDBEAR_CN) > -1)
			flag = true;
		return flag;
	}

	public static boolean isTeddyLongURL(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		boolean flag = false;
		if (url.indexOf(HOST_TEDDYMOBILE_CN) > -1)
			flag = true;
		return flag;
	}

}
