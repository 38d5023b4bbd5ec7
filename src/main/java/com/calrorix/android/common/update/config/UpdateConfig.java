package com.calrorix.android.common.update.config;

/**
 * Settings of the update module.
 */
public class UpdateConfig {

    public static String sdk_version;
    public static boolean DEBUG = false;
    // 检查更新的间隔（毫秒），服务器可经 update_time.cfg 改写
    public static long UPDATE_INTERVAL_TIME = 28800000L;
}
