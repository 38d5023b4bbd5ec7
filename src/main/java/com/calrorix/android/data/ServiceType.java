/*
 * Integer codes for plugin-centre interaction types; -1 is the default and no constant uses 1.
 */
package com.calrorix.android.data;

/**
 * 定义插件服务中心与插件的交互类型
 */
public class ServiceType {
    public static final int DEFAULT_SERVICE = -1;
    // 提醒类型的接口交互协议
    public static final int REMINDER_SERVICE = 0;
    public static final int CAR_SERVICE = 2;
    public static final int OPEN_APP_SERVICE = 3;

}
