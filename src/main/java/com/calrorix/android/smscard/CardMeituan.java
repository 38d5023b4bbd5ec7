/*
 * Holds labels for group-purchase voucher cards, where 券号 and 券码 are two forms of the voucher-code
 * label; no getters are defined.
 */
package com.calrorix.android.smscard;

public class CardMeituan extends CardBase {
    public static final String KEY_TYPE = "类型";

    public static final String KEY_VOUCHER = "券号";
    public static final String KEY_VOUCHER_1 = "券码";

    public static final String KEY_REMIND = "提醒";
    public static final String KEY_DIAL = "商家电话";
    public static final String KEY_COUNT = "数量";
    public static final String KEY_DEMAND = "要求";
}
