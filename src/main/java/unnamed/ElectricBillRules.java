/*
 * Cleans electricity-bill SMS text and then checks the fields extracted from it, through SmsParser
 * hooks that it overrides. prepare removes greetings, footers and fixed phrases from currentText
 * before extraction. selectByCategory moves a day-style 月份 to 抄表时间 for 电费账单 results.
 * removeEmptyFields drops results whose field set is too thin, then runs the 户名, 地址, 月份 and 抄表员
 * validators in that order, with super last. The validators reject by calling clearState; the one
 * exception is a short address with no place suffix, where only 地址 is removed.
 */
package unnamed;

import java.util.List;
import java.util.regex.Pattern;

public class ElectricBillRules extends SmsParser {
    /**
     * Any address containing one of these words is read as sentence text, and matchesFilter then
     * clears the result.
     */
    String[] timeAndPronounWords = {
            "请", "你", "我", "他", "昨天", "明天", "今天", "上午", "中午", "下午", "早上", "晚上"
    };
    /**
     * Place-name endings: an address shorter than three characters keeps its 地址 entry only if it
     * contains one of them.
     */
    String[] addressSuffixes = {"院", "村", "巷", "区", "县", "镇", "村", "乡", "路", "道", "街", "苑", "号", "楼"};
    /**
     * Words that mark a 户名 value as message wording rather than a name; hasKnownKeyword clears the
     * result when any of them appears as a substring.
     */
    String[] customerPhrases = {"您", "方便", "截止", "欠", "电费", "地址", "由于", "我", "客户",   "尊敬",  "编号"};

    public ElectricBillRules(String text) {
        super(text);
        // Assigns the inherited filterPattern a regex alternation of phrases.
        filterPattern = "转出人民币|人民币|江苏农信|手机缴电费|银行客户|发行电费|实施自动停电|营业厅时间调整|电费电量通知单";
    }

    @Override
    protected void selectByCategory(SmsMessage recognizeResult) {
        // Only the first 月份 value is tested. A value ending in 日, such as 5月12日, on a 电费账单 result
        // is re-keyed before super runs, so the base selection sees 抄表时间.
        if (this.fieldMap.containsKey("月份")) {
            String month = this.getFieldValues("月份").get(0);
            RecognizedField choice = this.fieldMap.get("月份");
            if (month.endsWith("日") && recognizeResult != null && recognizeResult.getCode() != null) {
                if ("电费账单".equals(recognizeResult.getCode())) {
                    this.fieldMap.put("抄表时间", choice);
                    this.fieldMap.remove("月份");
                }
            }
        }

        super.selectByCategory(recognizeResult);
    }

    @Override
    protected void prepare() {
        // Spaces are stripped only for messages that name this provincial grid, and before any
        // other pattern is applied.
        if (this.currentText.contains("甘肃电力") || this.currentText.contains("国网甘肃省电力公司")) {
            this.currentText = this.currentText.replaceAll(" ", "");
        }


        // Drops everything from 电费发行时间 to the end of the line; without DOTALL, '.' does not cross
        // line breaks.
        this.currentText = this.currentText.replaceAll("电费发行时间.*", "");
        currentText = currentText.replaceAll("尊敬的客户:您好,", "");
        currentText = currentText.replaceAll("你好", "");
        currentText = currentText.replaceAll("尊敬的客户您好", "");

        currentText = currentText.replaceAll("尊敬的供电客户", "");
        currentText = currentText.replaceAll("尊敬的电力客户", "");
        currentText = currentText.replaceAll("(1/2)", "");
        currentText = currentText.replaceAll("(2/2)", "");
        currentText = currentText.replaceAll("如有疑问.*致电.*咨询.*$", "");
        // Attaches a stray dot to the unit, e.g. 12.元 becomes 12元.
        currentText = currentText.replaceAll("\\.元", "元");

        // When an arrears amount runs straight into a second greeting, e.g. 欠费金额35.5尊敬的用电客户您好, the
        // whole text is replaced by a fixed string, so none of the original content is left for
        // extraction.
        Pattern re = Pattern.compile("欠费金额[0-9]+(?:\\.[0-9]+)?尊敬的用电客户您好");
        if (re.matcher(currentText).find()) {
            currentText = "啊啊啊啊啊";
        }


    }

