package com.calrorix.android.smscard;

/**
 * The flight card (main type 07): 航班, 起飞时间, 到达时间, 出发地, 到达地.
 */
@SuppressWarnings("serial")
public class CardPlaneTicket extends CardBase {
}
