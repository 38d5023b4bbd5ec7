/*
 * Keeps one private preferences file behind a lazily created shared instance, and stores three
 * string values in it: cached dotting event JSON, the app start time and collection control JSON.
 * Each getter returns an empty string when its value was never saved.
 */
package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("deprecation")
public class SharedPrefUtil {
	private SharedPreferences preferences;
	private static SharedPrefUtil instance;

	private final String prefsFileName = "spb_cache";
	// dotting
	private final String dottingEventKey = "yp_dotting_event_key";

	private final String appStartTimeKey = "app_start_time";

	private final String collectionControlKey = "exception_control_info";

	private SharedPrefUtil(Context context){
		preferences = context
				.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
	}
	
	/**
	 * The first call's context chooses the preferences object, and later calls return that same
	 * instance without using their argument.
	 */
	public static SharedPrefUtil getInstance(Context context){
		if(instance == null){
			instance = new SharedPrefUtil(context);
		}
		return instance;
	}
	
	// --------------- 上报dotting缓存 --------------------
	public void setDottingEventJson(String json) {
		// Null becomes an empty string, the same value the getter returns when nothing is stored.
		if (json == null) {
			json = "";
		}
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(dottingEventKey, json);
		edit.commit();
	}

	public String getDottingEventJson() {
		return preferences.getString(dottingEventKey, "");
	}
	
	// --------------- APP启动时间 --------------------
	public void setAppStartTime() {
		SharedPreferences.Editor edit = preferences.edit();
		// The time is saved as decimal text of epoch milliseconds, so readers must parse it back
		// to a long.
		edit.putString(appStartTimeKey, System.currentTimeMillis()+"");
		edit.commit();
	}
	
	public String getAppStartTime(){
		return preferences.getString(appStartTimeKey, "");
	}
	
	// --------------- 异常采集控制信息 --------------------
	public boolean setCollectionControlJson(String json) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(collectionControlKey, json);
		// Unlike the other setters, this returns commit's result, which is true only when the
		// value was written to storage.
		return edit.commit();
	}
	
	public String getCollectionControlJson() {
		return preferences.getString(collectionControlKey, "");
	}

}
