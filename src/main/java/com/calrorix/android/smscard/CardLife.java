/*
 * Lists the labels a utility or household-service card may carry, such as account number 户号,
 * amount, fault and area; unlike CardHotel it defines no getters or toString.
 */
package com.calrorix.android.smscard;

public class CardLife extends CardBase {
    /**
     * 明细
     */
    public static final String KEY_DETAIL = "明细";
    public static final String KEY_REMIND = "提醒";
    public static final String KEY_HOUSE_NUMBER = "户号";
    public static final String KEY_AMOUNT = "金额";
    public static final String KEY_UNIT = "单位";
    public static final String KEY_CUSTOMER_SERVICE = "客服";
    public static final String KEY_CUSTOM = "客户";
    public static final String KEY_NO = "编号";
    public static final String KEY_STATUS = "状态";
    public static final String KEY_TYPE = "类型";
    public static final String KEY_FAULT = "故障";
    public static final String KEY_AREA = "区域";
}
