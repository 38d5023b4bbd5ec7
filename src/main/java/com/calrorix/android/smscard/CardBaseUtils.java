package com.calrorix.android.smscard;

/**
 * Reads card type codes.
 */
public class CardBaseUtils {

	/**
	 * @return the main type, the first two hex digits of the code ("0FFF01FF" gives 15), or -1
	 */
	public static int getMainLevelType(String code) {
		try {
			return Integer.parseInt(code.substring(0, 2), 16);
		} catch (Exception e) {
			return -1;
		}
	}
}
