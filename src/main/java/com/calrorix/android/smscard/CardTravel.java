package com.calrorix.android.smscard;

/**
 * 旅游卡片类
 */
public class CardTravel extends CardBase{
}