    @Override
    protected void removeEmptyFields() {
        // A null or empty map has nothing to check.
        if (this.fieldMap == null || this.fieldMap.size() == 0) {
            return;
        } else if (this.fieldMap.size() < 2) {
            clearState();
            return;
        } else if (this.fieldMap.size() == 2) {
            if (fieldMap.containsKey("户号") && fieldMap.containsKey("户名")) {
                clearState();
                return;
            }
            if (fieldMap.containsKey("户号") && fieldMap.containsKey("地址")) {
                clearState();
                return;
            }
            if (fieldMap.containsKey("户号") && fieldMap.containsKey("月份")) {
                clearState();
                return;
            }
            if (fieldMap.containsKey("户号") && fieldMap.containsKey("抄表员")) {
                clearState();
                return;
            }
        } else if (this.fieldMap.size() == 3) {
            if (fieldMap.containsKey("户号") && fieldMap.containsKey("月份") && fieldMap.containsKey("户名")) {
                clearState();
                return;
            }
        }
        // A result that has none of the account or amount keys is emptied directly with
        // fieldMap.clear().
        if (
                !fieldMap.containsKey("户号") && !fieldMap.containsKey("户名") && !fieldMap.containsKey("本期应缴") && !fieldMap.containsKey("欠费金额") && !fieldMap.containsKey("已缴电费") && !fieldMap.containsKey("充值金额")
        ) {
            fieldMap.clear();
        }
        if (
                !fieldMap.containsKey("户号") && !fieldMap.containsKey("本期应缴") && !fieldMap.containsKey("欠费金额") && !fieldMap.containsKey("已缴电费") && !fieldMap.containsKey("充值金额")
        ) {
            fieldMap.clear();
        }
        // Each validator acts only when its own key is present, so a map emptied above passes
        // through them unchanged.
        hasKnownKeyword();
        matchesFilter();
        extractBracketTags();
        findSubCategory();
        super.removeEmptyFields();
    }

    @Override
    protected void checkFields() {
        super.checkFields();
    }

    /**
     * 地址校验：地址不合理时清空识别结果，过短且不含地名后缀时删除地址
     */
    private void matchesFilter() {
        if (this.fieldMap.containsKey("地址")) {
            List<String> addresses = this.getFieldValues("地址");

            // More than one address value is treated as ambiguous and rejects the result.
            if (addresses != null && addresses.size() > 1) {
                this.clearState();
                return;
            } else {
                String address = addresses.get(0);
                if (!TextUtils2.isBracketBalanced(address)) {
                    this.clearState();
                    return;
                }
                // Two consecutive spaces inside the value reject it.
                if (address.contains("  ")) {
                    this.clearState();
                    return;
                }

                if (address.length() < 3) {
                    boolean contains = false;
                    for (String s : addressSuffixes) {
                        if (address.contains(s)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        this.fieldMap.remove("地址");
                    }
                }
                // This test still uses the local copy after a removal. For example, 三天 has two
                // characters and no suffix, so it first loses 地址 and then clears the result here.
                if (address.matches("[一二三五六七八0-9]天")) {
                    this.clearState();
                    return;
                }
                for (String filterStr : timeAndPronounWords) {
                    if (address.contains(filterStr)) {
                        this.clearState();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 月份形如 1-2 时清空识别结果
     */
    private void extractBracketTags() {

        if (this.fieldMap.containsKey("月份")) {
            String month = this.getFieldValues("月份").get(0);

            // matches tests the whole value, so 1-2 is rejected but 12-1 and 1-12 are kept.
            if (month.matches("[0-9]\\-[0-9]")) {
                this.clearState();
                return;
            }
        }
    }

    /**
     * 户名包含某些关键字、过短或有多个值时清空识别结果
     */
    private void hasKnownKeyword() {
        String name;
        if (this.fieldMap.containsKey("户名")) {
            name = this.getFieldValues("户名").get(0);

            // This is a substring test, e.g. 欠费 contains 欠. The loop does not return after a
            // clear, so the length and count checks below still run.
            for (String keyword : customerPhrases) {
                if (name.contains(keyword)) {

                    this.clearState();
                }

            }

            if (name != null && name.length() <= 1) {
                this.clearState();
                return;
            }
            List<String> values = this.getFieldValues("户名");
            // Several 户名 values are treated as ambiguous.
            if (values != null && values.size() > 1) {
                this.clearState();
                return;
            }
        }

    }

    /**
     * 抄表员须为单个 2~3 字的中文人名
     */
    private void findSubCategory() {
        String name;
        if (this.fieldMap.containsKey("抄表员")) {
            name = this.getFieldValues("抄表员").get(0);
            List<String> values = this.getFieldValues("抄表员");
            // The checks run in order: value count, length, all-Chinese, isPersonName,
            // isNoiseWord. The first one that fails clears the result and returns.
            if (values != null && values.size() > 1) {
                this.clearState();
                return;
            }

            // Together with the next check, this admits only lengths 2 and 3.
            if (name != null && name.length() > 3) {
                this.clearState();
                return;
            }
            if (name != null && name.length() <= 1) {
                this.clearState();
                return;

            }
            if (name != null && !TextUtils2.isAllChinese(name)) {
                this.clearState();
                return;
            }
            if (!isPersonName(name)) {
                this.clearState();
                return;
            }
            if (isNoiseWord(name)) {
                this.clearState();
                return;
            }

        }

    }
}
