package com.calrorix.android.common.update.config;

/**
 * Settings of the update module.
 */
public class UpdateConfig {

    public static String sdk_version;
    public static boolean DEBUG = false;
    // 检查更新的间隔（毫秒），服务器可经 update_time.cfg 改写
    public static long UPDATE_INTERVAL_TIME = 28800000L;
    // 更新服务器：列出比上次检查更新的文件（测试和示例指向本机的替身服务器）
    public static String UPDATE_URL = "http://u0.update-server.example/update/list";
}
