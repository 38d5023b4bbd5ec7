package com.calrorix.android.message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PhoneNumberPatterns;

/**
 * Text helpers for message bodies.
 */
public class MessageUtils {

	private static final Pattern SIGN_PATTERN = Pattern.compile("^\\s*【([^【】]{1,16})】|【([^【】]{1,16})】\\s*$");

	/**
	 * @return the body without its 【signature】s
	 */
	public static String removeMessageSign(String body) {
		return body == null ? null : body.replaceAll("【[^【】]{1,16}】", "");
	}

	/**
	 * @return the 【signature】 at the start or the end of the body, or null
	 */
	public static String getMessageSign(String body) {
		if (body == null)
			return null;
		Matcher m = SIGN_PATTERN.matcher(body);
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}

	/**
	 * Replaces each phone number with "▲", so that its digits are not read as a date.
	 */
	public static String removePhoneNumber(String body) {
		return body == null ? null : PhoneNumberPatterns.PHONE_NUMBER_PATTERN.matcher(body).replaceAll("▲");
	}
}
