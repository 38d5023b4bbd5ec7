/*
 * Carrier card type; its single private array lists used and remaining domestic allowance labels.
 */
package com.calrorix.android.smscard;

/**
 * 运营商
 */
public class CardOperator extends CardBase {
    private static final String[] HIGHLIGHT = new String[]{"已用国内", "剩余国内",};
}
