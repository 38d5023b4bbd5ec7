/*
 * Picks the card subclass for an SMS from the main-level type that CardBaseUtils computes for it.
 */
package com.calrorix.android.smscard;

/**
 * 
 *	创建卡片工具类
 *
 */
public class CardbaseFactory {
	/**
	 * 创建卡片，如创建机票卡片
	 */
	public static CardBase creator(String sms) {
		int smsType = CardBaseUtils.getMainLevelType(sms);
		// Plain CardBase is the fallback: any type other than 1, 3, 6, 7, 9, 10 or 15 hits default
		// and returns it, e.g. type 2.
		CardBase cardBase = new CardBase();
		switch (smsType) {
		
		case 7:
			cardBase = new CardPlaneTicket();
			break;
		case 3:
			cardBase = new CardMovie();
			break;
		case 9:
			cardBase = new CardHotel();
			break;
		case 6:
			cardBase = new CardTrain();
			break;
		case 1:
			cardBase = new CardTaxi();
			break;
		case 10:
			cardBase = new CardExpress();
			break;
		case 15:
			cardBase = new CardBank();
			break;

		default:
			break;
		}
		return cardBase;
	}
}
