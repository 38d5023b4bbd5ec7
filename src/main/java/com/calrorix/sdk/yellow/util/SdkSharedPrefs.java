package com.calrorix.sdk.yellow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings kept between runs.
 */
public class SdkSharedPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ted_sdk", Context.MODE_PRIVATE);
    }

    public static boolean isIndianSegmentDataLoaded(Context context) {
        return prefs(context).getBoolean("indian_segment_loaded", false);
    }

    public static void setIndianSegmentDataLoaded(Context context, boolean loaded) {
        prefs(context).edit().putBoolean("indian_segment_loaded", loaded).apply();
    }
}
