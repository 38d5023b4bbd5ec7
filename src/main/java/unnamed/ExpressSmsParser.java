/*
 * Specializes the SMS parser for express-delivery messages. The constructor sets a regex of
 * exception phrases as filterPattern and adds each courier name from the comma-separated title to
 * knownWords. prepare rewrites doubled or variant phrases in currentText, removeEmptyFields then
 * runs a fixed sequence of checks over the extracted fieldMap, and checkFields strips commas from
 * the pickup address before delegating. The private checks call clearState when a field has
 * several values, a bad length or disallowed characters; some fields are instead dropped or
 * trimmed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ExpressSmsParser extends SmsParser {

    /**
     * findSubCategory rejects any pickup address that contains one of these words anywhere, e.g.
     * "明天下午" because it contains "明天".
     */
    String[] addressNoiseWords = new String[]{"请", "你", "我", "他", "昨天", "明天", "今天", "上午", "中午",
            "下午", "早上", "晚上"};

    /**
     * matchesKnownWord accepts a name containing any of these anywhere, before any other name
     * check runs.
     */
    String[] titleSuffixes = new String[] {"经理", "先生", "女士"};

    /**
     * matchesKnownWord accepts a name only when it equals one of these exactly.
     */
    String[] receiverRoles = new String[] {"本人", "代理点", "前台", "同事", "唯品会", "保安", "门卫", "物业", "单位收发章"};

    public ExpressSmsParser(String contents) {
        super(contents);

        this.filterPattern =
                "0Q群cc邮储银行|客户拒收|有待进一步核实|接货|请中午[0-9\\:\\-]+到[\\u4e00-\\u9fa5]+或[0-9\\:\\-]+到[\\u4e00-\\u9fa5]+取快递|已签收" +
                        "并返单|客户拒付|交通违法业务|地址错误且无法联系|您不在单标收方地址|电话无法接通|地址无法查找收件人" +
                        "|电话无法接通|无法进入收件地址|不在单标收方地址|未能找到您|不取走按拒收返走|无法进入您所提供的派件地" +
                        "|登录密码|客户信息|未能找到您|自助下单|安装服务|更改地址|已签收.*尽快来取|转运单号" +
                        "|续送|超区|未联系上|延迟|请.*见谅|将放置于|将在.*到达|将再次|隔日|退货|超期|未取|退回" +
                        "|第二批|未取|公司规定|拒收|未派送成功|交由|自动上报|不方便收件|取消|优惠券";

        title = "百世汇通,云喇叭,中国邮政,京东,顺丰速运,中国邮政,中国邮政速递物流," +
                "唯品会,申通快递,天天快递,圆通速递,中通快递,德邦,百世快递,速递易,德邦物流," +
                "宅急送,日日顺乐家,德邦快递,快递信,好递,菜鸟驿站,邮储银行,新邦物流,长通物流," +
                "天地华宇,如风达,佳吉快运,广东省邮政速递,宇鑫物流,圆通,上海富友,袁花中通快递,淘宝网,福建邮政速递";

        // Splitting on commas adds each courier name to knownWords as its own entry.
        Collections.addAll(knownWords, title.split(","));
    }

    @Override
    protected void selectByCategory(SmsMessage address) {
        super.selectByCategory(address);
    }

    @Override
    protected void prepare() {
        // This must run before the "签收签收" rewrite: otherwise "由已签收签收" would first become "由已签收"
        // and keep the leading "由".
        currentText = currentText.replaceAll("由已签收签收", "已签收");
        // Collapses "收代收" to "代收", e.g. "门卫收代收" becomes "门卫代收".
        currentText = currentText.replaceAll("收代收", "代收");
        currentText = currentText.replaceAll("他人收", "");
        currentText = currentText.replaceAll("签收签收", "签收");
        currentText = currentText.replaceAll("⑥", "6");
        currentText = currentText.replaceAll("快递员电话", "电话");
    }

    /**
     * 校验并清理已提取的字段，不合规时清空解析结果
     */
    @Override
    protected void removeEmptyFields() {
        // With no fields there is nothing to check, and super.removeEmptyFields is skipped too.
        if (fieldMap == null || fieldMap.size() == 0) {
            return;
        }

        // A single extracted field is not enough for a result, so the state is cleared.
        if (fieldMap.size() < 2) {
            clearState();
            return;
        }

        if (fieldMap.containsKey("签收人") && "".equals(getFieldValues("签收人").get(0))) {
            fieldMap.remove("签收人");
        }

        if (fieldMap.containsKey("快递状态")) {
            String stateValue = getFieldValues("快递状态").get(0);
            // replace removes every comma, not just the last, e.g. "派送中,已到," becomes "派送中已到".
            if (stateValue.endsWith(",")) {
                stateValue = stateValue.replace(",", "");
                getFieldValues("快递状态").set(0, stateValue);
            }
        }

        // Duplicates are removed before the single-value checks below, so ["123","123"] becomes
        // ["123"] and passes instead of clearing the state.
        spacesOf("联系电话");
        spacesOf("快递状态");
        spacesOf("提示");
        spacesOf("取件地址");

        parseExtractor("快递单号");
        parseExtractor("联系电话");
        parseExtractor("提示");

        matchesKnownWord("收件人");
        matchesKnownWord("派件员");
        matchesKnownWord("发件人");
        matchesKnownWord("签收人");

        // Address, tip, time, express number and pickup credential checks run in this order; each
        // calls clearState on failure and the sequence continues.
        findSubCategory();
        hasKnownKeyword();
        isBlocked("取件时间");
        isBlocked("签收时间");
        isBlocked("派件时间");
        matchesFilter();
        extractBracketTags();
        if (fieldMap.containsKey("联系电话")) {
            String phone = getFieldValues("联系电话").get(0);
            // A phone shorter than five characters is dropped rather than clearing the whole
            // result.
            if (phone != null && phone.length() < 5) {
                fieldMap.remove("联系电话");
            }
        }
        // A pickup reminder without a pickup address is cleared.
        if (result.getSubCategory() != null && result.getSubCategory().equals("取件提醒")) {
            if (!fieldMap.containsKey("取件地址")) {
                clearState();
                return;
            }
        }
        super.removeEmptyFields();
    }

    /**
     * 快递单号解析出一个
     */
    private void matchesFilter() {
        // The express number must be a single value at least two characters long.
        if (fieldMap.containsKey("快递单号")) {
            List<String> values = getFieldValues("快递单号");
            if (values != null && values.size() > 1) {
                clearState();
                return;
            }
            String expressNo = getFieldValues("快递单号").get(0);
            if (expressNo.length() < 2) {
                clearState();
                return;
            }
        }
    }

    /**
     * 取件凭证要解析出一个，且需符合凭证格式
     */
    private void extractBracketTags() {
        // The pickup credential must be a single value that is either a code of uppercase letters
        // and digits or ends with a document word.
        if (fieldMap.containsKey("取件凭证")) {
            List<String> values = getFieldValues("取件凭证");
            if (values != null && values.size() > 1) {
                clearState();
                return;
            } else {

                String boxNo = getFieldValues("取件凭证").get(0);
                // Spaces are removed only for matching; the stored value keeps them, e.g. "A 12"
                // is tested as "A12" and accepted.
                boxNo = boxNo.replaceAll(" ", "");
                String capPattern = "[0-9A-Z]{2,}";
                // Matches values ending in a document word, e.g. "凭身份证" or "取件短信".
                String otherPattern = ".*(?:[证原]件|卡|短信|复印件|身份证)$";
                if (boxNo.matches(capPattern)) {
                    return;
                } else if (!boxNo.matches(otherPattern)) {
                    clearState();
                    return;
                }
            }
        }
    }

    /**
     * 时间字段只能解析出一个，且只能由时间相关的字词组成
     * @param key
     */
    private void isBlocked(String key) {
        // A time field must be one value of at least three characters built only from time words,
        // digits, ':', '-', '/' and spaces.
        if (fieldMap.containsKey(key)) {
            List<String> values = getFieldValues(key);
            if (values != null && values.size() > 1) {
                clearState();
                return;
            }
            String time = values.get(0);
            if (time == null || time.length() < 3) {
                clearState();
                return;
            }
            if (time == null || time.contains(",")) {
                clearState();
                return;
            }
            if (time == null || time.contains(".")) {
                clearState();
                return;
            }
            if (time == null || time.contains("[")) {
                clearState();
                return;
            }
            // "明天10:00" passes; "3天" fails, already at the length check, since it has two
            // characters.
            if (!time.matches("[天周今明后两一二三四五六七八九十内之前早晚上中下午年月日时分至点小前后半到0-9\\:\\-\\/ ]{3,}")) {
                clearState();
                return;
            }

        }
    }

    /**
     * 提示只能解析出一个，去掉末尾的逗号
     */
    private void hasKnownKeyword() {
        // The tip must be a single value with balanced brackets as judged by TextUtils2 and no
        // double space.
        if (fieldMap.containsKey("提示")) {
            List<String> values = getFieldValues("提示");
            if (values != null && values.size() > 1) {
                clearState();
                return;
            }

            String tip = values.get(0);
            if (!TextUtils2.isBracketBalanced(tip)) {
                clearState();
                return;
            }
            if (tip.contains("  ")) {
                clearState();
                return;
            }
            if (tip.endsWith(",")) {
                // Only the last character is cut, so inner commas stay.
                tip = tip.substring(0, tip.length() - 1);
                getFieldValues("提示").set(0, tip);
            }
        }
    }

    /**
     * 校验取件地址，含有时间或代词等干扰词的不要
     */
    private void findSubCategory() {
        // The pickup address must be a single value of at least three characters, with balanced
        // brackets, no double space and none of addressNoiseWords.
        if (fieldMap.containsKey("取件地址")) {
            List<String> values = getFieldValues("取件地址");
            if (values != null && values.size() > 1) {
                clearState();
                return;
            }

            String subCategory = values.get(0);

            if (!TextUtils2.isBracketBalanced(subCategory)) {
                clearState();
                return;
            }
            if (subCategory.contains("  ")) {
                clearState();
                return;
            }
            if (subCategory.length() < 3) {
                clearState();
                return;
            }
            if (subCategory.matches("[一二三五六七八0-9]天")) {
                clearState();
                return;
            }
            for (String subCategoryNoiseWord : this.addressNoiseWords) {
                if (subCategory.contains(subCategoryNoiseWord)) {
                    clearState();
                    return;
                }
            }
        }
    }

    /**
     * 对已找到的称呼进行进一步过滤
     * 称呼+先生/女士/经理,固定的字词直接保留
     */
    private void matchesKnownWord(String key) {
        if (fieldMap.containsKey(key)) {
            // The first value is read before the count check, so a name with a title suffix or an
            // exact role passes even when several values were extracted.
            String owner = getFieldValues(key).get(0);
            List<String> values = getFieldValues(key);
            for (String suffix : this.titleSuffixes) {
                if (owner.contains(suffix)) {
                    return;
                }
            }
            for (String role : this.receiverRoles) {
                if (owner.equals(role)) {
                    return;
                }
            }
            if (values != null && values.size() > 1) {
                clearState();
                return;
            }
            // Names outside the suffix and role lists must be two or three all-Chinese characters
            // that isPersonName accepts and isNoiseWord rejects.
            if (owner != null && owner.length() > 3) {
                clearState();
                return;
            }
            if (owner != null && owner.length() <= 1) {
                clearState();
                return;
            }
            if (owner != null && !TextUtils2.isAllChinese(owner)) {
                clearState();
                return;
            }
            if (!isPersonName(owner)) {
                clearState();
                return;
            }
            if (isNoiseWord(owner)) {
                clearState();
                return;
            }
        }
    }

    /**
     * 字段只能解析出一个值
     *
     * @param key
     */

    private void parseExtractor(String key) {
        // Clears the state when the field holds more than one value; unlike the other checks it
        // has no early return.
        if (fieldMap.containsKey(key)) {
            List<String> values = getFieldValues(key);
            if (values != null && values.size() > 1) {
                clearState();
            }
        }
    }


    /**
     * Drops repeated values, keeping first occurrences in order, e.g. ["a","b","a"] becomes
     * ["a","b"]; the iterator also removes them from the list getFieldValues returned before
     * setValues stores the fresh list.
     */
    private void spacesOf(String key) {
        if (!fieldMap.containsKey(key)) {
            return;
        }
        List<String> values = getFieldValues(key);
        if (values == null || values.size() == 0) {
            return;
        }
        List<String> list = new ArrayList<String>();
        for (Iterator<String> iter = values.iterator(); iter.hasNext(); ) {
            String number = iter.next();
            if (list.contains(number)) {
                iter.remove();
            } else {
                list.add(number);
            }
        }
        fieldMap.get(key).setValues(list);
    }

    @Override
    protected void checkFields() {
        if (fieldMap == null || fieldMap.size() == 0) {
            return;
        }

        if (fieldMap.containsKey("取件地址")) {
            String address = getFieldValues("取件地址").get(0);

            // Once the address ends with a comma, every comma in it is removed, as with the
            // delivery status.
            if (address.endsWith(",")) {
                address = address.replace(",", "");
                getFieldValues("取件地址").set(0, address);
            }
        }

        super.checkFields();
    }

}
