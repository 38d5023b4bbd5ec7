/*
 * Checks that an SMS states a fee and tidies its amounts. validateInput requires the first yuan
 * amount, which may contain spaces, to start within six characters after 费, 账单 or 出账. refine trims
 * a trailing dot from ￥ values and formatResult joins a space-separated 元 to its number.
 * extractCore and checkCustom return their input unchanged or report NORMAL.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeeDetailParser extends TextAnalyzer {

    private static final String[] FEE_HEADER = new String[] {"费用明细为"};
    private static final String[] FEE_KEYWORDS = new String[] {"费", "账单", "出账"};
    /**
     * Spaces are allowed inside the run, so a match can begin at the space before the digits.
     */
    private static final Pattern FEE_AMOUNT_PATTERN = Pattern.compile("[\\d\\. ]+元(?!套餐)");

    public FeeDetailParser(KeywordIndex keywordIndex) {
        super(keywordIndex);
        addIgnoredWords(FEE_HEADER);
    }

    @Override
    public ErrorCode2 validateInput(String message, String text) {
        boolean hasMatch = false;
        Matcher matcher = FEE_AMOUNT_PATTERN.matcher(text);
        if (matcher.find()) {
            // For "话费58元" the amount starts at 2, index is 3 and 费 is last found at 1, so 3 - 1 =
            // 2 ≤ 6 and the result is NORMAL.
            int index = matcher.start() + 1;
            String subString = text.substring(0, index);
            for(String key : FEE_KEYWORDS){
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
        for (Map.Entry<String, String> entry : coreMap.entrySet()) {
            String value = entry.getValue();
            // "￥58.00." becomes "￥58.00". Only one trailing dot is removed, and put on an existing
            // key keeps the entry's position.
            if (value.startsWith("￥") && value.endsWith(".")) {
                coreMap.put(entry.getKey(), value.replaceAll("\\.$", ""));
            }
        }
        return coreMap;
    }

    @Override
    public String formatResult(String message, String text) {
        // Pattern and replacement pairs, read two at a time.
        String[] rules = new String[] {"[ ]元", "元"};
        for(int i=0; i<rules.length; i+=2){
            text = text.replaceAll(rules[i], rules[i+1]);
        }
        return text;
    }

    @Override
    public ErrorCode2 checkCustom(LinkedHashMap<String, String> coreMap, String message) {
        return ParseErrorCodes.NORMAL;
    }
}
