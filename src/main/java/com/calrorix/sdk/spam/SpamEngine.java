package com.calrorix.sdk.spam;

import android.content.Context;

import unnamed.StandaloneBlackList;
import unnamed.UssdConfig;

/**
 * Starts the local spam rules: the standalone black list (loaded, and reloaded when an update
 * brings a new one) and the USSD rules.
 */
public class SpamEngine {

    public static void init(Context context) {
        StandaloneBlackList.getInstance(context).init();
        UssdConfig.INSTANCE.loadConfig(context);
    }
}
