package com.calrorix.sdk.spam;

import android.content.Context;

import unnamed.UssdConfig;

/**
 * Starts the local spam rules: the USSD rules.
 */
public class SpamEngine {

    public static void init(Context context) {
        UssdConfig.INSTANCE.loadConfig(context);
    }
}
