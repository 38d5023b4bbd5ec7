/*
 * Pickup-notice variant of CardExpress that only redeclares label constants, hiding same-named
 * ones. Inherited getters still use CardExpress's constants, e.g. KEY_ORDER there stays 单号.
 */
package com.calrorix.android.smscard;

public class CardFetchExpress extends CardExpress {

    public static final String KEY_DATE = "取件日期";
    public static final String KEY_TIME = "取件时间";

    public static final String KEY_EXPRESS_TYPE = "快递类型";
    public static final String KEY_ORDER = "快递单号";

    public static final String KEY_TAKE_ADDRESS = "取件地址";
    public static final String KEY_TAKE_NO = "取件序号";

    public static final String KEY_TAKE_PWD = "取件密码";
    public static final String KEY_DIAL = "联系电话";

    public static final String KEY_PROMPT = "提示";

}
