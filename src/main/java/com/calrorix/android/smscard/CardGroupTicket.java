/*
 * Group-buying voucher card that only defines label constants on top of CardBase and has no
 * methods of its own.
 */
package com.calrorix.android.smscard;

/**
 * 团购券
 */
public class CardGroupTicket extends CardBase {

    public static final String KEY_CONTENT = "团购内容";
    public static final String KEY_COUNT = "团购数量";

    public static final String KEY_VOUCHER = "团购券码";
    public static final String KEY_PWD = "密码";

    //有效期
    public static final String KEY_EFFECT_TIME = "生效期";
    /**
     * Validity may appear as a start, an end or a single 有效期 label, each kept as its own key.
     */
    public static final String KEY_FAILURE_TIME = "失效期";
    public static final String KEY_VALID_TIME = "有效期";

    public static final String KEY_SERVICE_NUMBER = "客服电话";

    public static final String KEY_CONDITIONS = "团购要求";

    /**
     * KEY_DIAL is the merchant phone, distinct from the customer-service phone above.
     */
    public static final String KEY_DIAL = "商家电话";

    public static final String KEY_CONTENT_PROMPT = "提示";
    public static final String KEY_CONTENT_INFO = "团购详情";



}
