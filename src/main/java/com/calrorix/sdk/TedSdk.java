/*
 * Reports the SDK version as a dotted string, a packed int and a release date, and starts the
 * update module followed by the engines selected with bit flags. isOldVersionLowerThan compares a
 * caller's version string with the number saved in shared preferences, and overwrites that saved
 * number with the current one whenever it returns true.
 */
package com.calrorix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.sdk.customization.CustomRequirementsEngine;
import com.calrorix.sdk.location.Location;
import com.calrorix.sdk.spam.SpamEngine;
import com.calrorix.sdk.yellow.YellowPageEngine;
import com.calrorix.sdk.yellow.util.SdkSharedPrefs;

import unnamed.UpdateManager2;

public class TedSdk {
    private static final int MAIN_VERSION = 13;
    private static final int FEATURE_VERSION = 5;
    private static final int BUILD_VERSION = 11;
    private static final String RELEASE_DATE = "2017-02-13";

    /**
     * Each flag is a separate bit, so callers combine them with |, e.g. INIT_YELLOW_PAGE |
     * INIT_SPAM_ENGINE = 10.
     */
    public static final int INIT_YELLOW_PAGE = 2;
    public static final int INIT_LOCATION = 4;
    public static final int INIT_SPAM_ENGINE = 8;
    public static final int INIT_CUSTOM_ENGINE = 16;

    /**
     * SDK 的版本信息。
     */
    public static String getVersion() {
        // The leading "" makes + join strings instead of adding ints, giving "13.5.11".
        return "" + MAIN_VERSION + "." + FEATURE_VERSION + "." + BUILD_VERSION;
    }

    /**
     * SDK 的版本号（注意：版本号为 int 型，可用于比较新旧版本）。
     */
    public static int getVersionNumber() {
        return getVersionNumber(MAIN_VERSION, FEATURE_VERSION, BUILD_VERSION);
    }

    private static int getVersionNumber(int mainVersion, int featureVersion, int buildVersion) {
        // Packs 13, 5, 11 into 1305011; the ordering holds only while feature stays below 100 and
        // build below 1000.
        return mainVersion * 100000 + featureVersion * 1000 + buildVersion;
    }

    /**
     * 获取发布日期
     */
    public static String getReleaseDate() {
        return RELEASE_DATE;
    }

    /**
     * 判断已保存的版本号是否不高于给定的版本号；若是，则保存当前 SDK 版本号。
     */
    public static boolean isOldVersionLowerThan(Context context, String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // Drops one leading v or V, so "v13.5.11" becomes "13.5.11".
        version = version.startsWith("v") || version.startsWith("V") ? version.substring(1) : version;

        String[] versions = version.split("\\.");
        // Parts beyond the third are ignored.
        if (versions.length < 3) {
            return false;
        }
        // Non-numeric parts make parseInt throw; an equal saved number also counts as true.
        if (getVersionNumber(Integer.parseInt(versions[0]),
                        Integer.parseInt(versions[1]),
                        Integer.parseInt(versions[2])) >= SdkSharedPrefs.getTedSdkVersion(context)) {
            SdkSharedPrefs.setTedSdkVersion(context, getVersionNumber());
            return true;
        }
        return false;
    }

    public static void initialize(Context context, int params){
        // the update module first: the engines' data files register for their updates
        UpdateManager2.init(context, getVersion());
        // Each flag is tested on its own; with params 0 only the update module starts.
        if ((params & INIT_YELLOW_PAGE) == INIT_YELLOW_PAGE) {
            YellowPageEngine.init(context);
        }
        if ((params & INIT_LOCATION) == INIT_LOCATION) {
            Location.init(context);
        }
        if ((params & INIT_SPAM_ENGINE) == INIT_SPAM_ENGINE) {
            SpamEngine.init(context);
        }
        if ((params & INIT_CUSTOM_ENGINE) == INIT_CUSTOM_ENGINE) {
            CustomRequirementsEngine.init(context);
        }
    }
}
