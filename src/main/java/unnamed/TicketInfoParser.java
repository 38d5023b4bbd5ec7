/*
 * Turns airline-ticket SMS text into named fields on top of SmsParser, working through the
 * inherited currentText, fieldMap and result. prepare rewrites the text with a long ordered chain
 * of regex rules: it joins split names and flight numbers, normalises terminal codes and clock
 * times, and cuts trailing boilerplate. extractFields then blanks noise tokens and registers
 * passenger patterns. checkFields merges date and time fields, then cleans the departure and
 * arrival values. removeEmptyFields empties the whole map when the surviving field combination is
 * too thin or ambiguous.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketInfoParser extends SmsParser {

    /**
     * Public labels for the reported fields; the methods below use literal strings with the same
     * text as fieldMap keys.
     */
    public static String passenger = "乘机人";
    public static String departure = "出发地";
    public static String arrival = "到达地";
    public static String departureTime = "起飞时间";
    public static String arrivalTime = "到达时间";
    public static String ticketNumber = "票号";
    public static String flight = "航班";
    public static String actualFlight = "实际乘坐";
    public static String boardingTime = "登机时间";
    public static String boardingGate = "登机口";
    public static String boardingPass = "电子登机牌";
    public static String airline = "航空公司";
    public static String totalPrice = "总价";
    public static String fee = "手续费";
    public static String refund = "退款";
    public static String delay = "延误";
    public static String orderNumber = "订单号";
    public static String scheduledTime = "原定时间";
    public static String seatNumber = "座位号";
    public static String buyer = "购票人";
    public static String closingTime = "关舱时间";

    /**
     * Both lists are split on bare commas, so an entry containing a space or comma would be cut
     * wrongly: title entries go into knownWords and remark entries into blockedWords.
     */
    public TicketInfoParser(String text) {
        super(text);
        remark = "10086,10010,10000";
        title = "去哪儿网,携程网,南航,阿里旅行·去啊,东方航空,同程旅游,XC,深圳航空,中国民航信息,飞狐商旅网,携程,海南航空,山东航空,中国国航,海航,中国邮政,酷讯网,阿里旅行,春秋航空,航班管家,深圳航空旗舰店,海南航空旗舰店,航班选座提醒,南方航空旗舰店,航旅纵横,四川航空,途牛旅游网,航空订票信息,12580机票,四川航空旗舰店,厦航,航旅通知,号码百事通,航旅天空,飞常准,阿里旅行去啊,差旅通,东方航空旗舰店,航班变更提示,芒果网,中国联航,祥鹏航空,同程网,HNAS,年盈航空,航班取消通知,吉祥航空,飞航,同程,商旅网,航空温馨提醒,山东航空旗舰店,资中蓝天,新纪元商旅,河北航空,金色世纪,华联航空,八个六,中山航服,腾邦国际,柒个贰旅行网,九元航空旗舰店,天津航空旗舰店,云端商务,艺龙,机票信息,天猫,祥鹏航空旗舰店,西部航空,新城票务,淘宝旅行,特航航空,龙翔航空,最惠航空,杭州萧山国际机场,国翔航服,昆明航空,民航总局,机场售票处,同邦国际,康乐航服,旅游机票,武汉龙翔,万顺通,慧通商旅,腾辉华胜,美天航空,讯奇连城,航旅,人和航空,商旅管家,中国民航在线,票务中心,易行商旅,首都航空旗舰店,客服部,三和航空,9588旅行网,华夏航空,恒运商旅,阳光机票,家翼宝,一九易,行游网,商旅服务,天航950710,虹梅航空,太原龙之舟航服,神州航空,九元航空,首都航空,EL,淘宝网,淘宝旅行,Qunar,Ctrip,去哪儿,南方航空,厦门航空,天津航空,中国国际航空同程旅游网,途牛,艺龙旅行,艺龙出行,金鹿公务航空,港龙航空,114差旅通,艺龙旅行网,CTRIP,el,国航,东航,上航,上海航空,中国民航";
        Collections.addAll(knownWords, title.split(","));
        Collections.addAll(blockedWords, remark.split(","));
        // Phrase alternation assigned to the inherited filterPattern; the bracket branch matches a
        // tag such as [xx] followed by one of three words and a colon.
        filterPattern = "休息室预[定订]成功|贵宾休息室|飞行里程|里程(?:入账)|保单号|[送接]机服务|中转|卡号|明珠卡|(?:已经|即将)到期|往返机票|执行本次飞行|俱乐部|贵宾厅|前序航班|执行本次航班|汇款账号|领队|短信可查询|恭喜您!|(?:尊敬的|贵宾)会员|直接输入|无法查询|可免费携带|用车(?:服务|订单|时间)|物流|知会短信|提货|改用|商品|汽车总?站|管理部|租车公司|值班|通行码|工卡站|\\[.+?\\](?:通知|ZN|乘务员):|气象预警|相关单位|入住|负责人|宠物|不限流量|移动WIFI|取消选座";
    }

    @Override
    public void prepare() {
        // Base preparation runs first; every rule below works on the currentText it leaves.
        super.prepare();
        
        // Strips reply instructions with their code, e.g. 回复1 or 回复TD.
        currentText = currentText.replaceAll("回复[0-9A-Z]+", "");
        
        // 去掉名单中单个汉字后面的空格或斜杠
        Matcher patternNamePart = Pattern.compile("(?<=(?:[^\\u4E00-\\u9FFF]|^))([\\u4E00-\\u9FFF])[ /]").matcher(currentText);
        // Finds a lone CJK character that follows a non-CJK character or the start and is followed
        // by a space or slash; when RegexSplitter.names holds it, the separator after every
        // occurrence is deleted, so "张 三" becomes "张三". The loop ends at the first such character
        // not in names.
        while (patternNamePart.find() && RegexSplitter.names.contains(patternNamePart.group(1))) {
            if (RegexSplitter.names.contains(patternNamePart.group(1))) {
                currentText = currentText.replaceAll("(?<=" + patternNamePart.group(1) + ")[ /]", "");
            }
        }

        // Joins airline code and number, "CA 1234" to "CA1234"; the lookbehind needs one
        // non-capital character before the two letters, so a code at the very start stays split.
        currentText = currentText.replaceAll("(?<=[^A-Z][A-Z]{2}) (?=[0-9]{3,4})", "");
        // A city pair such as "甲地-乙地" right before the change notice becomes a space, so only the
        // new flight's places remain.
        currentText = currentText.replaceAll("[\\u4E00-\\u9FFF]+-[\\u4E00-\\u9FFF]+(?=的航班,变更为)", " ");
        // 去掉取消的航班
        currentText = currentText.replaceAll("(?:[A-Z0-9]+,航班(?:因故)?取消)(?=,为您调整至)", "");
        // 去原订 UD683.
        currentText = currentText.replaceAll("原订[A-Z0-9][A-Z][0-9A-Z]{3,5}[,\\.]", " ");
        // 去掉更改前的航班
        currentText = currentText.replaceAll("[A-Z0-9]+(更改为)", "$1");
        // 去掉航班后面的“由……”
        currentText = currentText.replaceAll("(?<=航班)由.{2,5}(?=的起飞时间)", " ");
        // 去掉航站楼编号与A/B之间的-
        currentText = currentText.replaceAll("(?<=T[1-4])-(?=[AB])", "");
        // 去掉机场与航站楼之间的-
        currentText = currentText.replaceAll("(?<=机场)-(?=航站楼)", "");
        // 去掉机场与航站楼编号之间的空格
        currentText = currentText.replaceAll("(?<=机场) (?=[T][1234]|[ML] )", "");
        // "(T2)" becomes "T2 ", so the terminal reads as a plain token that later terminal
        // patterns can match.
        currentText = currentText.replaceAll("\\(([TABLM][1234]?)\\)", "$1 ");
        // Drops brackets around up to two characters directly before 机场, e.g. "x(ab)机场" to
        // "xab机场".
        currentText = currentText.replaceAll("\\((.{0,2})\\)(机场)", "$1$2");
        // Joins two-part foreign airport names split by any single character such as a middle dot.
        currentText = currentText.replaceAll("(斯福德|查尔斯|夏尔|尼诺伊).(史密斯|戴高乐|阿奎诺)", "$1$2");

        // Short airline forms are blanked only when a full airline name is present; (?![空班]) keeps
        // 航空 and 航班, and (?<!国) keeps the text of 中国国航 while a standalone 国航 becomes a space.
        if (Pattern.compile("(?:四川|祥鹏|春秋|九元|奥凯|大新华|南方|瑞丽|东海|成都|上海|福州|华夏|长龙|天津|北部湾|吉祥|海南|首都|幸福|昆明|厦门|东方|河北|重庆|西部|青岛|山东|西藏|乌鲁木齐|英安|深圳)航空|中国国航|中国联航")
                .matcher(currentText).find()) {
            currentText = currentText.replaceAll("(?:海|厦|南|东|山|成|成都|川|深|吉祥|乌)航(?![空班])", " ").replaceAll("(?<!国)[国联]航", " ");
        }

        // "0830起飞" becomes "08:30起飞"; the digit lookbehind stops a longer number from being split.
        currentText = currentText.replaceAll("(?<![0-9])([0-2][0-9])([0-6][0-9])(?=起飞|到达)", "$1:$2");
        currentText = currentText.replaceAll("(?<![0-9])(?<=起飞时间为?)([0-2][0-9])([0-6][0-9])(?=[,.])", "$1:$2");
        currentText = currentText.replaceAll("您好|感谢|今天|想飞就飞|翼飞天下", " ");
        // From here the .*$ rules truncate the text at marker phrases; order matters because an
        // earlier cut removes text a later rule would otherwise match.
        currentText = currentText.replaceAll("请(?:您)?(?:确认|于|将|按时|仔细|[持到]|随时|联系|关注|与客服|立即拨打|下载|安排好|耐心|回复).+$", "");
        currentText = currentText.replaceAll("[票退]款(?:将在|于|大约|到账).*$", "");
        currentText = currentText.replaceAll("已于.*?前退款.*$", "");
        currentText = currentText.replaceAll("(?:第.航段|第.程|单程电子客票|核对|\\[单程\\]|银行:[0-9]+|户名:[\\u4E00-\\u9FFF]+)", " ");
        currentText = currentText.replaceAll("(?:详情|(?:您[还]?|我们)可以|如需了解|退改签|支付后|您可联系|邀请您|我们为您).*$", "");
        currentText = currentText.replaceAll("(?:现[0-9]+元).*$", "");
        // Removes "请在…" up to the following 前, keeping 前 itself, without crossing a comma or
        // period.
        currentText = currentText.replaceAll("请(?:您)?在[^,.]*?(?=前)", "");
        currentText = currentText.replaceAll("(?:已于.*前|如.*仍未到账).*$", "");
        currentText = currentText.replaceAll("(?<=有效期[至:]).*$", "");
        // Deletes booking deadlines or counter hours such as 时限(12:00-18:00).
        currentText = currentText.replaceAll("(?:时限|柜台)\\(?[0-9 :\\-]+\\)?", "");
        
        currentText = currentText.replaceAll("(乘坐的是).*$", "");
        // Only the first "HHMM分" is found, but replaceAll then rewrites every identical
        // occurrence: "1430分" becomes "14:30分".
        Matcher CpatternTime = Pattern.compile("[012][0-9][0-6][0-9]分").matcher(currentText);
        if (CpatternTime.find()) {
            String t = CpatternTime.group();
            StringBuilder st = new StringBuilder(t);
            currentText = currentText.replaceAll(t, st.insert(2, ":").toString());
        }

        // Advice phrases collapse to their keyword: "请提前两小时登机" becomes " 登机"; the lazy match stops
        // at the first keyword or punctuation.
        currentText = currentText.replaceAll("(?:建议|请(?:您)?(?:至少)?提前).*?([乘登]机|安检|值机|[!,.])(?:手续)?", " $1");
        currentText = currentText.replaceAll("(?:咨询|推出|严禁).*$", "");
        currentText = currentText.replaceAll("(?:[\\. !,\\]]|^)(?:友情|重要|温馨|特别)(?:提示|提醒).*$", "");
        currentText = currentText.replaceAll("(?:欢迎关注|为保障).*$", "");
        // Removes numbers and discount codes; the 订单 lookbehind keeps 订单编号 values intact for
        // order-number extraction.
        currentText = currentText.replaceAll("(?<!订单)(?:编[号码]|优惠码)(?:[:为是])?[A-Za-z0-9]+", "");
        currentText = currentText.replaceAll("(?<=您将乘坐)[0-9]+日", " ");
        currentText = currentText.replaceAll("(?<=由)[^A-Z0-9]+(?=更?改为.*)", " ");

        currentText = currentText.replaceAll("(?:如有需要|请提前通过|如遇航班变更或取消|收到|深表歉意|如您|您如|如该?航班|如未及时).*$", "");
        currentText = currentText.replaceAll("(?:若您|若收到|您可在).*$", "");
        // A 如 clause not preceded by CJK text is dropped up to its first non-CJK character.
        currentText = currentText.replaceAll("(?<![\\u4E00-\\u9FFF])如[\\u4E00-\\u9FFF]+", "");
        currentText = currentText.replaceAll("发送人.*$", "");
        // "1234航班的座位" with no capital before the digits becomes a space; this must run before the
        // 的 rule below.
        currentText = currentText.replaceAll("(?<![A-Z])[0-9]{4}航班的座位", " ");
        currentText = currentText.replaceAll("(?:近期|天气:|祝.*旅途愉快|成行后|本票价|出票成功后|[0-9]+度|暑期|庆祝|预?祝您|星期[一二三四五六日天]|当地天气).*$", "");
        currentText = currentText.replaceAll("工作时间[0-9:\\-]+", "");
        currentText = currentText.replaceAll("[1-9]\\-[1-9]+个工作日", "");
        currentText = currentText.replaceAll("(?:取票|打印)?地址.*$", "");
        currentText = currentText.replaceAll("联系电话.*$", "");
        currentText = currentText.replaceAll("白金卡", "");
        // Every 的 becomes a space as the last step, so the earlier patterns containing 的 can still
        // match. The space this leaves after 尊敬 is what the first passenger pattern expects.
        currentText = currentText.replaceAll("[的]", " ");
    }

    @Override
    public void checkFields() {
        // Base checks run first; keys ending in "in" are intermediate date and time parts combined
        // below.
        super.checkFields();
        List<String> sd = getFieldValues("起飞日期in");
        List<String> ed = getFieldValues("到达日期in");
        List<String> st = getFieldValues("起飞时间in");
        List<String> et = getFieldValues("到达时间in");
        if (anyNotEmpty(ed, et)) {
            // Arrival time joins the first arrival date with the first arrival time.
            fieldMap.put("到达时间", new RecognizedField("到达时间", toList(join(itemAt(ed, 0), itemAt(et, 0)))));
        }
        // When an adjustment time or date exists, the printed departure becomes the original time
        // and the adjusted values become the departure time.
        if (fieldMap.containsKey("调整时间in") || fieldMap.containsKey("调整日期in")) {
            // 有调整时记录原定时间
            if (anyNotEmpty(sd, st)) {
                fieldMap.put("原定时间", new RecognizedField("原定时间", toList(join(itemAt(sd, 0), itemAt(st, 0)))));
            }
            // 没有调整日期时用起飞日期代替
            if (fieldMap.containsKey("起飞日期in") && !fieldMap.containsKey("调整日期in")) {
                // With no adjusted date, the departure date stands in so the join below has a date
                // part.
                fieldMap.put("调整日期in", new RecognizedField("调整日期in", getFieldValues("起飞日期in")));
                fieldMap.remove("SDate");
            }
            // 起飞时间优先使用调整时间
            if (fieldMap.containsKey("调整时间in")) {
                fieldMap.put("起飞时间", new RecognizedField("起飞时间", toList(join(itemAt(getFieldValues("调整日期in"), 0), itemAt(getFieldValues("调整时间in"), 0)))));
            } else {
                fieldMap.put("起飞时间", new RecognizedField("起飞时间", toList(join(itemAt(getFieldValues("调整日期in"), 0), itemAt(getFieldValues("起飞时间in"), 0)))));
            }
        } else {
            if (anyNotEmpty(sd, st)) {
                List<String> ds = new LinkedList<>();
                // Without an adjustment, date i is paired with time i up to the longer list, a
                // null list counting as zero; two dates and one time give two entries, the second
                // using itemAt(st, 1).
                for (int i = 0; i < IntegerMax.max(sd != null ? sd.size() : 0, st != null ? st.size() : 0, 0); i++) {
                    ds.add(join(itemAt(sd, i), itemAt(st, i)));
                }
                fieldMap.put("起飞时间", new RecognizedField("起飞时间", ds));
            }
        }
        // Either call may empty the whole fieldMap, after which later steps find no keys.
        isBlocked("出发地");
        isBlocked("到达地");
        // 两段航线相同时只保留第一段
        matchesFilter();
        if (fieldMap.containsKey("航空公司")) {
            getFieldValues("航空公司").subList(0, 1);
        }
    }

    /**
     * Acts only when both place lists hold exactly two entries; if both legs are identical, index
     * 1 is removed from each list, so [A, A] and [B, B] become [A] and [B].
     */
    private void matchesFilter() {
        if (fieldMap.containsKey("出发地") && fieldMap.containsKey("到达地") 
        && getFieldValues("出发地").size() == getFieldValues("到达地").size() 
        && getFieldValues("到达地").size() == 2) {
            List<String> l1 = getFieldValues("出发地");
            List<String> l2 = getFieldValues("到达地");
            String t0 = l1.get(0);
            String f0 = l2.get(0);
            String t1 = l1.get(1);
            String f1 = l2.get(1);
            if (sameRoute(t0, f0, t1, f1)) {
                l1.remove(1);
                l2.remove(1);
            }
        }
    }

    /**
     * Each value is checked and trimmed; a value that scores at the start but not at the end is
     * cut down, and survivors replace the field's list.
     */
    private void isBlocked(String filter) {
        if (fieldMap.containsKey(filter)) {
            List<String> vs = fieldMap.get(filter).getValues();
            List<String> fv = new ArrayList<>();
            for (String v : vs) {
                //出发地和到达地都带-
                if (Pattern.compile("[\\u4E00-\\u9FFF]{2,}.*-[\\u4E00-\\u9FFF]{2,}.*").matcher(v).matches()) {
                    fieldMap.clear();
                    return;
                }
                v = v.replaceAll("[\\[\\]]", "");
                // The brackets are stripped first, so the city lookup sees plain text.
                List<String> ss = RegexSplitter.collectTextMatches(v, RegexSplitter.flightCities);
                // 第二个城市包含在第一个中时去掉
                if (ss.size() == 2 && ss.get(0).contains(ss.get(1))) {
                    ss.remove(1);
                }

                if (ss.size() > 0 && !v.startsWith(ss.get(0))) {
                    // 城市前面的部分可能是人名
                    String name = v.replaceAll("(?:" + ss.get(ss.size() - 1) + ").*$", "");
                    if (isPersonName(name) && !isNoiseWord(name)) {
                        addPassenger(name);
                    }
                    if (!isProvinceName(name)) {
                        v = v.replace(name, "");
                    }
                }
                // Scores how the value begins (province, airport or city) and how it ends; only
                // zero versus non-zero matters here, and the two conditions below are exclusive,
                // so a value is added at most once.
                int memberKnownVal = matchesKnownWord(v);
                int regexParseVal = parseExtractor(v);
                if (bothNonZero(memberKnownVal, regexParseVal, v)) {
                    fv.add(v);
                }
                if (memberKnownVal != 0 && regexParseVal == 0) {
                    // 如果是机场和航站楼字眼，正则抽取
                    if (v.matches(".+(航站楼|(?<![A-Z])(?:T[1234][ABFLMIE]?|[1234][ABFLMIE])(?![A-Z])|机场).+")) {
                        Matcher m = Pattern.compile("^.+(?:航站楼|(?<![A-Z])(?:T[1234][ABEFLMI]?|[1234]?[ABFLMEI]楼?)(?![A-Z])|机场)\\)?").matcher(v);
                        if (m.find()) {
                            v = m.group();
                            if (!Pattern.compile("\\(.+\\)").matcher(v).find()) {
                                v = v.replaceAll("[\\(\\)]", "");
                            }
                        }
                    } else {
                        // Otherwise the value is cut after the last occurrence of the first
                        // airport, or failing that the first city.
                        List<String> aps = RegexSplitter.collectTextMatches(v, RegexSplitter.flightAirports);
                        String apt = "";
                        if (aps.size() > 0) {
                            apt = aps.get(0);
                        } else if (ss.size() > 0) {
                            apt = ss.get(0);
                        }
                        Matcher m = Pattern.compile(".*(" + apt + ")").matcher(v);
                        if (m.find()) {
                            v = m.group(1);
                        }
                    }
                    fv.add(v);
                }
            }
            if (fv.size() > 0) {
                fieldMap.get(filter).setValues(fv);
            } else {
                // If no value survives, the key is removed rather than left empty.
                fieldMap.remove(filter);
            }
        }
    }

    // has a known word?
    private int matchesKnownWord(String s) {
        // Checks are by priority: a province start wins over airport and city prefixes even though
        // both lists are computed first.
        List<String> aps = RegexSplitter.collectPrefixMatches(s, RegexSplitter.flightAirports);
        List<String> cts = RegexSplitter.collectPrefixMatches(s, RegexSplitter.flightCities);
        if (startsWithProvince(s)) {
            return 1;
        }
        if (aps.size() > 0) {
            return 2;
        }
        if (cts.size() > 0) {
            return 3;
        }
        return 0;
    }

    /**
     * True when the value both starts and ends with a recognised place.
     */
    private boolean bothNonZero(int memberKnownVal,
            int regexParseVal,
            String filter) {
        return memberKnownVal != 0 && regexParseVal != 0;
    }

    // 1: 以航站楼或机场结尾，2: 含机场，3: 含城市，0: 都没有
    private int parseExtractor(String s) {
        if (Pattern.compile(".+(?:航站楼|机场|(?<![A-Z])(?:T[1234][ABEFLMI]?|[1234]?[ABEFLMI]楼?)(?![A-Z]))\\)?$").matcher(s).matches()) {
            return 1;
        }
        // Brackets are removed before the suffix lookups, so a value ending in ")" can still end
        // with a known name.
        List<String> aps = RegexSplitter.collectSuffixMatches(s.replaceAll("[\\(\\)]", ""), RegexSplitter.flightAirports);
        List<String> cts = RegexSplitter.collectSuffixMatches(s.replaceAll("[\\(\\)]", ""), RegexSplitter.flightCities);
        if (aps.size() > 0) {
            return 2;
        }
        if (cts.size() > 0) {
            return 3;
        }
        return 0;
    }

    /**
     * Appends to an existing passenger list without a duplicate check, or creates a LinkedList so
     * later appends work.
     */
    private void addPassenger(String name) {
        if (isPersonName(name)) {
            if (fieldMap.containsKey("乘机人")) {
                fieldMap.get("乘机人").getValues().add(name);
            } else {
                List<String> ps = new LinkedList<>();
                ps.add(name);
                fieldMap.put("乘机人", new RecognizedField("乘机人", ps));
            }
        }
    }

    /**
     * Exact string equality on both ends of both legs.
     */
    private boolean sameRoute(String t0, String f0, String t1, String f1) {
        return t0.equals(t1) && f0.equals(f1);
    }

    @Override
    public void removeEmptyFields() {
        super.removeEmptyFields();
        // Departure and arrival alone carry no ticket detail, so the map is emptied.
        if (fieldMap.size() == 2) {
            if (fieldMap.containsKey("出发地") && fieldMap.containsKey("到达地")) {
                fieldMap.clear();
            }
        }
        // 出发地或到达地不存在两个
        if (fieldMap.size() > 1) {
            // Any remaining two-leg place list means the message was not reduced to one route, so
            // everything is dropped.
            if ((fieldMap.containsKey("出发地") && fieldMap.get("出发地").getValues().size() >= 2)
                    || (fieldMap.containsKey("到达地") && fieldMap.get("到达地").getValues().size() >= 2)) {
                fieldMap.clear();
            }
        }
        // 起飞时间单一
        if (fieldMap.containsKey("起飞时间")) {
            if (fieldMap.get("起飞时间").getValues().size() >= 2) {
                fieldMap.clear();
            }
        }
        // 出现购票人时一定是有名字的，否则没意义
        if (fieldMap.containsKey("购票人")) {
            // Only the first buyer value is checked.
            if (!isPersonName(fieldMap.get("购票人").getValues().get(0))) {
                fieldMap.remove("购票人");
            }
        }
        String[] mutable = new String[]{"航班", "乘机人", "航空公司", "出发地", "票号", "订单号", "延迟", "起飞时间", "总价"};
        // A lone field from this list is discarded; a lone field outside it, such as 到达时间,
        // survives.
        if (fieldMap.size() == 1) {
            for (String f : mutable) {
                if (fieldMap.containsKey(f)) {
                    fieldMap.clear();
                    break;
                }
            }
        }

        // 多个航班时，只有航班调整或延误才去掉第一个航班
        if (fieldMap.containsKey("航班")) {
            if (fieldMap.get("航班").getValues().size() >= 2) {
                // For an adjustment or delay the first flight is taken as the old one and removed;
                // otherwise several flights void the result.
                if (result.getSubCategory().equals("航班调整") || result.getSubCategory().equals("航班延误")) {
                    fieldMap.get("航班").getValues().remove(0);
                } else {
                    fieldMap.clear();
                }
            }
        }
        // 只有航空公司加一个其他字段时不保留
        if (fieldMap.size() == 2) {
            // The airline plus any one of these six fields is too little; the airline plus a field
            // outside them, such as 订单号, is kept.
            if (fieldMap.containsKey("航空公司")) {
                boolean bA = fieldMap.containsKey("乘机人");
                boolean bF = fieldMap.containsKey("票号");
                boolean bD = fieldMap.containsKey("起飞时间");
                boolean bG = fieldMap.containsKey("航班");
                boolean bB = fieldMap.containsKey("出发地");
                boolean bC = fieldMap.containsKey("到达地");
                if (bA || bF || bD || bG || bB || bC) {
                    fieldMap.clear();
                }
            }
        }

        if (fieldMap.size() == 0) {
            // Any rule above that emptied the map leads here.
            clearState();
        }
    }

    @Override
    public void extractFields(SmsMessage item) {
        super.extractFields(item);
        
        // Blanks passenger-type codes, "您", and numbers with an optional unit, e.g. "500元" or a
        // bare "30", so the passenger patterns never see digits.
        currentText = currentText.replaceAll("CHD|(?<![A-Z])INF(?![A-Z])|YZ|yz|CTRIP|SKY PRIORITY|您|[0-9]+(?:元|公里|公斤|张|斤|折)?(?:优惠券)?", " ");

        // Four alternatives are tried: a name after 尊敬 ending at 旅客, a Latin SURNAME/GIVEN form
        // with up to two more parts, a run of seven or more capitals, and a value after a
        // passenger label.
        addField("乘机人", new String[]{
            "尊敬 ([\\u4E00-\\u9FFFA-Z]{2,}?)等?旅客[^\\u4E00-\\u9FFF]",
            "(?<![A-Zz0-9])([A-Za-z]{2,}/[A-Z]{2,}(?: [A-Z\\-]{2,})?(?: [A-Z\\-]{2,})?)(?![A-Za-z0-9])",
            "(?<![A-Za-z0-9])([A-Z]{7,})(?![A-Z0-9])",
            "(?:[旅乘]客|[乘登][机车]人)(?:姓名|票号为|[为:])(?:[为:])?((?:[\\u4E00-\\u9FFFA-Z]{2,8}|[A-Za-z/]{2,}))(?:客票|[., ;:'\"/!])",
        });
        
    }
}
