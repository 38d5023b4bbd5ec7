/*
 * Holds the endpoint addresses for a phone-number lookup and reporting service, each built as a
 * host prefix plus an action path. The prefixes and composed URLs are public, mutable statics
 * shared by all callers. The composed values are fixed when the class initialises, so after
 * reassigning any prefix a caller must run updateUrl, or requests keep using the old hosts.
 */
package com.calrorix.android.contacts.netparser;

import android.text.TextUtils;

public class NetEnv {

    public static final boolean DEBUG = false;
    public static final String URL_NUM_ACTION = "phone";
    public static final String URL_NUMS_ACTION = "phones";
    public static final String URL_CLICK_ACTION = "click.action";
    public static final String POST_SMS_ACTION = "upsms";
    public static final String POST_MARK_ACTION = "mark_number";
    public static final String POST_CORRECT_ACTION = "correct_firm_info";
    public static final String POST_SPAM_ACTION = "upload_spam";
    public static final String POST_SIM_ACTION = "sim.do";
    public static final String POST_USSD_MARK_ACTION = "ussd";
    public static final String POST_SPAM_URL_ACTION = "spamurl";

    public static final String J_KEY_CODE = "code";
    public static final String J_KEY_DATA = "data";
    public static final String J_KEY_HEADER = "header";
    /**
     * Not final, unlike the neighbouring limits, so other code can change it at run time; 36*1000
     * evaluates to 36000.
     */
    public static int MAX_CACHE_TIME = 36*1000;
    public static final int MAX_NUMS_PER_REQ = 20;
    public static final String CACHE_CONFIG = "cache.dat";
    public static String URL_PREFIX = "http://api.provider.example/v3/";
    public static String MARK_URL_PREFIX = "http://mark.provider.example/v3/";
    public static String USSD_MARK_URL_PREFIX = "http://110-c.api.provider.example/v4/";
    public static String SPAM_URL_PREFIX =  "http://110-c.api.provider.example/v4/";
    public static String TASK_URL_PREFIX= "http://u2.provider.example/";

    public static String SEARCH_URL = "";

    /**
     * These must stay below the prefix fields because a static initialiser cannot read a field
     * declared later. They are snapshots: reassigning URL_PREFIX alone leaves them unchanged.
     */
    public static String URL_NUM =  URL_PREFIX+URL_NUM_ACTION;
    public static String URL_NUMS = URL_PREFIX+URL_NUMS_ACTION;
    public static String URL_CLICK = URL_PREFIX+URL_CLICK_ACTION;
    public static String POST_SMS = URL_PREFIX+POST_SMS_ACTION;
    public static String POST_MARK_NUMBER = MARK_URL_PREFIX+POST_MARK_ACTION;
    public static String POST_CORRECT_NAME = MARK_URL_PREFIX+POST_CORRECT_ACTION;
    public static String POST_SPAM_BOX = URL_PREFIX+POST_SPAM_ACTION;
    public static String POST_SIM =  URL_PREFIX+POST_SIM_ACTION;
    public static String POST_USSD_MARK_NUMBER = USSD_MARK_URL_PREFIX+POST_USSD_MARK_ACTION;
    public static String POST_SPAM_URL = SPAM_URL_PREFIX+POST_SPAM_URL_ACTION;

    /**
     * Starts as null, so getIndianUrl returns URL_NUM until this is set.
     */
    public static String URL_INDIAN_NUM = null;
    public static String getIndianUrl(){
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the current
        // URL_NUM.
        if (TextUtils.isEmpty(URL_INDIAN_NUM)) {
            return URL_NUM;
        }
        return URL_INDIAN_NUM;
    }
    public static void updateUrl() {
        URL_NUM =  URL_PREFIX+URL_NUM_ACTION;
        URL_NUMS = URL_PREFIX+URL_NUMS_ACTION;
        URL_CLICK = URL_PREFIX+URL_CLICK_ACTION;
        POST_SMS = URL_PREFIX+POST_SMS_ACTION;
        POST_MARK_NUMBER = MARK_URL_PREFIX+POST_MARK_ACTION;
        POST_CORRECT_NAME = MARK_URL_PREFIX+POST_CORRECT_ACTION;
        POST_SPAM_BOX = URL_PREFIX+POST_SPAM_ACTION;
        POST_SIM =  URL_PREFIX+POST_SIM_ACTION;
        POST_USSD_MARK_NUMBER = USSD_MARK_URL_PREFIX+POST_USSD_MARK_ACTION;
        POST_SPAM_URL = SPAM_URL_PREFIX+POST_SPAM_URL_ACTION;
    }
    
    public static boolean ENABLE_SAME_ENCRYPT_KEY = false;

 
}
