/*
 * Checks that an SMS reports a balance and normalizes its text. validateInput needs a yuan amount
 * that starts shortly after a balance keyword. formatResult unifies the account character, joins
 * amounts to their currency units and blanks out instructions to text a balance query.
 * extractCore, refine and checkCustom return their input unchanged or report NORMAL.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BalanceSmsParser extends TextAnalyzer {
    /**
     * Digits and dots, an optional space, then 元, unless 套餐 follows, so an amount that is part of
     * a package name such as "38元套餐" does not count.
     */
    private static final Pattern BALANCE_PATTERN = Pattern.compile("[\\d.]+\\s?元(?!套餐)");
    private static final String[] BALANCE_KEYWORDS = new String[] {"余额", "结余"};
    private static final String[][] NORMALIZE_RULES = {
            {"帐", "账"},
            {"(\\d+)\\s(元|RMB|rmb)", "$1$2"},
            {"(手机)?(编辑|发送)短信\"(查询)?余额\"到\\d+", " "}
    };

    public BalanceSmsParser(KeywordIndex keywordIndex) {
        super(keywordIndex);
    }

    @Override
    public ErrorCode2 validateInput(String message, String text) {
        boolean hasMatch = false;
        Matcher matcher = BALANCE_PATTERN.matcher(text);
        if (matcher.find()) {
            // Offset one past the amount's first character; a keyword counts when it starts at
            // most six characters before this offset. For "余额12.5元" the amount starts at 2, index
            // is 3 and 余额 sits at 0, so 3 - 0 = 3 ≤ 6 and the result is NORMAL.
            int index = matcher.start() + 1;
            String subString = text.substring(0, index);
            for(String key : BALANCE_KEYWORDS){
                int lastIndex = subString.lastIndexOf(key);
                if (index - lastIndex <= 6) {
                    hasMatch = true;
                    break;
                }
            }
            if(!hasMatch){
                return ParseErrorCodes.UNCLASSIFIED;
            }
            return ParseErrorCodes.NORMAL;
        }
        return ParseErrorCodes.VALUE_MISSING;
    }

    @Override
    public String extractCore(String message, String text) {
        return text;
    }

    @Override
    public LinkedHashMap<String, String> refine(LinkedHashMap<String, String> coreMap, String message) {
        return coreMap;
    }

    @Override
    public String formatResult(String message, String text) {
        // Each rule is a regex and its replacement, applied in array order to the text the
        // previous rule produced.
        for(String[] rule : NORMALIZE_RULES){
            text = text.replaceAll(rule[0], rule[1]);
        }
        log("▶▶  Normalized Sms: " + text);
        return text;
    }

    @Override
    public ErrorCode2 checkCustom(LinkedHashMap<String, String> coreMap, String message) {
        return ParseErrorCodes.NORMAL;
    }

    // logging is disabled
    private void log(String message) {}
}
