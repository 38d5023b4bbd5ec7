/*
 * Integer codes for the kinds of click a message item can trigger, such as submenus, SMS, links,
 * calls, navigation, calendar reminders and verification codes; values run from -1 to 22 and no
 * constant uses 11.
 */
package com.calrorix.android.data;

/**
 * 消息原点的各种点击类型
 */
public class ClickType {
    /**
     * Kept apart from CLICKTYPE_NULL, so -1 and 0 are different codes.
     */
    public static final int INVALID_CLICK_TYPE = -1;
    public static final int CLICKTYPE_NULL = 0;
    public static final int CLICKTYPE_SHOWSUBMENU = 1;
    public static final int CLICKTYPE_SENDSMS = 2;
    public static final int CLICKTYPE_GOTOLINK = 3;
    public static final int CLICKTYPE_CHONGZHI = 4;
    public static final int CLICKTYPE_REPAYMENT = 5;
    public static final int CLICKTYPE_APP = 6;
    public static final int CLICKTYPE_REMIND_EVENT = 7;    //日历提醒行为
    public static final int CLICKTYPE_PHONE = 8;
    public static final int CLICKTYPE_EMAIL = 9; //email with title content
    public static final int CLICKTYPE_ADDRESS_APP = 10;       //打开导航
    public static final int CLICKTYPE_COURIER_SEARCH = 12; //直接查运单结果
    public static final int CLICKTYPE_REDIRECT_114 = 13; //直接跳到114
    public static final int CLICKTYPE_CONTACT_DETAIL = 14;//打开联系人详情
    /**
     * A link code with JSON-format arguments, distinct from the plain link code 3.
     */
    public static final int CLICKTYPE_GOTOLINK_ARG = 15;//链接json格式

    /** 复制动态口令 */
    public static final int CLICKTYPE_COPY_CODE = 16;
    /** 动态口令全屏 */
    public static final int CLICKTYPE_CODE_FULL_SCREEN = 17;

    //一键转发验证码
    public static final int CLICKTYPE_CLIP_CODE = 18;

    //快速回复
    public static final int CLICKTYPE_QUICK_REPLY = 19;
    /**
     * Group form of quick reply, with its own code next to 19.
     */
    public static final int CLICKTYPE_QUICK_REPLY_GROUP = 20;
    //日历提醒
    public static final int CLICKTYPE_DATE_EVENT = 21;
    /**
     * Both phone codes, 8 and 22, exist side by side; so do the calendar codes 7 and 21.
     */
    public static final int CLICKTYPE_PHONE_NUMBER = 22; //click PHONE_NUMBER  action
}
