/*
 * Parses movie-ticket text messages on top of SmsParser. The constructor sets the filter pattern
 * and title words, and prepare() rewrites currentText through a long ordered chain of regex
 * substitutions. extractFields() first cuts a film name found by RegexSplitter out of the text,
 * then stores it after the base extraction. checkFields() merges code and time fields into
 * combined fields and then runs a chain of checks. Each check that rejects the result calls
 * clearState(), as does removeEmptyFields() when too few fields or unbalanced parentheses remain.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovieTicketParser extends SmsParser {
    public MovieTicketParser(String text) {
        super(text);
        this.blockedWords.add("10086,10010,10000");
        // The filter pattern is one regex alternation of voucher, refund, failed-issue, group-buy
        // and validity phrases.
        this.filterPattern = "抵用券|预售券|代金卷|抵值券|通兑票|退款|出票失败|无法接待美团用户|ATMOS影厅|CGV星聚汇重庆新牌坊|预售票已生效|科学中心|卖座网[23]D票已生效|购买.*的订单|团购|有效期";
        this.title = "娱票儿,格瓦拉,猫眼电影,时光网,百度,大众点评,网票网,淘宝网,腾讯科技,大麦网,美团网,淘宝电影,卖座网,星美电影,院线通,万达电影,蜘蛛网,抠电影,哈票网,百度糯米电影,淘票票";
        // Each comma-separated title name becomes its own knownWords entry.
        Collections.addAll(this.knownWords, this.title.split(","));
    }

    @Override
    public void prepare() {
        // Each substitution sees the result of the one before it; this first group strips square
        // brackets from pickup-machine and window names so they read as plain text.
        this.currentText = this.currentText.replaceAll("(影院自助取票专区\\[格瓦拉取票机\\])", "影院格瓦拉取票机");
        this.currentText = this.currentText.replaceAll("(\\[格瓦拉取票机\\])", "格瓦拉取票机");
        this.currentText = this.currentText.replaceAll("(\\[影院售票窗口\\])", "影院售票窗口");
        this.currentText = this.currentText.replaceAll("(\\[联和院线取票机\\])", "联和院线取票机");
        this.currentText = this.currentText.replaceAll("(\\[自助取票机\\])", "自助取票机");
        // Drops the angle brackets around a name that sits between 影院, 到 or 至 and a later 取票
        // phrase; the greedy groups make it act on the last bracket pair that still has 取票 after
        // it.
        this.currentText = this.currentText.replaceAll("((?:影院|到|至)(?:内|现场)?(?:用)?.*)<(.*)>(.*(?:进行|兑换|自助)?取票)", "$1$2$3");
        this.currentText = this.currentText.replaceAll("\\[([^,\\.]{2,})\\](取票)", "$1$2");
        // From here, fallback pickup instructions and advice sentences are deleted; patterns
        // ending in .*取票 are greedy and delete everything up to the last 取票 in the text.
        this.currentText = this.currentText.replaceAll("(或凭.*取票)", "");
        this.currentText = this.currentText.replaceAll("(null)", "");
        this.currentText = this.currentText.replaceAll("(影院:)", "");
        this.currentText = this.currentText.replaceAll("(影院会员取票机]取票)", "影院会员取票机取票");
        this.currentText = this.currentText.replaceAll("(\\[星美自助取票机\\])", "星美自助取票机");
        this.currentText = this.currentText.replaceAll("(\"金逸影城\")", "金逸影城");
        this.currentText = this.currentText.replaceAll("\\((星美国际影城[- ].*店)\\)", "$1");
        this.currentText = this.currentText.replaceAll("\\((巨幕厅)\\)", "$1");
        this.currentText = this.currentText.replaceAll("(打印电影票进场观看)", "取票");
        this.currentText = this.currentText.replaceAll("(IMAXIMAX)", "IMAX");
        this.currentText = this.currentText.replaceAll("(如无法取票[^,\\.]+)", "");
        // Keeps a hall label but drops a branch name of two or more characters ending in 店 written
        // right after it, with no comma or period in between, so 3号厅XX店 becomes 3号厅.
        this.currentText = this.currentText.replaceAll("([0-9A-Za-z一二三四五六七八九十]{1,4}(?: )?(?:号)?(?:影)?厅(?:\\(.*?\\))?)([^,\\.]{2,}店)", "$1");
        this.currentText = this.currentText.replaceAll("(请及时前往影院取票)", "");
        this.currentText = this.currentText.replaceAll("(收到本信息[0-6]?[0-9]分钟后方可取票)", "");
        this.currentText = this.currentText.replaceAll("(如遇机器故障.*[到至].*取票)", "");
        this.currentText = this.currentText.replaceAll("(取票码)\\[([0-9A-Za-z]{4,})\\]", "$1$2");
        this.currentText = this.currentText.replaceAll("(如遇取票机故障,可凭.*至.*取票)", "");
        this.currentText = this.currentText.replaceAll("(如遇取票故障咨询影院值班经理)", "");
        this.currentText = this.currentText.replaceAll("(国庆假期影院现场火爆)", "");
        this.currentText = this.currentText.replaceAll("(建议您至少提前[1一]小时到店取票)", "");
        this.currentText = this.currentText.replaceAll("(观影高峰建议提前[1一]小时取票)", "");
        this.currentText = this.currentText.replaceAll("(\\(数字\\))", "");
        this.currentText = this.currentText.replaceAll("(请携带暗语\"我爱QQ阅读\".*)", "");
        this.currentText = this.currentText.replaceAll("(预告.*上映)", "");
        this.currentText = this.currentText.replaceAll("(凭码.*进入指定兑换页面[^,\\\\.]+)", "");
        this.currentText = this.currentText.replaceAll("(1厅不对号入座.*\\.)", "");
        this.currentText = this.currentText.replaceAll("(\\(字母大写\\))", "");
        this.currentText = this.currentText.replaceAll("(或凭[^, \\\\.]+[至到].*取票)", "");
        this.currentText = this.currentText.replaceAll("(或者凭[^, \\\\.]+[至到].*取票)", "");
        this.currentText = this.currentText.replaceAll("(如遇故障.*[到至].*取票)", "");
        this.currentText = this.currentText.replaceAll("(到请至)", "到");
        // Replaces a comma inside parentheses with a space; because both groups are greedy, the
        // match runs from the first opening to the last closing parenthesis, and only the last
        // comma in that span changes.
        this.currentText = this.currentText.replaceAll("\\((.*),(.*)\\)", "\\($1 $2\\)");
        this.currentText = this.currentText.replaceAll("(序列号)\\(([0-9]+)\\)", "$1$2");
        this.currentText = this.currentText.replaceAll("(验证码)\\(([0-9]+)\\)", "$1$2");
        // Separates a ticket code from the venue text that follows it with a space.
        this.currentText = this.currentText.replaceAll("(取票码[,: ][0-9A-Za-z]+)(.*影院)", "$1 $2");
        this.currentText = this.currentText.replaceAll("(影城[0-9A-Za-z]{1,2}楼)([0-9A-Za-z]{1,3}号厅)", "$1 $2");
        this.currentText = this.currentText.replaceAll("(院线通厅)", ",$1");
        // Removes an order or serial number directly before the 影院地址 label, leaving a comma in
        // front of the label.
        this.currentText = this.currentText.replaceAll("(订单号[0-9]+)[, ](影院地址)", ",$2");
        this.currentText = this.currentText.replaceAll("(序列号[0-9]+)[, ](影院地址)", ",$2");
        this.currentText = this.currentText.replaceAll("([座号][, ])(订单号[0-9]{5,8})", ",$1");
        this.currentText = this.currentText.replaceAll("([座号][, ])(序列号[0-9]{5,8})", ",$1");
        this.currentText = this.currentText.replaceAll("(339电影城)", " $1");
        // Inserts 厅 between a hall identifier and the following row, so IMAX,5排6座 becomes
        // IMAX厅5排6座 and 7号,5排 becomes 7号厅5排.
        this.currentText = this.currentText.replaceAll("(IMAX)[, ]?([0-9A-Z]{1,3})排([0-9A-Z]{1,3})座", "$1厅$2排$3座");
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3}[ ]+号)[, ]?([0-9A-Z]{1,3}排)", "$1厅$2");
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3})[, ]([0-9A-Z]{1,3}排)", "$1厅$2");
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3}号)[, ]?([0-9A-Z]{1,3}排)", "$1厅$2");
        this.currentText = this.currentText.replaceAll("(VIP2)([A-Z]{1,3}排)", "$1厅$2");
        this.currentText = this.currentText.replaceAll("([0-9]{1,3}号4DX)", "$1厅");
        this.currentText = this.currentText.replaceAll("([0-9]{1,3}号4K)", "$1厅");
        this.currentText = this.currentText.replaceAll("(17\\.5.*影城)", " $1");
        this.currentText = this.currentText.replaceAll("\\(([0-9]{1,3})\\)(号厅)", " $1$2");
        // Joins a street number and a following house number with a slash, so 路12 3号 becomes
        // 路12/3号.
        this.currentText = this.currentText.replaceAll("([道街路][0-9]{1,3}) ([0-9]{1,3}号)", "$1/$2");
        this.currentText = this.currentText.replaceAll("(祝您观影愉快!)", "");
        // Appends 座 after every row-seat pair, even one already followed by 座, so 8排9座 becomes
        // 8排9座座 until the collapse at the end.
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3})排([0-9A-Z]{1,3})", "$1排$2座");
        // Expands a row followed by a list of seats into one 排…座 entry per seat, longest lists
        // first; separators may be a comma or a slash, and each number is 1 to 3 digits or capital
        // letters.
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3})排([0-9A-Z]{1,3})[座号][,/]([0-9A-Z]{1,3})[,/]([0-9A-Z]{1,3})[,/]([0-9A-Z]{1,3})[,/]([0-9A-Z]{1,3})[号座]", "$1排$2座,$1排$3座,$1排$4座,$1排$5座,$1排$6座");
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3})排([0-9A-Z]{1,3})[座号][,/]([0-9A-Z]{1,3})[,/]([0-9A-Z]{1,3})[,/]([0-9A-Z]{1,3})[号座]", "$1排$2座,$1排$3座,$1排$4座,$1排$5座");
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3})排([0-9A-Z]{1,3})[座号][,/]([0-9A-Z]{1,3})[,/]([0-9A-Z]{1,3})[号座]", "$1排$2座,$1排$3座,$1排$4座");
        // 8排9,10座 became 8排9座,10座 in the appending step, and this rule turns it into 8排9座,8排10座.
        this.currentText = this.currentText.replaceAll("([0-9A-Z]{1,3})排([0-9A-Z]{1,3})[座号][, /]([0-9]{1,3})[座号]", "$1排$2座,$1排$3座");
        // Removes the space between an area such as A区 and the hall label after it.
        this.currentText = this.currentText.replaceAll("([A-Za-z0-9]区)[ ]([0-9A-Za-z一二三四五六七八九十]{1,4}(?: )?(?:号)?(?:影)?厅)", "$1$2");
        // Collapses the doubled 座 from the appending step, so 8排9座座 returns to 8排9座; 座厅 is
        // likewise reduced to 座.
        this.currentText = this.currentText.replaceAll("座座", "座");
        this.currentText = this.currentText.replaceAll("座厅", "座");

    }

    @Override
    public void removeEmptyFields() {
        super.removeEmptyFields();

        // Two or fewer fields left after the base cleanup discards all parsed state.
        if (this.fieldMap.size() <= 2) {
            this.clearState();
        }

        // a first value with only one of the two parentheses marks the result as unusable
        boolean flag = false;
        // Only each field's first value is inspected; a value with both or neither parenthesis
        // passes, so 5厅(巨幕) passes while 5厅(巨幕 sets the flag.
        for (Map.Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
            if ((!entry.getValue().getValues().get(0).contains("(") && !entry.getValue().getValues().get(0).contains(")")) || (entry.getValue().getValues().get(0).contains("(") && entry.getValue().getValues().get(0).contains(")")))
                continue;
            flag = true;
        }
        if (flag) {
            this.clearState();
        }

    }

    @Override
    public void checkFields() {
        super.checkFields();

        List<String> orderCode = this.getFieldValues("订单号");
        List<String> verifyCode = this.getFieldValues("验证码");
        List<String> ticketNo = this.getFieldValues("取票码");
        List<String> date = this.getFieldValues("日期");
        List<String> time = this.getFieldValues("时间");
        List<String> weekday = this.getFieldValues("星期");
        List<String> phoneCode = this.getFieldValues("手机号码");
        List<String> phoneNo = this.getFieldValues("手机尾号");
        List<String> orderVoucher = this.getFieldValues("凭证号");
        // When any identifying code is present, the first values are joined into one 取票凭证 field in
        // the order phone number, phone tail, order number, ticket code, verification code.
        if (anyNotEmpty(phoneCode, phoneNo, orderCode, ticketNo, verifyCode)) {
            // The first ticket code loses its spaces and one trailing comma, so " 12 34," becomes
            // "1234"; the cleaned value is taken off the front and appended to the end of the
            // list.
            if (this.itemAt(ticketNo, 0) != null && this.itemAt(ticketNo, 0).length() != 0) {
                String ticket = itemAt(ticketNo, 0).replaceAll(" ", "");
                if (ticket.endsWith(",")) {
                    ticket = ticket.substring(0, ticket.length() - 1);
                }
                ticketNo.remove(0);
                ticketNo.add(ticket);
            }
            this.fieldMap.put("取票凭证", new RecognizedField("取票凭证", this.toList(new String[]{this.join(this.itemAt(phoneCode, 0), this.itemAt(phoneNo, 0), this.itemAt(orderCode, 0), this.itemAt(ticketNo, 0), this.itemAt(verifyCode, 0))})));
        }

        // 观影时间 joins date, weekday and time in that order, although time is read before weekday.
        if (this.anyNotEmpty(date, time, weekday)) {
            this.fieldMap.put("观影时间", new RecognizedField("观影时间", this.toList(new String[]{this.join(this.itemAt(date, 0), this.itemAt(weekday, 0), this.itemAt(time, 0))})));
        }

        // The voucher step runs after the combined credential is built, so a present voucher
        // number replaces it; each later check may call clearState().
        this.storeVoucher(orderVoucher);
        this.checkAddress();
        this.findSubCategory();
        this.hasKnownKeyword();
        this.extractBracketTags();
    }

    /**
     * Rejects the whole parse when the first 电影院 value is 35 characters or longer.
     */
    private void extractBracketTags() {
        String tag = "电影院";
        List<String> values = getFieldValues(tag);
        if (this.fieldMap.containsKey(tag) && values != null && values.size() > 0) {
            if (values.get(0).length() >= 35) {
                this.clearState();
            }
        }
    }

    /**
     * Accepts a 取票处 value only if its first entry is at most 20 characters and names a counter,
     * ticket machine, self-service or terminal machine, window, member entrance or venue word;
     * anything else clears the state.
     */
    private void hasKnownKeyword() {
        String tag = "取票处";
        String other = "([前柜]台|取票机|自助机?|窗口|终端机?|会员入口|[影剧][都院城])";
        List<String> values = getFieldValues(tag);
        if (this.fieldMap.containsKey(tag) && values != null && values.size() > 0) {
            if (values.get(0).length() <= 20) {
                Pattern pattern = Pattern.compile(other);
                Matcher m = pattern.matcher(values.get(0));
                boolean flag = m.find();

                if (!flag) {
                    this.clearState();
                }
            } else {
                this.clearState();
            }
        }

    }

    /**
     * extractFields stores every RegexSplitter match in 电影名, so this removes the field whenever
     * more than one film name was found.
     */
    private void findSubCategory() {
        if (this.fieldMap.containsKey("电影名") && this.getFieldValues("电影名").size() >= 2) {
            this.fieldMap.remove("电影名");
        }

    }


    /**
     * Rejects the parse unless the first 影院地址 value is at most 40 characters and contains 街, 区, 路
     * or 道 followed by at least two characters other than a comma or period; a value that ends
     * right after 路 fails.
     */
    private void checkAddress() {
        String tag = "影院地址";
        String address = "([街区路道][^,\\.]{2,}(?:[楼层区号])?)";
        List<String> values = getFieldValues(tag);
        if (this.fieldMap.containsKey(tag) && values != null && values.size() > 0) {
            if (values.get(0).length() <= 40) {

                Pattern pattern = Pattern.compile(address);
                Matcher m = pattern.matcher(values.get(0));
                boolean flag = m.find();

                if (!flag) {
                    this.clearState();
                }
            } else {
                this.clearState();
            }
        }
    }

    /**
     * A non-empty first voucher has its spaces removed, is moved from the front to the end of
     * orderVoucher, and becomes the only value of 取票凭证, replacing any combined credential; a
     * missing or empty voucher removes the 凭证号 field instead.
     */
    private void storeVoucher(List<String> orderVoucher) {
        List<String> value = new LinkedList<>();
        if (orderVoucher != null && orderVoucher.size() > 0 && orderVoucher.get(0) != null && orderVoucher.get(0).length() != 0) {
            String voucher = orderVoucher.get(0).replaceAll(" ", "");
            orderVoucher.remove(0);
            orderVoucher.add(voucher);
            value.add(voucher);
            if (this.fieldMap.containsKey("取票凭证")) {
                this.fieldMap.get("取票凭证").setValues(value);
            } else {
                this.fieldMap.put("取票凭证", new RecognizedField("取票凭证", value));
            }
        } else {
            this.fieldMap.remove("凭证号");
        }
    }

    /**
     * Finds film names in currentText with RegexSplitter.filmNames and replaces every literal
     * occurrence of the first match with a space, so later extraction no longer sees that title;
     * the match list is returned unchanged.
     */
    public List<String> matchesFilter() {
        List<String> match = RegexSplitter.collectTextMatches(this.currentText, RegexSplitter.filmNames);
        if (match != null && match.size() > 0) {
            this.currentText = this.currentText.replace(match.get(0), " ");
        }
        return match;
    }

    @Override
    public void extractFields(SmsMessage message) {
        // The film name is cut from currentText before super.extractFields runs; the matches are
        // then stored as 电影名, overwriting any such field the base extraction produced.
        List<String> match = matchesFilter();
        super.extractFields(message);
        if (match != null && match.size() > 0) {
            this.fieldMap.put("电影名", new RecognizedField("电影名", match));
        }
    }

}
