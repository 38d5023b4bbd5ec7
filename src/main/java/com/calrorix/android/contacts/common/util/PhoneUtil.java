package com.calrorix.android.contacts.common.util;

/**
 * Number formatting for look-ups.
 */
public class PhoneUtil {

	/**
	 * Drops separators and the Chinese country code: "+86 138-0013-8000" gives "13800138000".
	 * Other international numbers keep their "+".
	 */
	public static String getFormatNumber(String number) {
		if (number == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if ((c >= '0' && c <= '9') || (c == '+' && sb.length() == 0))
				sb.append(c);
		}
		String s = sb.toString();
		if (s.startsWith("+86"))
			s = s.substring(3);
		else if (s.startsWith("0086"))
			s = s.substring(4);
		else if (s.startsWith("86") && s.length() == 13 && s.charAt(2) == '1')
			s = s.substring(2);
		return s;
	}
}
