/*
 * Normalizes travel-ticket SMS text and cleans extracted field values. The constructor adds a list
 * of known names to knownWords. prepare rewrites currentText by cutting courtesy and instruction
 * tails, blanking cue words, unifying date, time and currency spacing, decoding a few HTML
 * entities and removing promotional notes. checkFields runs the base check and then rewrites the
 * first value of each field.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketSmsNormalizer extends SmsParser {

    public static String ORDER_NO_KEY = "订单号";
    public static String VERIFY_CODE_KEY = "验证码";
    public static String E_TICKET_KEY = "电子票";
    public static String CONSUME_CODE_KEY = "消费码";
    public static String GROUP_CONTENT_KEY = "团购内容";
    public static String USE_DATE_KEY = "使用日期";
    public static String QUANTITY_KEY = "数量";
    public static String VALIDITY_KEY = "有效期";
    public static String PICKUP_PLACE_KEY = "取票地点";
    public static String UNIT_PRICE_KEY = "单价";
    public static String CANCEL_REASON_KEY = "取消原因";
    public static String TICKET_TYPE_KEY = "票型";

    public static String PAYMENT_TIP_KEY = "付款提醒";
    public static String HINT_KEY = "提示";
    public static String DEPARTURE_TIME_KEY = "出发时间";
    public static String BOOKER_NAME_KEY = "预订人";
    public static String PICKUP_TIME_KEY = "取票时间";
    public static String REFUND_ARRIVAL_TIME_KEY = "退款到账时间";
    public static String AMOUNT_KEY = "金额";
    public static String RESERVATION_RETAIN_TIME_KEY = "订单保留时间";
    public static String APPLY_REFUND_AMOUNT_KEY = "申请退款金额";
    public static String RESERVED_PHONE_KEY = "预订手机号";
    public static String PICKUP_CERT_CODE_KEY = "取票凭证码";

    private static Pattern PAREN_BLOCK_PATTERN = Pattern.compile("\\([^\\(\\)]+\\)");
    private static Pattern BRACKET_BLOCK_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static Pattern ANGLE_BLOCK_PATTERN = Pattern.compile("<[^<>]+>");
    private static Pattern BRACE_BLOCK_PATTERN = Pattern.compile("\\{[^\\{\\}]+\\}");

    public TicketSmsNormalizer(String message) {
        super(message);
        // title holds comma-separated names, and each one is also added to knownWords.
        title = "同程旅游,同程网,同程,途牛,途牛网,途牛旅游,途牛旅游网,阿里旅行,阿里旅行·去啊,阿里旅行去啊,阿里旅行网";
        Collections.addAll(knownWords, title.split(","));
    }

    @Override
    public void prepare() {
        // noise1 to noise4 and noise12 to noise14 cut from the cue to the end of the line, because
        // . does not cross a line break; the other patterns cut only the span they match.
        String noise1 = "(?:感谢|欢迎|敬[请表]|您可|祝您|谢谢).*$";
        String noise2 = "(编辑).*$";
        String noise3 = "邀您.*$";
        String noise4 = "若[因要您未已非].*$";
        String noise5 = "如遇";
        String noise6 = "如届时";
        String noise7 = "如行程(变更|变动|取消)?";
        String noise8 = "如需";
        String noise9 = "如有";
        String noise10 = "可在";
        String noise11 = "逾期未支?付.*将被?取消";
        String noise12 = "(?:(?:微信)?(?:关注|绑定?)|可加).*$";
        String noise13 = "(登[陆录]).*$";
        String noise14 = "搜索微信公众号.*$";
        String noise15 = "点击.*服务";
        currentText = currentText.replaceAll(noise1, "");
        currentText = currentText.replaceAll(noise2, " ");
        currentText = currentText.replaceAll(noise3, " ");
        currentText = currentText.replaceAll(noise4, " ");
        // Cue words become as many spaces as they have characters, for example two for 如遇 and
        // three for 如届时, which keeps the surrounding text apart.
        currentText = currentText.replaceAll(noise5, "  ");
        currentText = currentText.replaceAll(noise6, "   ");
        currentText = currentText.replaceAll(noise7, "   ");
        currentText = currentText.replaceAll(noise8, "  ");
        currentText = currentText.replaceAll(noise9, "  ");
        currentText = currentText.replaceAll(noise10, "  ");
        currentText = currentText.replaceAll(noise11, " ");
        currentText = currentText.replaceAll(noise12, "");
        currentText = currentText.replaceAll(noise13, "");
        currentText = currentText.replaceAll(noise14, "");
        currentText = currentText.replaceAll(noise15, "");
        // Collapses the spaces in a date written as "N 年 N 月 N 日" into "N年N月N日".
        String format1 = "([0-9]+) 年 ?([0-9]+) 月 ?([0-9]+) ?日";
        currentText = currentText.replaceAll(format1, "$1年$2月$3日");
        String format2 = "([0-9]+月) ([0-9]+日)";
        currentText = currentText.replaceAll(format2, "$1$2");
        // Puts a space between a date and a time written together, so "yyyy-mm-ddHH:MM:SS" becomes
        // "yyyy-mm-dd HH:MM:SS".
        String format3 =
                "([0-9]{4})-([0-9]{2})-([0-9]{2})([0-9]{2}):([0-9]{2}):([0-9]{2})";
        currentText = currentText.replaceAll(format3, "$1-$2-$3 $4:$5:$6");
        // "12 元" becomes "12元".
        String formatRmb = "(?<=[0-9]) 元";
        currentText = currentText.replaceAll(formatRmb, "元");
        currentText = currentText.replaceAll("景区景区", "景区");
        // 的订单 is blanked unless 号, 将 or 会 follows it, and the next line replaces 入园截止时间为 with
        // seven spaces, one per character.
        currentText = currentText.replaceAll("的订单(?![号将会])", "   ");
        currentText = currentText.replaceAll("入园截止时间为", "       ");
        currentText = currentText.replaceAll("将被?取消", "    ");
        // The semicolon is optional, so "&quot" without it is decoded too.
        currentText = currentText.replaceAll("&quot;?", "\"");
        currentText = currentText.replaceAll("&lt;?", "<");
        currentText = currentText.replaceAll("&gt;?", ">");
        // Drops parenthesized flash-sale notes ending in 开抢 or 抢购, then quantity limits such as
        // "(限量100张)", then gift notes with or without braces.
        String formatRmb1 = "\\([^\\(\\)]+(开抢|抢购)\\)";

        currentText = currentText.replaceAll(formatRmb1, "");

        formatRmb1 = "\\(限量\\d+(张|个|套|份)?\\)";

        currentText = currentText.replaceAll(formatRmb1, "");

        formatRmb1 = "\\{?订票就?送礼品\\}?";

        currentText = currentText.replaceAll(formatRmb1, "");
        // Prints the rewritten text to standard output.
        System.out.println("NEW SMS : " + currentText);
    }

    @Override
    public void checkFields() {
        super.checkFields();
        // Assumes each field has at least one value; only the first value is rewritten, in place
        // in the field's list.
        for (Map.Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
            RecognizedField choiceValues = entry.getValue();
            List<String> list = choiceValues.getValues();
            String node = list.get(0);
            node = isBlocked(node);
            // Brackets are handled first, then trailing characters, then whitespace, so a trailing
            // comma followed by a space, as in "abc, ", survives as "abc,".
            list.set(0, parseExtractor(matchesKnownWord(node)));
        }
    }

    private String isBlocked(String string) {
        // Handles parentheses, square brackets, angle brackets and braces in that order, each with
        // its own pattern.
        string = stripNested(string, PAREN_BLOCK_PATTERN, "\\(|\\)");
        string = stripNested(string, BRACKET_BLOCK_PATTERN, "\\[|\\]");
        string = stripNested(string, ANGLE_BLOCK_PATTERN, "<|>");
        return stripNested(string, BRACE_BLOCK_PATTERN, "\\{|\\}");
    }

    /**
     * Keeps each non-empty bracket pair with no bracket of the same type inside, and deletes every
     * other bracket character of that type, recursing on the text before and after the first kept
     * pair. For "A(B)C)" the pair "(B)" stays and "C)" loses its stray parenthesis, giving
     * "A(B)C". "()" has nothing inside, so both characters are deleted.
     */
    private String stripNested(String string, Pattern pattern, String normal) {
        StringBuilder builder = new StringBuilder();
        Matcher parenMatcher = pattern.matcher(string);
        if (parenMatcher.find()) {
            int begin = parenMatcher.start();
            int end = parenMatcher.end();
            String prefix = string.substring(0, begin);
            String postfix = string.substring(end, string.length());
            prefix = stripNested(prefix, pattern, normal);
            postfix = stripNested(postfix, pattern, normal);
            builder.append(prefix);
            builder.append(parenMatcher.group());
            builder.append(postfix);
        } else {
            string = string.replaceAll(normal, "");
            builder.append(string);
        }
        return builder.toString();
    }

    private String matchesKnownWord(String string) {
        // Drops only one trailing comma or hyphen per call.
        if (string.endsWith(",") || string.endsWith("-")) {
            string = string.substring(0, string.length() - 1);
        } else if (string.endsWith(")景区") || string.endsWith("]景区")) {
            String subString = string.substring(0, string.length() - 2);
            if (subString.contains("景区")) {
                string = subString;
            }
        }
        return string;
    }

    private String parseExtractor(String string) {
        return string.trim();
    }

    /**
     * Empty override, so calling it leaves the fields as they are.
     */
    @Override
    public void removeEmptyFields() {}

}
