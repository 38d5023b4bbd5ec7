package com.calrorix.android.smscard;

/**
 * 天气卡片类
 */
public class CardWeather extends CardBase {
}
