package unnamed;

import java.util.regex.Pattern;

/**
 * Text checks of the standalone parsers and their router.
 */
public class TextUtils2 {
    private static final Pattern MOBILE = Pattern.compile("(?:\\+?86)?1[3-9][0-9]{9}");

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // A personal mobile number (with or without +86), as opposed to a service number.
    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number.replaceAll("[ \\-]", "")).matches();
    }

    // Every ( and [ is closed by its own kind, in order.
    public static boolean isBracketBalanced(String s) {
        StringBuilder open = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == '[') {
                open.append(c);
            } else if (c == ')' || c == ']') {
                if (open.length() == 0 || open.charAt(open.length() - 1) != (c == ')' ? '(' : '[')) {
                    return false;
                }
                open.setLength(open.length() - 1);
            }
        }
        return open.length() == 0;
    }

    public static boolean isAllChinese(String s) {
        return s.matches("[\\u4E00-\\u9FA5]+");
    }
}
