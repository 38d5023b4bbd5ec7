/*
 * Recognises railway ticket SMS text, such as train number, stations, times, seats and passengers,
 * through SmsParser hooks that it overrides. The constructor loads sender names into knownWords
 * and service numbers into blockedWords. prepare strips reply codes, links, trailing advice and
 * filler words from currentText. extractFields then blanks out numbers and adds passenger-name
 * patterns. checkFields merges dates with times and seat numbers with seat types, then trims and
 * deduplicates the results. removeEmptyFields checks stations against a station list and moves any
 * name-like leftover into 乘车人. It clears results that hold only one weak field.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainTicketRules extends SmsParser {
    /**
     * Keys of the fieldMap entries this class writes; as static fields they are shared by every
     * instance.
     */
    public static String trainNumberKey = "车次";
    public static String orderNumberKey = "订单号";
    public static String departureTimeKey = "发车时间";
    public static String arrivalTimeKey = "到达时间";
    public static String seatKey = "座位";
    public static String departureStationKey = "出发地";
    public static String arrivalStationKey = "到达地";
    public static String passengerKey = "乘车人";
    public static String ticketCountKey = "票数";
    public static String buyerKey = "购票人";

    public static String refundKey = "退款";
    public static String deductionKey = "扣款";
    public static String totalPriceKey = "总价";

    public TrainTicketRules(String text) {
        super(text);
        remark = "10086,10010,10000";

        title =
                "铁路客服," +
                        "阿里旅行·去啊," +
                        "去哪儿网," +
                        "同程旅游," +
                        "携程网," +
                        "铁友网," +
                        "阿里旅行," +
                        "铁友," +
                        "途牛旅游网," +
                        "阿里旅行去啊," +
                        "拉卡拉," +
                        "携程," +
                        "CTRIP," +
                        "艺龙," +
                        "114票务网," +
                        "火车票达人," +
                        "赶火车网," +
                        "火车票TM," +
                        "铁友旅行网," +
                        "XC," +
                        "EL," +
                        "淘宝网," +
                        "淘宝旅行," +
                        "Qunar," +
                        "火车票网," +
                        "去哪儿," +
                        "高铁管家," +
                        "列车订票热线," +
                        "同程旅行网," +
                        "途牛," +
                        "艺龙旅行," +
                        "艺龙出行," +
                        "114差旅通," +
                        "艺龙旅行网," +
                        "el," +
                        "Ctrip";

        filterPattern = "占座失败|占不到座|预约抢票|已经开售|汽车票|客运中心|维修|用车(?:服务|订单|时间)|汽车总?站|演出|景区|剧场|监控提醒|有票";


        // Each comma-separated name becomes its own entry in knownWords, and each service number
        // its own entry in blockedWords.
        Collections.addAll(knownWords, title.split(","));
        Collections.addAll(blockedWords, remark.split(","));

    }

    @Override
    public void prepare() {
        // super.prepare runs first, so these replacements see its output.
        super.prepare();
        this.currentText = this.currentText.replaceAll("回复[0-9A-Z]+", "");
        this.currentText = this.currentText.replaceAll("(http[s]?|wap|www)[0-9a-zA-Z%/\\.?&:]+", "");
        // Drops everything from 若需, 如您 or 如果 to the end of the line.
        this.currentText = this.currentText.replaceAll("([若如][需您]|如果).*$", "");
        // The lazy .*? stops at the first 车票, so only the text between 您于 and that ticket word
        // becomes a space.
        this.currentText = this.currentText.replaceAll("您于.*?车票", " ");
        this.currentText = this.currentText.replaceAll("时长.*[0-9]{1,2}时[0-9]{1,2}分", "");
        this.currentText = this.currentText.replaceAll("请(最晚于|取消).*$", "");
        // Drops a processing-time clause to the end of the line, e.g. 3-7个工作日内退还.
        this.currentText = this.currentText.replaceAll("([0-9]{1,2}-)?[0-9]{1,2}个?工作日.*$", "");
        this.currentText = this.currentText.replaceAll("(预祝|祝您).*$", "");
        this.currentText = this.currentText.replaceAll("主题.*正文", "");
        this.currentText = this.currentText.replaceAll("(卖家会|您可以|代理商客服).*$", "");
        this.currentText = this.currentText.replaceAll("[1-9]-" + "[0-9]+[日天].*$", "");
        // The particles 的, 了, 您 and 您为 become spaces, so later patterns see word breaks in their
        // place.
        this.currentText = this.currentText.replaceAll("(的|了|您(?:为)?)", " ");

        if (this.currentText.contains("铁路客服")) {
            // For texts from 铁路客服, the 可持 clause up to the next comma or period is removed, and so
            // is a 可 that sits at the end or just before the tag.
            this.currentText = this.currentText.replaceAll("可持[^,\\.]*", "");
            this.currentText = this.currentText.replaceAll("可(?:\\[铁路客服\\]|$)", "");
        }

        // A 铁路客服 text that ends on a time gets 开 added after it. For example, "...08:30[铁路客服]"
        // becomes "...08:30开", and the trailing tag is consumed.
        Pattern round = Pattern.compile("(?:^\\[铁路客服\\].*[0-9:]$|.*[0-9:]\\[铁路客服\\]$)");
        if (round.matcher(this.currentText).matches()) {
            this.currentText = this.currentText.replaceAll("([0-9:]+)(?:$|\\[铁路客服\\])", "$1开");
        }
        this.currentText = this.currentText.replaceAll("车厢车厢", "车厢");
        // Joins a seat number to 车厢, e.g. "车厢,012号" becomes "车厢012号".
        this.currentText = this.currentText.replaceAll("(车厢)[ ,]([0-9A-Z]{3,5}[座号])", "$1$2");

        this.currentText = this.currentText.replaceAll("余票信息:\\(.*\\)", "");
        this.currentText = this.currentText.replaceAll("铁路系统分配[^,.]+", "");

        if (this.tags.contains("去哪儿网")) {
            // Expands a berth count for that sender. For example, 硬卧下2张 becomes " 硬卧 硬卧2张", with
            // one berth type per ticket. The matcher keeps scanning the text as it was before the
            // replacements.
            Pattern positionWithStudentNumber = Pattern.compile("([硬软]卧)[上中下]([1-9])(?=张)");
            Matcher m = positionWithStudentNumber.matcher(this.currentText);
            while (m.find()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    String str = "";
                    for (int j = 0; j < Integer.valueOf(m.group(2)); j++) {
                        str += " " + m.group(1);
                    }
                    str += m.group(2);
                    this.currentText = this.currentText.replace(m.group(), str);
                }
            }
        }
    }

    @Override
    public void checkFields() {
        super.checkFields();
        List<String> dates = this.getFieldValues("发车日期");
        List<String> arrivalDates = this.getFieldValues("到达日期");
        List<String> times = this.getFieldValues("发车时间");
        List<String> arrivalTimes = this.getFieldValues("到达时间");
        List<String> ticketTypes = this.getFieldValues("席别");
        List<String> ticketNumbers = this.getFieldValues("座位in");

        // Pairs the i-th date with the i-th time across the longer list's length. The joined
        // values replace the raw times under 发车时间.
        if (anyNotEmpty(dates, times)) {
            List<String> merged = new LinkedList<>();
            for (int i = 0; i < IntegerMax.max(
                    dates != null ? dates.size() : 0,
                    times != null ? times.size() : 0, 0); i++) {
                merged.add(join(itemAt(dates, i), itemAt(times, i)));
            }

            this.fieldMap.put(departureTimeKey, new RecognizedField(departureTimeKey, merged));
        }

        // Only the first arrival date and the first arrival time are used.
        if (anyNotEmpty(arrivalDates, arrivalTimes)) {
            this.fieldMap.put(arrivalTimeKey, new RecognizedField(arrivalTimeKey, toList(
                    join(
                            itemAt(arrivalDates, 0),
                            itemAt(arrivalTimes, 0)
                    )
            )));
        }
        List<String> merged = new LinkedList<>();
        // Seat numbers drive the loop, so seat types beyond the number count are ignored. When
        // only one of the two lists exists, it is stored unchanged.
        if (ticketNumbers != null && ticketTypes != null) {
            for (int i = 0; i < ticketNumbers.size(); i++) {
                merged.add(
                        join(itemAt(ticketNumbers, i), itemAt(ticketTypes, i))
                );
            }
            this.fieldMap.put(seatKey, new RecognizedField(seatKey, merged));

        }
        if (ticketNumbers != null && ticketTypes == null) {

            this.fieldMap.put(seatKey, new RecognizedField(seatKey, ticketNumbers));
        }
        if (ticketNumbers == null && ticketTypes != null) {

            this.fieldMap.put(seatKey, new RecognizedField(seatKey, ticketTypes));
        }


        // Departure times are cut to the train-number count, e.g. 3 times and 2 trains keep the
        // first 2. This uses the count before train numbers are deduplicated below.
        if (this.fieldMap.containsKey(trainNumberKey) && this.fieldMap.containsKey(departureTimeKey)
                && this.getFieldValues(departureTimeKey).size() > this.getFieldValues(trainNumberKey).size()
                ) {
            this.fieldMap.put(departureTimeKey, new RecognizedField(
                    departureTimeKey,
                    this.getFieldValues(departureTimeKey).subList(0, this.getFieldValues(trainNumberKey).size())
            ));
        }

        if (this.fieldMap.containsKey(trainNumberKey)) {

            // Keeps the first occurrence of each train number in order, e.g. [G1, G1, D2] becomes
            // [G1, D2].
            List<String> distinctTrainNumber = new LinkedList<>();

            for (String trainNumber : this.getFieldValues(trainNumberKey)) {
                if (!distinctTrainNumber.contains(trainNumber)) {
                    distinctTrainNumber.add(trainNumber);
                }
            }
            this.fieldMap.put(trainNumberKey, new RecognizedField(trainNumberKey, distinctTrainNumber));


        }

        if (this.fieldMap.containsKey(ticketCountKey) && this.getFieldValues(ticketCountKey).size() > 1) {


            // Sums all ticket counts into the first value in place, e.g. ["2张","1张"] becomes
            // ["3张"]. A value that is not digits once 张 is removed throws NumberFormatException.
            List<String> priceList = this.getFieldValues(ticketCountKey);
            Iterator<String> it = priceList.iterator();
            it.next();
            while (it.hasNext()) {
                String value = it.next().replace("张", "");
                priceList.set(0, Integer.valueOf(priceList.get(0).replace("张", "")) + Integer.valueOf(value) + "张");
                it.remove();
            }
        }
    }

    @Override
    public void removeEmptyFields() {
        super.removeEmptyFields();
        // Station checks run after super and can clear the result or add passengers, so they come
        // before the single-field test.
        isBlocked(departureStationKey);
        isBlocked(arrivalStationKey);
        String[] required = new String[]{passengerKey, seatKey, departureTimeKey};
        // A lone 乘车人, 座位 or 发车时间 field is cleared. So is a lone train number of exactly four
        // digits: "1234" is dropped, "G123" is kept.
        if (this.fieldMap.size() == 1) {
            for (String s : required) {
                if (this.fieldMap.containsKey(s)) {
                    this.clearState();
                }
            }
            if (this.fieldMap.containsKey(trainNumberKey) && this.getFieldValues(trainNumberKey).get(0).matches("[0-9]{4}")) {
                this.clearState();

            }
        }

    }

    @Override
    public void extractFields(SmsMessage recognizedResult) {
        super.extractFields(recognizedResult);

        // Blanks out fare codes, 您 and numbers with optional units, so that the passenger patterns
        // below cannot capture them.
        this.currentText = this.currentText.replaceAll("CHD|INF|YZ|yz|CTRIP|ALIPAY|您|[0-9]+(?:元|公里|公斤|张|斤)?(?:优惠券)?"
                , " ");
        // The patterns, in order: a space-separated Latin name such as "ABC DEF"; five or more
        // capitals and slashes such as "ABC/DEF"; and a 2–8 character name after a 乘客/乘车人-style
        // label.
        String[] patterns = {
                "(?<![A-Zz0-9])([A-Za-z/]{3,} [A-Z]{2,}(?: [A-Z\\-]{2,})?)(?![A-Za-z0-9])",
                "(?<![A-Za-z0-9])([A-Z/]{5,})(?![A-Z0-9])",
                "(?:[旅乘]客|[乘登][机车]人)(?:姓名|票号为|[为: ])(?:[为: ])?((?:[\\u4E00-\\u9FFFA-Z]{2,8}|[A-Za-z/]{2,}(?: [A-Za-z]{2,})?))(?:客票|[., ;:'\"/!])"

        };
        this.addField(passengerKey, patterns);


    }

    private void isBlocked(String key) {
        if (this.fieldMap.containsKey(key)) {
            Iterator<String> iter = this.getFieldValues(key).iterator();
            List<String> knownPlace = new LinkedList<>();
            while (iter.hasNext()) {
                String station = iter.next();
                List<String> knownStations = RegexSplitter.collectPrefixMatches(station, RegexSplitter.stations);
                // With no known station, the whole result is cleared. With one, it is kept. With
                // two, the longer is kept, or the second on equal length. A value with three or
                // more matches adds nothing.
                switch (knownStations.size()) {
                    case 0:
                        this.clearState();
                        return;
                    case 1:
                        String knownStation = knownStations.get(0);
                        // The text left after removing the station is offered to matchesKnownWord
                        // as a possible passenger name.
                        String rest = station.replaceFirst(knownStation, "");
                        matchesKnownWord(rest);
                        knownPlace.add(knownStation);
                        break;
                    case 2:
                        knownStation = knownStations.get(0).length() > knownStations.get(1).length() ? knownStations.get(0) : knownStations.get(1);
                        rest = station.replaceFirst(knownStation, "");
                        matchesKnownWord(rest);
                        knownPlace.add(knownStation);
                        break;
                    default:
                        break;
                }

            }
            // The field is replaced with the recognised station names only, or removed when none
            // were found.
            if (knownPlace.size() > 0) {
                this.fieldMap.put(key, new RecognizedField(key, knownPlace));
            } else {
                this.fieldMap.remove(key);
            }
        }
    }

    private void matchesKnownWord(String rest) {
        // A leftover that looks like a person name and is not a noise word is appended to the
        // existing 乘车人 list in place, without a duplicate check. If no 乘车人 field exists yet, a new
        // one is created.
        if (isPersonName(rest) && !isNoiseWord(rest)) {
            if (this.fieldMap.containsKey(passengerKey)) {
                List<String> values = this.getFieldValues(passengerKey);
                values.add(rest);
            } else {
                List<String> one = new LinkedList<>();
                one.add(rest);
                this.fieldMap.put(passengerKey, new RecognizedField(passengerKey, one));
            }
        }
    }


}
