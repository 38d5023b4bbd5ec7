/*
 * Holds the regular expressions that recognise Chinese date and time phrases written with Chinese
 * or ASCII numerals, relative words such as 明天 or 下周, parts of the day and clock times. Eleven
 * main patterns and eight auxiliary ASCII-digit patterns are built into two static lists on the
 * first call to any getter, which runs initPatterns before reading. Callers fetch a pattern by its
 * 1-based position, so the order of the add calls is the lookup contract. Patterns 1 to 10 pad
 * with empty groups where a part is absent, so each group number has the same meaning in all of
 * them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChineseTimePatterns {
    /**
     * Group layout of patterns 1 to 10: 1 year phrase, 2 month phrase, 3 day phrase, 4 part of
     * day, 5 hour with its 点, 时 or colon, 6 minute, 7 second digits, 8 am/pm marker. The year is
     * optional and the clock part is optional. For example, 明年3月5号下午3点20分 gives 明年, 3, 5号, 下午, 3点,
     * 20分.
     */
    static String dayMonthTimePattern = "((?:大后|大前|上一|下一|(?:[次去来上前后明今次]年)|[零〇一二三四五六七八九0-9]{2,4}年)|(?:[零〇一二三四五六七八九0-9]{4}[\\\\．\\\\./]))?\\s*(这个|上一?个|前一?个|上上个?|下下个?|下一?个|(?:[上前本当下次零〇一二三四五六七八九十0-9]){1,2})[\\\\．\\\\.月/]([零〇一二三四五六七八九十0-9]{1,3}[号日]?|[后今明昨前当]天|[今即本次明昨前后]日|大后天|明早|明晚|今晚)(?:(?:周|星期|礼拜|本周)[一二三四五六七天日1-7])?\\s*(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*(?:([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：]))\\s*(?:([零〇一二三四五六七八九十0-9]{1,3}[分刻:：]?))?\\s*(?:([零〇一二三四五六七八九十0-9]{1,3})秒?)?\\s*(am|pm|AM|PM|p\\.m\\.|a\\.m\\.|p\\.m|a\\.m|A\\.M|P\\.M|A\\.M\\.|P\\.M\\.)?)?";
    /**
     * Group 3 holds an ordinal week in the month, such as 第2个星期三 or 第一周末, in place of a day
     * number. The 秒 after the seconds is required here.
     */
    static String dayMonthWeekTimePattern = "((?:大后|大前|上一|下一|(?:[次去来上前后明今次]年)|[零〇一二三四五六七八九0-9]{2,4}年)|(?:[零〇一二三四五六七八九0-9]{4}[\\\\．\\\\./]))?\\s*(这个|上一?个|前一?个|上上个?|下下个?|下一?个|(?:[上前本当下次零〇一二三四五六七八九十0-9]){1,2})[\\\\．\\\\.月/]\\s*(第[1-4一二三四]?[周个](?:星期|礼拜|周末|末)[1-7一二三四五六七天日]?)(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*(?:([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：]))\\s*(?:([零〇一二三四五六七八九十0-9]{1,3}[分刻:：]?))?\\s*(?:([零〇一二三四五六七八九十0-9]{1,3})秒)?\\s*(am|pm|AM|PM|p\\.m\\.|a\\.m\\.|p\\.m|a\\.m|A\\.M|P\\.M|A\\.M\\.|P\\.M\\.)?)?";
    /**
     * Group 3 is a weekday after the month, as in 3月星期五, and 末 is accepted as the weekday
     * character.
     */
    static String weekdayDatePattern = "((?:大后|大前|上一|下一|(?:[次去来上前后明今次]年)|[零〇一二三四五六七八九0-9]{2,4}年)|(?:[零〇一二三四五六七八九0-9]{4}[\\\\．\\\\./]))?\\s*(这个|上一?个|前一?个|上上个?|下下个?|下一?个|(?:[上前本当下次零〇一二三四五六七八九十0-9]){1,2})[\\\\．\\\\.月/]\\s*((?:星期|礼拜|周)[一二三四五六七天日末])(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*(?:([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：]))\\s*(?:([零〇一二三四五六七八九十0-9]{1,3}[分刻:：]?))?\\s*(?:([零〇一二三四五六七八九十0-9]{1,3})秒)?\\s*(am|pm|AM|PM|p\\.m\\.|a\\.m\\.|p\\.m|a\\.m|A\\.M|P\\.M|A\\.M\\.|P\\.M\\.)?)?";
    /**
     * The four trailing empty groups always match nothing, so groups 5 to 8 stay in place without
     * a clock time. The 号 or 日 after a day number is required here.
     */
    static String relativeDayTimePattern = "((?:大后|大前|上一|下一|(?:[次去来上前后明今次]年)|[零〇一二三四五六七八九0-9]{2,4}年)|(?:[零〇一二三四五六七八九0-9]{4}[\\\\．\\\\./]))?\\s*(这个|上一?个|前一?个|上上个?|下下个?|下一?个|(?:[上前本当下次零〇一二三四五六七八九十0-9]){1,2})[\\\\．\\\\.月/]\\s*([零〇一二三四五六七八九十0-9]{1,3}[号日]|[后今明昨前当]天|[今即本次明昨前后]日|大后天|明早|明晚|今晚)(?:(?:周|星期|礼拜|本周)[一二三四五六七天日1-7])?\\s*(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*()()()()";
    /**
     * A month followed only by an optional weekday and part of day matches. Groups 5 to 8 are
     * empty padding.
     */
    static String weekdayTimeRangePattern = "((?:大后|大前|上一|下一|(?:[次去来上前后明今次]年)|[零〇一二三四五六七八九0-9]{2,4}年)|(?:[零〇一二三四五六七八九0-9]{4}[\\\\．\\\\./]))?\\s*(这个|上一?个|前一?个|上上个?|下下个?|下一?个|(?:[上前本当下次零〇一二三四五六七八九十0-9]){1,2})[\\\\．\\\\.月/]\\s*((?:周|星期|礼拜|本周)[一二三四五六七天日1-7])?(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*()()()()";
    /**
     * Matches hyphen-joined dates such as 2024-3-5下午3点, where the year and its hyphen are
     * optional. No whitespace is allowed between the day and the part of day. With 2024-3-5 下午3点,
     * the match therefore stops after 5.
     */
    static String fullDateRangePattern = "(?:(大后|大前|上一|下一|[去来上前后明今次零〇一二三四五六七八九0-9]{4})[\\-])?(这个|上一?个|前一?个|上上个?|下下个?|下一?个|(?:[上前本当下次零〇一二三四五六七八九十0-9]){1,2})[\\-]([零〇一二三四五六七八九十0-9]{1,3}[号日]?|[后今明昨前当]天|[今即本次明昨前后]日|大后天|明早|明晚|今晚)(?:(?:周|星期|礼拜|本周)[一二三四五六七天日1-7])?(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*(?:(?:([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：])))\\s*(?:([零〇一二三四五六七八九十0-9]{1,3}[分刻:：]?))?\\s*(?:([零〇一二三四五六七八九十0-9]{1,3})秒?)?\\s*(am|pm|AM|PM|p\\.m\\.|a\\.m\\.|p\\.m|a\\.m|A\\.M|P\\.M|A\\.M\\.|P\\.M\\.)?)?";
    /**
     * The numeric month alternative of group 2 includes its separator and is optional, so 3月5号
     * puts 3月 in group 2. A bare day such as 明天晚上 or 5号 leaves group 2 empty.
     */
    static String relativeDayPeriodPattern = "((?:大后|大前|上一|下一|(?:[次去来上前后明今次]年)|[零〇一二三四五六七八九0-9]{2,4}年)|(?:[零〇一二三四五六七八九0-9]{4}[\\\\．\\\\./]))?\\s*(这个|上一?个|前一?个|上上个?|下下个?|下一?个|(?:[上前本当下次零〇一二三四五六七八九十0-9]{1,2})[\\\\．\\\\.月/]\\s*)?([零〇一二三四五六七八九十0-9]{1,3}[号日]|[后今明昨前当]天|[今即本次明昨前后]日|大后天|明早|明晚|今晚)(?:(?:周|星期|礼拜|本周)[一二三四五六七天日1-7])?(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*()()()()";
    /**
     * Two leading empty groups keep the weekday in group 3. The weekday may be prefixed by 下, 下个
     * or 下一个, as in 下周三上午10点.
     */
    static String nextWeekdayPattern = "()()((?:下|下一个|下个)?(?:星期|礼拜|周|本周)[一二三四五六七天日末])(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*(?:(?:([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：])))\\s*(?:([零〇一二三四五六七八九十0-9]{1,3}[分刻:：]?))?\\s*(?:([零〇一二三四五六七八九十0-9]{1,3})秒)?\\s*(am|pm|AM|PM|p\\.m\\.|a\\.m\\.|p\\.m|a\\.m|A\\.M|P\\.M|A\\.M\\.|P\\.M\\.)?)?";
    /**
     * Three empty groups put the part of day in group 4, and the hour is required. In 下午3点半 the 点半
     * alternative is tried first, so group 5 is 3点半.
     */
    static String clockTimePattern = "()()()(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：]))\\s*(?:([零〇一二三四五六七八九十0-9]{1,3}[分刻:：]?))?\\s*(?:([零〇一二三四五六七八九十0-9]{1,3})秒?)?\\s*(am|pm|AM|PM|p\\.m\\.|a\\.m\\.|p\\.m|a\\.m|A\\.M|P\\.M|A\\.M\\.|P\\.M\\.)?";
    /**
     * Uses its own layout: group 1 is a count of days and group 2 is 内 or 后, as in 三天之内 or 10日后.
     */
    static String dayOffsetPattern = "([零〇一二三四五六七八九十0-9]+)[日天]之?([内后])";
    /**
     * Filled once by initPatterns, and getPattern(i) reads position i - 1.
     */
    static List<Segment> patterns = new ArrayList<Segment>();
    /**
     * Absorbs whitespace on both sides of a range separator, as in 3点 到 5点.
     */
    static String rangeSeparatorPattern = "\\s*(?:[~\\-至到、\\—]|起[到至]|--|---)\\s*";
    /**
     * Leaves out the hyphen and dash forms, which fullDateRangePattern uses between date parts.
     */
    static String shortRangeSeparatorPattern = "\\s*(?:[~至到、]|起[到至])\\s*";

    static List<Segment> auxPatterns = new ArrayList<Segment>();

    /**
     * Valid indexes are 1 to 11. Any other index makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public static String getPattern(int index){
        initPatterns();
        return patterns.get(index -1).getText();
    }

    /**
     * Returns the static list itself, so a caller that changes it also changes what later
     * getPattern calls return.
     */
    public static List<Segment> getPatterns(){
        initPatterns();
        return patterns;
    }

    /**
     * Valid indexes are 1 to 8, read from the list that initPatterns fills.
     */
    public static String getAuxPattern(int index){
        initPatterns();
        return auxPatterns.get(index -1).getText();
    }

    private static void initPatterns() {
        // The empty-list check makes the build run only on the first call.
        if(patterns.size() == 0){
            // initAuxPatterns has no guard of its own, so calling it only inside this check keeps
            // the auxiliary list from being filled twice.
            initAuxPatterns();
            //---------------------------------------1
            patterns.add(new Segment(dayMonthTimePattern,1));
            //---------------------------------------2
            patterns.add(new Segment(dayMonthWeekTimePattern, 2));
            //---------------------------------------3
            patterns.add(new Segment(weekdayDatePattern,3));
            //---------------------------------------4
            patterns.add(new Segment(relativeDayTimePattern,4));
            //---------------------------------------5
            patterns.add(new Segment(weekdayTimeRangePattern,5));
            //---------------------------------------6
            patterns.add(new Segment(afternoonTimePattern,6));
            //---------------------------------------7
            patterns.add(new Segment(relativeDayPeriodPattern,7));
            //---------------------------------------8
            patterns.add(new Segment(nextWeekdayPattern, 8));
            //---------------------------------------9
            patterns.add(new Segment(clockTimePattern, 9));
            //---------------------------------------10
            patterns.add(new Segment(fullDateRangePattern, 10));

            //---------------------------------------11
            patterns.add(new Segment(dayOffsetPattern, 11));
        }
    }

    // 由 1-8 的辅助集合
    private static void initAuxPatterns() {
        // The weekday comes before a bracketed date. For 周三（3.15）下午2:00-4:00 the groups are: year
        // empty, 3, 15, 下午, 2, 00, 4, 00.
        String auxPattern1= "(?:[本下上]|本周)?(?:(?:周|星期|礼拜|本周)[一二三四五六七天日])\\s*[\\(（]?(?:([0-9]+)?[\\.年])?(?:([0-9]+)[\\.月])([0-9]+)[号日]?[\\)）]?\\s*[\\(（]?(上午|下午|中午|晚上|早上|今晚)?[\\)）]?\\s*([0-9]+)[\\:：点]\\s*([0-9]+)?\\s*(?:[~至到、\\—]|起[到至]|--|---|-)?\\s*([0-9]+)?[\\:：点]?\\s*([0-9]+)?";
        // The lookbehind stops the date from starting right after an ASCII letter or digit.
        String auxPattern2 = "(?:[今明后]天)?(?<![A-Za-z0-9])[\\(（]?(?:([0-9]+)?[\\.年])?([0-9]+)[\\.月]([0-9]+)[号日]?\\s*[\\)）]?(?:[\\(（/](?:[本下上])?(?:(?:周|星期|礼拜|本周)[一二三四五六七天日])[\\)）])\\s*[\\(（]?(上午|下午|中午|晚上|早上|今晚)?[\\)）]?\\s*([0-9]+)[\\:：点]\\s*([0-9]+)\\s*(?:[~至到、\\—]|起[到至]|--|---|-)?\\s*([0-9]+)?[\\:：点]?\\s*([0-9]+)?";
        // Here group 1 is the part of day, placed before the date, and year, month and day shift
        // to groups 2 to 4.
        String auxPattern3 = "(?:[今明后]天)?(?<![A-Za-z0-9])(上午|下午|中午|晚上|早上|今晚)?[\\(（]?(?:([0-9]+)?[\\.年])?([0-9]+)[\\.月]([0-9]+)[号日]?\\s*(?:(?:周|星期|礼拜|本周)[一二三四五六七天日])[\\)）]?\\s*([0-9]+)[\\:：点]\\s*([0-9]+)\\s*(?:[~至到、\\—]|起[到至]|--|---|-)?\\s*([0-9]+)?[\\:：点]?\\s*([0-9]+)?";
        // Has only six groups: three dot-separated numbers, part of day, hour and minute. A
        // bracketed relative day such as （明天） must follow the date.
        String auxPattern4 = "([0-9]+)\\.([0-9]+)\\.([0-9]+)\\s*[(（][今明后]天[)）](上午|下午|晚上|早上)?\\s*([0-9]+)[:：点]\\s*([0-9]+)";
        // For 3.15下午(周三)2:00, the year attempt on 3. fails when no second dot follows, so 3
        // becomes the month and 15 the day.
        String auxPattern5 = "(?:([0-9]+)?[\\.年])?(?:([0-9]+)[\\.月])([0-9]+)[号日]?(上午|下午|晚上|早上)?[\\(（](?:(?:周|星期|礼拜|本周)[一二三四五六七天日])?[\\)）]\\s*([0-9]+)[\\:：点]([0-9]+)\\s*(?:[~至到、\\—]|起[到至]|--|---|-)?\\s*([0-9]+)?[\\:：点]?\\s*([0-9]+)?";
        // As in auxPattern3, group 1 is the part of day, which here sits between the weekday and
        // the date.
        String auxPattern6 = "(?:[本下上]|本周)?(?:(?:周|星期|礼拜|本周)[一二三四五六七天日])\\s*(上午|下午|中午|晚上|早上|今晚)?[\\(（]?(?:([0-9]+)?[\\.年])?(?:([0-9]+)[\\.月])([0-9]+)[号日]?[\\)）]?\\s*[\\(（]?[\\)）]?\\s*([0-9]+)[\\:：点]\\s*([0-9]+)\\s*(?:[~至到、\\—]|起[到至]|--|---|-)?\\s*([0-9]+)?[\\:：点]?\\s*([0-9]+)?";
        String auxPattern7 = "(?:[今明后]天)?(?<![A-Za-z0-9])[\\(（](?:([0-9]+)?[\\.年])?([0-9]+)[\\.月]([0-9]+)[号日]?\\s*[\\)）](?:[本下上])?(?:(?:周|星期|礼拜|本周)[一二三四五六七天日])\\s*[\\(（]?(上午|下午|中午|晚上|早上|今晚)?[\\)）]?\\s*([0-9]+)[\\:：点]\\s*([0-9]+)\\s*(?:[~至到、\\—]|起[到至]|--|---|-)?\\s*([0-9]+)?[\\:：点]?\\s*([0-9]+)?";
        // A slash joins the date and the weekday, as in 3月15日/周三, and the 号 or 日 is required.
        String auxPattern8 = "(?:([0-9]+)[年\\.])?([0-9]+)[月\\.]([0-9]+)[号日][//](?:(?:周|星期|礼拜|本周)[一二三四五六七天日])\\s*[\\(（]?(上午|下午|中午|晚上|早上|今晚)?[\\)）]?\\s*([0-9]+)[\\:：点]\\s*([0-9]+)\\s*(?:[~至到、\\—]|起[到至]|--|---|-)?\\s*([0-9]+)?[\\:：点]?\\s*([0-9]+)?";


        // Each entry is numbered with its 1-based position, which matches the index - 1 lookup in
        // getAuxPattern.
        auxPatterns.add(new Segment(auxPattern1,1));
        auxPatterns.add(new Segment(auxPattern2,2));
        auxPatterns.add(new Segment(auxPattern3,3));
        auxPatterns.add(new Segment(auxPattern4,4));
        auxPatterns.add(new Segment(auxPattern5,5));
        auxPatterns.add(new Segment(auxPattern6,6));
        auxPatterns.add(new Segment(auxPattern7,7));
        auxPatterns.add(new Segment(auxPattern8,8));
    }

    /**
     * Static fields are set when the class initialises, before any getter runs, so this value is
     * set before initPatterns reads it. For 明天下午3点 the groups are 明天, 下午, 3点.
     */
    static String afternoonTimePattern = "()()((?:[零〇一二三四五六七八九十0-9]{1,3}[号日])|[后今明昨前当]天|[今即本次明昨前后]日|大后天|明早|明晚|今晚)(凌晨|黎明|拂晓|清晨|早上|上午|今晚|早晨|中午|下午|黄昏|傍晚|晚上|夜里|深夜|半夜|前半夜|上半夜|后半夜|下半夜|夜间|午夜)?\\s*(?:(?:星期|礼拜|周)[一二三四五六七天日末])?\\s*(?:(?:([零〇一二两三四五六七八九十0-9]{1,3}(?:(?:点半)|[时点:：])))\\s*(?:([零〇一二三四五六七八九十0-9]{1,3}[分刻:：]?))?\\s*(?:([零〇一二三四五六七八九十0-9]{1,3})秒)?\\s*(am|pm|AM|PM|p\\.m\\.|a\\.m\\.|p\\.m|a\\.m|A\\.M|P\\.M|A\\.M\\.|P\\.M\\.)?)?";

}
