package com.calrorix.sdk.yellow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings in the app's preferences: the SDK version last run, the number engine's
 * activation flag and whether the Indian number segments were copied.
 */
public class SdkSharedPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ted_sdk", Context.MODE_PRIVATE);
    }

    public static int getTedSdkVersion(Context context) {
        return prefs(context).getInt("sdk_version", 0);
    }

    public static void setTedSdkVersion(Context context, int version) {
        prefs(context).edit().putInt("sdk_version", version).apply();
    }

    public static String getPhoneNumberEngineFlag(Context context) {
        return prefs(context).getString("number_engine_flag", null);
    }

    public static void setPhoneNumberEngineFlag(Context context, String flag) {
        prefs(context).edit().putString("number_engine_flag", flag).apply();
    }

    public static boolean isIndianSegmentDataLoaded(Context context) {
        return prefs(context).getBoolean("indian_segment_loaded", false);
    }

    public static void setIndianSegmentDataLoaded(Context context, boolean loaded) {
        prefs(context).edit().putBoolean("indian_segment_loaded", loaded).apply();
    }
}
