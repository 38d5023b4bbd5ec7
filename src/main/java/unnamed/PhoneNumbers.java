/*
 * Normalizes phone number strings. extractDigits keeps only digits and turns the first '+' into
 * "00". isValidPhoneNumber then checks the result against prefix and length rules. Only if that
 * check passes does stripTrunkPrefix remove a leading "0091" and the leading 0 of an 11-digit
 * number. Numbers that fail the check come back as bare digits, and null or empty input is
 * returned unchanged.
 */
package unnamed;

import android.text.TextUtils;

public class PhoneNumbers {

    public static String normalizePhoneNumber(String phoneNumber) {
        String normalizedPhoneNumber = phoneNumber;
        if (!TextUtils.isEmpty(phoneNumber)) {
            normalizedPhoneNumber = extractDigits(phoneNumber);
            // Example: "+91 98765 43210" becomes "00919876543210" (14 digits, starts "00919"),
            // which is valid and is stripped to "9876543210".
            if (isValidPhoneNumber(normalizedPhoneNumber)) {
                normalizedPhoneNumber = stripTrunkPrefix(normalizedPhoneNumber);
            }
        }
        return normalizedPhoneNumber;
    }

    // Keeps only digits; the first '+' becomes "00".
    public static String extractDigits(final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        } else {
            final String trimmedPhoneNumber = phoneNumber.trim();
            final StringBuilder stripString = new StringBuilder();
            // Stays true until the first '+' is seen, so any later '+' is dropped rather than
            // turned into "00".
            boolean firstPlusFound = true;

            for (int i = 0; i < trimmedPhoneNumber.length(); ++i) {
                char ch = trimmedPhoneNumber.charAt(i);
                if (ch == '+') {
                    if (firstPlusFound) {
                        firstPlusFound = false;
                        stripString.append("00");
                    }
                } else if ('0' <= ch && ch <= '9') {
                    stripString.append(ch);
                }
            }

            return stripString.toString();
        }
    }

    public static String stripTrunkPrefix(String phoneNumber) {
        if (phoneNumber.startsWith("0091")) {
            phoneNumber = phoneNumber.replaceFirst("0091", "");
        }
        // Runs after the "0091" removal, so "009109876543210" (15 digits) becomes "09876543210"
        // (11) and then "9876543210".
        if (phoneNumber.startsWith("0") && phoneNumber.length() == 11) {
            phoneNumber = phoneNumber.substring(1);
        }
        return phoneNumber;
    }

    // Accepts local numbers by leading digit and length, with or without the "0091" international prefix.
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Leading 1 accepts lengths 3 to 8 or exactly 10.
        if (phoneNumber.startsWith("1") && (phoneNumber.length() > 2 && phoneNumber.length() < 9 || phoneNumber.length() == 10)) {
            return true;
        }
        // Leading 2 to 9 accepts lengths 6 to 8 or exactly 10.
        if ((phoneNumber.startsWith("2") || phoneNumber.startsWith("3") || phoneNumber.startsWith("4") ||
                phoneNumber.startsWith("5") || phoneNumber.startsWith("6") || phoneNumber.startsWith("7") ||
                phoneNumber.startsWith("8") || phoneNumber.startsWith("9")) &&
                (phoneNumber.length() > 5 && phoneNumber.length()<9 || phoneNumber.length() == 10)) {
            return true;
        }
        if (phoneNumber.startsWith("0") && phoneNumber.length() == 11) {
            return true;
        }
        // "0091" followed by 0 and ten more digits, the international form of the 11-digit case
        // above.
        if (phoneNumber.startsWith("00910") && phoneNumber.length() == 15) {
            return true;
        }
        // After "0091", a leading 1 accepts 3 to 6 further digits (total 7 to 10) or a 14-digit
        // total.
        if (phoneNumber.startsWith("00911") && (phoneNumber.length() > 6 && phoneNumber.length() < 11 || phoneNumber.length() == 14)) {
            return true;
        }
        // After "0091", a leading 2 to 9 is accepted only at 14 digits, i.e. a ten-digit local
        // part.
        return (phoneNumber.startsWith("00912") || phoneNumber.startsWith("00913") ||
                phoneNumber.startsWith("00914") || phoneNumber.startsWith("00915") ||
                phoneNumber.startsWith("00916") || phoneNumber.startsWith("00917") ||
                phoneNumber.startsWith("00918") || phoneNumber.startsWith("00919"))
                && phoneNumber.length() == 14;
    }
}
