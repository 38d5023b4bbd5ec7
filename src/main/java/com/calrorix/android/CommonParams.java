/*
 * Holds fixed user-facing Chinese text for an app download prompt and for an SMS quick-action
 * menu, plus URL and map query templates, all as public static constants with no behaviour of
 * their own.
 */
package com.calrorix.android;

public class CommonParams {

    // 下载对话框相关文本
    public static final String SETUP_APP_DIALOG_TITLE = "您尚未安装 %s ";
    public static final String SETUP_APP_DIALOG_MESSAGE = "是否立即下载最新版 %s ?";
    public static final String CANNEL = "取消";
    public static final String DOWNLOAD = "下载";

    // 短信 快捷菜单 相关文本
    public static final String MENU_SELECT = "请选择";
    public static final String ROBOT_REMIND = "提醒";
    public static final String ROBOT_SMS_REMIND = "短信提醒";
    public static final String ROBOT_EVENT_TIME_ERROR = "提醒时间无效";
    public static final String ROBOT_EVENT_APP_ERROR = "提醒设置失败";
    /**
     * Written as a regular expression alternation of address and place labels, each with a
     * full-width colon and an escaped ASCII colon, so it can match or split on whichever label
     * appears.
     */
    public static final String ROBOT_ADDRESS_KEYWORDS = "地址：|地址\\:|地址是\\:|地址是：|地点是\\:|地点是：|地点：|地点\\:|地址为：|地址为\\:|地点为：|地点为\\:";
    public static final String ROBOT_GOTO_MAP_ERROR = "地址信息不正确";
    public static final String ROBOT_NOR_GEO_APP = "地图程序未安装";
    public static final String ROBOT_BUSINESS_MAP = "地图导航";
    public static final String ROBOT_TIME_REMIND = "时间提醒";
    public static final String SAVE_NUMBER = "保存号码";
    public static final String ROBOT_SEND_EMAIL = "发送邮件";
    public static final String ROBOT_COPY_CODE = "复制验证码";
    public static final String ROBOT_SEARCH_COURIER = "快递查询";

    public static final String ROOOT_CALL = "拨打";
    public static final String ROOOT_OPEN_URL = "打开链接";
    /**
     * This and the six following constants are alternative labels for the same kind of code, one
     * of them in English.
     */
    public static final String VERIFICATION_CODE = "验证码";
    public static final String VERIFICATION_CODE_1 = "验证代码";
    public static final String VERIFICATION_CODE_2 = "校验码";
    public static final String VERIFICATION_CODE_3 = "动态密码";
    public static final String VERIFICATION_CODE_4 = "确认码";
    public static final String VERIFICATION_CODE_5 = "激活码";
    public static final String VERIFICATION_CODE_6 = "confirmation code";
    public static final String SMS_QUICK_REPLY = "快捷回复";
    public static final String SMS_QUICK_UNREG = "一键退订";
    public static final String COPY_TEXT_TO_CLIPBOARD = "已复制";

    /**包名*/
    public static final String OPEN_APP_URL = "http://search.appvendor.example/v1/apk.api?package=%s";
    /** 快递地址 URL */
    public static final String COURIER_ADDRESS_URL = "http://j.shortlink.example/X6-kdcx?nu=%s";
    /** 地址*/
    public static final String MAP_URL = "http://j.shortlink.example/X6-ditu?rep_address=%s";
    /** 地图数据 URL*/
    public static final String MAP_DATA = "geo:0,0?q=";

}
