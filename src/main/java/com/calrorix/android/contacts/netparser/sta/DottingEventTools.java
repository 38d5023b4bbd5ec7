/*
 * Assembles one analytics event from caller values plus device, channel and locale data, and sends
 * it to a server. The event fields go into a fresh RequestParams, and its string form is encrypted
 * with a key built from DataBus.FILE_MASK. The ciphertext is then POSTed synchronously to the
 * given URL. The isDebug flag only chooses which of the two response handlers receives the reply.
 */
package com.calrorix.android.contacts.netparser.sta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.util.Locale;

import org.apache.http.entity.StringEntity;

import com.loopj.android.http.RequestParams;
import unnamed.StringCipher;
import unnamed.StringCipher2;

public class DottingEventTools {

	private final String TAG = "DottingEventTools";
	/**
	 * Static, so one switch turns the two Log.d calls on or off for every instance at once.
	 */
	public static boolean debugLog = false;

	/**
	 * Replaced at the start of every call, so it only ever holds the most recently built event.
	 */
	private RequestParams params;

	/**
	 * App 统计打点事件接口
	 * */
	public void buildRequestParams(Context context, String app, String eventId, String appVersion, String eventCode, String eventDesc, String country, String occurTime,
					String contactId, String phone, boolean isDebug, String url, TextHttpResponseHandler response, TextHttpResponseHandler response2) {

		params = new RequestParams();

		params.put("app", app);
		params.put("k0", eventId);
		params.put("k1", SysInfoUtil.getDeviceId(context)); // 设备 ID
		params.put("k2", "Android");
		params.put("k3", appVersion);
		params.put("k4", eventCode);
		params.put("k5", eventDesc);
		params.put("k6", String.valueOf(DataBus.CID)); // 渠道号
		params.put("k7", Locale.getDefault().getLanguage()); // 语言

		// A caller-supplied country wins, upper-cased with Locale.US so the mapping does not
		// depend on the device locale (e.g. "cn" becomes "CN"). Otherwise the default locale's
		// country is used.
		if (!TextUtils.isEmpty(country)) {
			params.put("k8", country.toUpperCase(Locale.US));// 国家
		} else {
			params.put("k8", Locale.getDefault().getCountry()); // 国家
		}

		params.put("k9", occurTime);
		params.put("k10", SysInfoUtil.getIMEI(context)); // 硬件 imei 号
		// Send time in epoch milliseconds, taken here at build time and kept separate from the
		// caller's occurTime.
		params.put("k11", System.currentTimeMillis() + ""); // 请求时间(milli seconds)
		params.put("k12", contactId);
		params.put("k13", phone);

		SyncHttpClient client = new SyncHttpClient();
		String postParams = null;
		try {
			// 加密
			postParams = StringCipher.encrypt(params.toString(), StringCipher2.buildKey(DataBus.FILE_MASK));
		} catch (Exception e) {
			e.printStackTrace();
			// When encryption throws, nothing is posted and neither handler is called.
			return;
		}
		StringEntity sEntity = null;
		try {
			sEntity = new StringEntity(postParams, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the plain parameters before encryption, then the encrypted form, only while
		// debugLog is set.
		if (debugLog)
			Log.d(TAG, "[build] dotting event statistics params : " + params.toString());
		if (debugLog)
			Log.d(TAG, "[encrypt] dotting event statistics encrypt params : " + postParams);
		// 请求服务器
		if (isDebug) {
			// SyncHttpClient blocks the calling thread until the response has been handed to the
			// chosen handler.
			client.post(context, url, sEntity, null, response);
		} else {
			client.post(context, url, sEntity, null, response2);
		}
	}

}
