package unnamed;

import java.util.regex.Pattern;

/**
 * Phone numbers in message text: Chinese mobile numbers, fixed lines with their area code, and
 * service numbers (400/800, 95xxx, 10xxx). One group, the number itself.
 */
public class PhoneNumberPatterns {

    public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile(
            "(?<![\\d.])((?:\\+?86[- ]?)?1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|[48]00-?\\d{3}-?\\d{4}|95\\d{3,4}|10\\d{3})(?![\\d.])");
}
