/*
 * Normalises a phone number through PhoneUtil, then prefixes the user's city code when the result
 * looks like a bare local number. Empty or null input yields "".
 */
package com.calrorix.android.contacts.netparser.util;

import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.PhoneUtil;

public class PhoneNumberFormat {

	public static String getFormattedNumber(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return "";
		} else {
			phoneNumber = PhoneUtil.getFormatNumber(phoneNumber);
			return addCityCode(phoneNumber);
		}
	}

	/**
	 * A number starting with any of these counts as already complete. Because "0" is listed, every
	 * number with a leading zero is left alone.
	 */
	private final static String[] SPECIAL_PREFIXES = { "+", "0", "400", "800" };

	private static boolean hasSpecialPrefix(String address) {
		boolean isHasSpecialPrefix = false;
		for (String prefix : SPECIAL_PREFIXES) {
			if (address.startsWith(prefix)) {
				isHasSpecialPrefix = true;
				break;
			}
		}
		return isHasSpecialPrefix;
	}

	/**
	 * Example: "96123" (length 5, starts "96") gives true, and "87654321" (length 8, no leading 1
	 * or 9) gives true. "138001" and "9123456" give false.
	 */
	private static boolean isCityNumberLength(String number) {
		boolean isCityNumberLength = false;
		int length = number.length();
		if (length <= 8 && length >= 5 && number.startsWith("96")) {
			isCityNumberLength = true;
		} else if (length <= 8 && length >= 7 && !number.startsWith("1") && !number.startsWith("9")) {
			isCityNumberLength = true;
		}
		return isCityNumberLength;
	}

	/**
	 * Example: city code "010" with "87654321" gives "01087654321". With an empty
	 * DataBus.USER_CITY_CODE the number is returned unchanged.
	 */
	private static String addCityCode(String phoneNumber) {
		if (!hasSpecialPrefix(phoneNumber)) {
			if (isCityNumberLength(phoneNumber)) {
				String cityCode = DataBus.USER_CITY_CODE;
				if (!TextUtils.isEmpty(cityCode)) {
					phoneNumber = cityCode + phoneNumber;
				}
			}
		}
		return phoneNumber;
	}
}
