/*
 * Turns the fields of a DateMatch, as matched from Chinese date text, into epoch milliseconds in
 * the default time zone. resolveTimestamp strips suffixes from each text field and has
 * DateTextParser2 parse it. It fills a missing year, month or day from dateHint, or else from
 * baseTimestamp, and applies relative words such as 明 or 上个. It then shifts the hour by any named
 * period and adds the time of day to the date's midnight. Two static flags hold state within a
 * single resolveTimestamp call and are reset at its start. The other helpers read calendar fields,
 * count days in a month, locate weekdays and give hour bounds for named periods.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTextResolver {

    /**
     * Single shared instance for the year-month-day text that toEpochMillis builds. Its time zone
     * is reset before each parse.
     */
    private static SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT);
    /**
     * True when the match had no year text. It is used only to move a January or February date
     * into the next year when the base time is in December.
     */
    private static boolean dateMissing = false;
    /**
     * Cleared when the hour was taken from the period's start hour, so that the adjustHourByPeriod
     * call before the hour strip is skipped.
     */
    private static boolean needsHourAdjust = false;

    /**
     * Returns epoch milliseconds, or -1 when any field cannot be resolved or the day falls outside
     * its month. The match is changed in place: its text fields are cleaned, and the resolved*
     * fields are set only on success. A dateHint of -1 means there is no hint, so missing fields
     * come from baseTimestamp.
     */
    public static long resolveTimestamp(DateMatch match, long baseTimestamp, long dateHint) {
        needsHourAdjust = true;
        dateMissing = false;
        if (TextUtils.isEmpty(match.year)) {
            dateMissing = true;
        }
        // A period without an hour takes the period's start hour, so 下午 alone gives 14.
        if (TextUtils.isEmpty(match.hours) && !TextUtils.isEmpty(match.period)){
            match.hours = periodStartHour(match.period) + "";
            needsHourAdjust = false;
        }
        if (!TextUtils.isEmpty(match.year)){
            // Strips 年 and separators, so 2024年 becomes 2024 before it is parsed.
            match.year = match.year.replace("年", "").replace(".", "").replace("．", "").replace("/", "");
        }
        if (!TextUtils.isEmpty(match.day)){
            // Strips day suffixes, so 15号 becomes 15 and 明天 becomes 明, the form the relative-day
            // table below compares against.
            match.day = match.day.replace("号", "").replace("日", "").replace("天", "");
            boolean isNumberText = DateTextParser2.isMixedNumber(match.day);
            // A day that is not a number, such as a relative word, is rejected when a month was
            // also matched; a weekday in the month (第二周星期三, 星期三) is resolved below.
            if (!isNumberText && !match.day.matches("(第|周|星期|礼拜).*") && !TextUtils.isEmpty(match.month)){
                return -1;
            }
        }
        // Below, a parse result of 0 is filled from the hint or base time, and -1 is looked up as
        // a relative word.
        int targetYear = DateTextParser2.parseYear(match.year);
        int targetMonth = DateTextParser2.parseMonth(match.month);
        int targetDay = DateTextParser2.parseDay(match.day);
        // Runs before the strip below because adjustHourByPeriod needs 点半 intact to set the
        // minutes to 30.
        if (needsHourAdjust && !TextUtils.isEmpty(match.hours)){
            match = adjustHourByPeriod(match);
        }
        if (!TextUtils.isEmpty(match.hours)){
            match.hours = match.hours.replace("时", "").replace("点", "").replace("半", "").replace(":", "").replace("：", "");
        }
        // resolve year
        if (targetYear == 0) {
            if (dateHint == -1) {
                targetYear = yearOf(baseTimestamp);
            } else {
                targetYear = yearOf(dateHint);
            }
        }
        // Relative year words are offset from the hint or base year: 明 adds one and 前 subtracts
        // two. Any other word leaves -1, which fails the final check.
        if (targetYear == -1) {
            if (dateHint == -1) {
                targetYear = yearOf(baseTimestamp);
            } else {
                targetYear = yearOf(dateHint);
            }
            if ("明".equals(match.year) || "次".equals(match.year) || "下一".equals(match.year) || "来".equals(match.year)) {
                targetYear += 1;
            } else if ("今".equals(match.year)) {
                targetYear = targetYear;
            } else if ("后".equals(match.year)) {
                targetYear += 2;
            } else if ("大后".equals(match.year)) {
                targetYear += 3;
            } else if ("去".equals(match.year) || "上".equals(match.year) || "上一".equals(match.year)) {
                targetYear -= 1;
            } else if ("前".equals(match.year)) {
                targetYear -= 2;
            } else if ("大前".equals(match.year)) {
                targetYear -= 3;
            } else {
                targetYear = -1;
            }
        }

        // resolve month
        if (targetMonth == 0) {
            if (dateHint == -1) {
                targetMonth = monthOf(baseTimestamp);
            } else {
                targetMonth = monthOf(dateHint);
            }
        }
        // Relative month words are used only when month text exists: 下下个 adds 2 and 上个 subtracts
        // 1. An unknown word leaves -1.
        if (targetMonth == -1 && !TextUtils.isEmpty(match.month)) {
            if (dateHint == -1) {
                targetMonth = monthOf(baseTimestamp);
            } else {
                targetMonth = monthOf(dateHint);
            }
            if ("次".equals(match.month) || "下".equals(match.month) || "下一个".equals(match.month) || "下个".equals(match.month)) {
                targetMonth += 1;
            } else if ("这个".equals(match.month) || "本".equals(match.month) || "当".equals(match.month)) {
                targetMonth = targetMonth;
            } else if ("上个".equals(match.month) || "上一个".equals(match.month) || "前个".equals(match.month) || "前一个".equals(match.month) || "上".equals(match.month) || "前".equals(match.month)) {
                targetMonth -= 1;
            } else if ("上上个".equals(match.month)) {
                targetMonth -= 2;
            } else if ("下下个".equals(match.month)) {
                targetMonth += 2;
            } else if ("本".equals(match.month)) {
                targetMonth += 2;
            }else {
                targetMonth = -1;
            }
            // A month past 12 is rolled into the next year, and the December rule below is then
            // skipped. A month that goes below 1, for example January minus one giving 0, is not
            // wrapped here.
            if (targetMonth > 12) {
                targetYear += 1;
                targetMonth -= 12;
                dateMissing = false;
            }
        }
        // With no year given and a base time in December, a January or February date is read as
        // next year. For example, 1月5日 entered in December resolves to the coming January.
        if (dateMissing && targetMonth < 3 && targetYear != -1 && monthOf(baseTimestamp) == 12 ){
            targetYear+=1;
        }

        // resolve day
        if (targetDay == 0) {
            if (dateHint == -1) {
                targetDay = 1;
            } else {
                targetDay = dayOf(dateHint);
            }
        }
        // Relative day words count from the hint's day or else the base day. 明早 and 明晚 also set
        // the period to 上午 or 下午. A sum past the month end, or equal to 0, is wrapped below.
        if (targetDay == -1) {

            if (dateHint == -1) {
                targetDay = dayOf(baseTimestamp);
            } else {
                targetDay = dayOf(dateHint);
            }

            if ("明早".equals(match.day)) {
                targetDay += 1;
                match.period = "上午";
            } else if ("明晚".equals(match.day)) {
                targetDay += 1;
                match.period = "下午";
            } else if ("今晚".equals(match.day)) {
                match.period = "下午";
            } else if ("明".equals(match.day) || "次".equals(match.day)) {
                targetDay += 1;
            } else if ("今".equals(match.day) || "当".equals(match.day) || "即".equals(match.day) || "本".equals(match.day)) {
                targetDay += 0;
            } else if ("后".equals(match.day)) {
                targetDay += 2;
            } else if ("大后".equals(match.day)) {
                targetDay += 3;
            } else if ("昨".equals(match.day) || "前一".equals(match.day)) {
                targetDay -= 1;
            } else if ("前".equals(match.day)) {
                targetDay -= 2;
            } else if (match.day.matches("(第|周|星期|礼拜).*")) {
                match.year = targetYear + "";
                match.month = targetMonth + "";
                match = resolveWeekdayDay(match);
                targetDay = DateTextParser2.isDigits(match.day) ? Integer.parseInt(match.day) : -1;
            } else {
                targetDay = -1;
            }

            // adjust hours
            match = adjustHourByPeriod(match);
            if (targetDay != -1) {
                //自动切月，注意自动切年
                int overflowingDays = targetDay - daysInMonth(targetYear, targetMonth);
                // Days past the month end carry into the next month one time: day 32 of a 31-day
                // month becomes the 1st, and December rolls into January of the next year. Day 0,
                // as from 昨 on the 1st, steps back to the last day of the previous month. A
                // negative day is not wrapped and is rejected below.
                if (overflowingDays > 0) {
                    targetMonth += 1;
                    if (targetMonth > 12) {
                        targetYear += 1;
                        targetMonth = 1;
                    }
                    targetDay = overflowingDays;
                } else if (targetDay == 0 && targetMonth > 0 && targetYear != -1) {
                    targetMonth -= 1;
                    if (targetMonth < 1) {
                        targetYear -= 1;
                        targetMonth = 12;
                    }
                    targetDay = daysInMonth(targetYear, targetMonth);
                }
            }
            if (targetDay == 0) {
                return -1;
            } else if (1 > targetDay || targetDay > daysInMonth(targetYear, targetMonth)) {
                return -1;
            }
        }
        int targetHour = DateTextParser2.parseHour(match.hours);
        int targetMinute = DateTextParser2.parseMinute(match.minutes);
        int targetSecond = DateTextParser2.parseMinute(match.seconds);

        // Any field still at -1 fails the whole match before the resolved fields are written.
        if (targetHour == -1 || targetMinute == -1 || targetSecond == -1 || targetYear == -1 || targetMonth == -1 || targetDay == -1) {
            return -1;
        }
        match.resolvedYear = targetYear;
        match.resolvedMonth = targetMonth;
        match.resolvedDay = targetDay;
        match.resolvedHour = targetHour;
        match.resolvedMinute = targetMinute;
        match.resolvedSecond = targetSecond;
        // For example, 14:30:00 adds 14 × 3600000 + 30 × 60000 = 52200000 ms to the day's
        // midnight.
        return toEpochMillis(targetYear, targetMonth, targetDay) + targetHour * (60 * 60 * 1000L) + targetMinute * (60 * 1000L) + targetSecond * 1000L;
    }


    /**
     * Joins the fields with 年, 月 and 日 and parses the result in the current default zone, giving
     * that day's local midnight, or -1 when parsing fails. SimpleDateFormat is lenient by default,
     * so an out-of-range month or day rolls into a neighbouring month instead of failing.
     */
    public static long toEpochMillis(int year, int month, int day) {
        StringBuilder date_str = new StringBuilder();
        date_str.append(year).append("年").append(month).append("月").append(day).append("日");
        try {
            // the zone of now, as Calendar.getInstance reads it: the default can change while the app runs
            CHINESE_DATE_FORMAT.setTimeZone(TimeZone.getDefault());
            return CHINESE_DATE_FORMAT.parse(date_str.toString()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * These getters read the instant in the default time zone. Locale.CHINA does not change the
     * fields they return.
     */
    public static int hourOf(long ts) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(new Date(ts));
        return cal.get(Calendar.HOUR_OF_DAY);
    }


    public static int yearOf(long ts) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(new Date(ts));
        return cal.get(Calendar.YEAR);
    }


    public static int monthOf(long ts) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(new Date(ts));
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        return cal.get(Calendar.MONTH) + 1;
    }


    public static int dayOf(long ts) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTime(new Date(ts));
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    // Maps Calendar's Sunday-first day of week to Monday = 1 ... Sunday = 7
    public static int weekdayOf(int year, int month, int day) {
        // Index 0 is Calendar's Sunday (DAY_OF_WEEK 1), which maps to 7.
        int[] weekdays = {7, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.MONTH, month - 1);
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekdays[week_index];
    }

    // Weekday (Monday = 1 ... Sunday = 7) of the first day of the given month
    public static int weekdayFromText(String targetYear, String targetMonth) {
        int[] weekdays = {7, 1, 2, 3, 4, 5, 6};
        int year = DateTextParser2.parseYear(targetYear);
        int month = DateTextParser2.parseMonth(targetMonth);
        if (year == -1 || month == -1) {
            return -1;
        }
        // Only the date fields are set, and DAY_OF_WEEK of the 1st is mapped with the same table
        // as weekdayOf. The result is -1 when the year or month text does not parse.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, month - 1);
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekdays[week_index];
    }

    /**
     * Expects match.year and match.month to hold the target as text, as resolveTimestamp writes
     * them. A bare weekday such as 星期三 becomes 第一个星期三, the first such weekday in the month. The
     * day text becomes the resolved number when it is at most 31, and becomes 1 when resolution
     * fails.
     */
    public static DateMatch resolveWeekdayDay(DateMatch match) {
        if (!TextUtils.isEmpty(match.day)
                && (match.day.startsWith("周") || match.day.startsWith("星期") || match.day.startsWith("礼拜"))) {
            match.day = "第一个" + match.day;
        }
        int resolved_day = resolveOrdinalWeekday(match.year, match.month, match.day);
        if (resolved_day != -1) {
            // A number above 31 leaves the 第 text in place, so the caller reads a non-numeric day.
            if (resolved_day <= 31) {
                match.day = resolved_day + "";
            }
        }
        if (resolved_day == -1) {
            match.day = 1 + "";
        }
        return match;
    }


    /**
     * Reads the hour as digits or as a Chinese numeral. Under 下午, 中午, 晚上 or 今晚, an hour from 1 to
     * 11 gets 12 added, so 3 becomes 15 while 12 stays 12. Returns -1 for empty or unreadable
     * text.
     */
    public static int parseHour(String hours, String period) {
        int hour = -1;
        if (!TextUtils.isEmpty(hours)) {
            if (DateTextParser2.isDigits(hours)) {
                hour = Integer.parseInt(hours.trim());
            } else if (DateTextParser2.parseChineseNumber(hours) != -1) {
                hour = DateTextParser2.parseChineseNumber(hours);
            }
        }
        if (!TextUtils.isEmpty(hours) && !TextUtils.isEmpty(period)) {
            if ("下午".equals(period) || "中午".equals(period) || "晚上".equals(period) || "今晚".equals(period)) {
                if (hour > 0 && hour < 12) {
                    hour += 12;
                }
            }
        }
        return hour;
    }


    /**
     * Sets the minutes to 30 when the hour text contains 点半. Under 下午, 中午, 晚上 or 晚, or an am/pm
     * marker containing p, it rewrites an hour of 1 to 11 as 13 to 23: 3点半 under 下午 becomes hours
     * 15, minutes 30. Otherwise hours keeps its text. Returns the match it was given.
     */
    public static DateMatch adjustHourByPeriod(DateMatch match) {
        int hour = -1;
        if (!TextUtils.isEmpty(match.hours)) {
            if (match.hours.contains("点半")){
                match.minutes = "30";
            }
            // The stripped copy is used only for reading the number. match.hours keeps its
            // suffixes unless it is rewritten below.
            String hour_str = match.hours.replace("点", "").replace("时", "").replace("半", "").replace(":", "").replace("：", "");

            if (!TextUtils.isEmpty(match.hours)) {
                if (!TextUtils.isEmpty(match.period) || !TextUtils.isEmpty(match.amPm)) {
                    if ("下午".equals(match.period) || "中午".equals(match.period) || "晚上".equals(match.period) || "晚".equals(match.period)
                            || (!TextUtils.isEmpty(match.amPm) && (match.amPm.contains("p") || match.amPm.contains("P")))) {
                        if (DateTextParser2.isDigits(hour_str)) {
                            hour = Integer.parseInt(hour_str.trim());
                        } else if (DateTextParser2.parseChineseNumber(hour_str) != -1) {
                            hour = DateTextParser2.parseChineseNumber(hour_str);
                        }
                        if (hour > 0 && hour < 12) {
                            hour += 12;
                            match.hours = hour + "";
                        }
                    }
                }
            }
        }
        return match;
    }


    /**
     * The month is 1-based, and the result is the length of that month in the default calendar.
     */
    public static int daysInMonth(int year, int month) {
        Calendar mycal = Calendar.getInstance();
        mycal.set(Calendar.YEAR, year);
        mycal.set(Calendar.MONTH, month - 1);
        return mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * Turns text such as 第二个星期三 into a day of the month, and returns -1 when the text does not
     * start with 第. Text of at most three characters counts as the first occurrence. Otherwise the
     * ordinal is the second character and the weekday is the last, with 末 or 日 meaning Sunday (7).
     */
    public static int resolveOrdinalWeekday(String targetYear, String targetMonth, String weekday) {
        int resolved = -1;
        if (weekday.startsWith("第")) {
            String th_str;
            String weekday_str;
            if (weekday.length() <= 3) {
                th_str = 1 + "";
                weekday_str = weekday.charAt(weekday.length() - 1) + "";
            } else {
                th_str = weekday.charAt(1) + "";
                weekday_str = weekday.charAt(weekday.length() - 1) + "";
            }
            int th = -1;
            int iso_weekday = -1;

            if (DateTextParser2.isDigits(th_str)) {
                th = Integer.parseInt(th_str.trim());
            } else if (DateTextParser2.parseChineseNumber(th_str) != -1) {
                th = DateTextParser2.parseChineseNumber(th_str);
            }
            if (DateTextParser2.isDigits(weekday_str)) {
                iso_weekday = Integer.parseInt(weekday_str.trim());
            } else if (DateTextParser2.parseChineseNumber(weekday_str) != -1) {
                iso_weekday = DateTextParser2.parseChineseNumber(weekday_str);
            } else if ("末".equals(weekday_str) || "日".equals(weekday_str)) {
                iso_weekday = 7;
            }
            // Counts the days from the 1st to the first wanted weekday, then adds 7 for each
            // further week. When the wanted weekday comes earlier in the week than the 1st, it
            // first falls in the next week. For example, if the 1st is a Friday (5), 第二个星期三 gives
            // 1 + (3 − 5) + 2 × 7 = 13.
            int target_weekday_of_first_day = weekdayFromText(targetYear, targetMonth);
            if (target_weekday_of_first_day == iso_weekday) {
                resolved = 1 + (th - 1) * 7;
            } else if (target_weekday_of_first_day < iso_weekday) {
                resolved = 1 + (iso_weekday - target_weekday_of_first_day) + (th - 1) * 7;
            } else if (target_weekday_of_first_day > iso_weekday) {
                resolved = 1 + (iso_weekday - target_weekday_of_first_day) + (th) * 7;
            }
        }
        return resolved;
    }

    // First hour of the day covered by a named time-of-day period
    public static int periodStartHour(String period) {
        if (period.equals("凌晨")) {
            return 0;
        } else if (period.equals("黎明")) {
            return 4;
        } else if (period.equals("拂晓")) {
            return 4;
        } else if (period.equals("清晨")) {
            return 6;
        } else if (period.equals("早上")) {
            return 7;
        } else if (period.equals("上午")) {
            return 8;
        } else if (period.equals("早晨")) {
            return 6;
        } else if (period.equals("中午")) {
            return 12;
        } else if (period.equals("下午")) {
            return 14;
        } else if (period.equals("黄昏")) {
            return 16;
        } else if (period.equals("傍晚")) {
            return 17;
        } else if (period.equals("晚上")) {
            return 18;
        } else if (period.equals("夜里")) {
            return 18;
        } else if (period.equals("深夜")) {
            return 0;
        } else if (period.equals("半夜")) {
            return 23;
        } else if (period.equals("前半夜")) {
            return 18;
        } else if (period.equals("后半夜")) {
            return 0;
        } else if (period.equals("上半夜")) {
            return 18;
        } else if (period.equals("下半夜")) {
            return 0;
        } else if (period.equals("夜间")) {
            return 19;
        } else if (period.equals("午夜")) {
            return 23;
        }
        // An unknown period gives 0, the same as 凌晨.
        return 0;

    }

    // Last hour of the day covered by a named time-of-day period
    public static int periodEndHour(String period) {
        // Some ranges cross midnight, so the end can be below the start: 夜里 runs from 18 to 5. 半夜,
        // 前半夜 and 上半夜 end at 24. An unknown period gives 0.
        if (period.equals("凌晨")) {
            return 2;
        } else if (period.equals("黎明")) {
            return 5;
        } else if (period.equals("拂晓")) {
            return 6;
        } else if (period.equals("清晨")) {
            return 7;
        } else if (period.equals("早上")) {
            return 9;
        } else if (period.equals("上午")) {
            return 11;
        } else if (period.equals("早晨")) {
            return 8;
        } else if (period.equals("中午")) {
            return 13;
        } else if (period.equals("下午")) {
            return 17;
        } else if (period.equals("黄昏")) {
            return 17;
        } else if (period.equals("傍晚")) {
            return 18;
        } else if (period.equals("晚上")) {
            return 22;
        } else if (period.equals("夜里")) {
            return 5;
        } else if (period.equals("深夜")) {
            return 1;
        } else if (period.equals("半夜")) {
            return 24;
        } else if (period.equals("前半夜")) {
            return 24;
        } else if (period.equals("上半夜")) {
            return 24;
        } else if (period.equals("后半夜")) {
            return 5;
        } else if (period.equals("下半夜")) {
            return 5;
        } else if (period.equals("夜间")) {
            return 5;
        } else if (period.equals("午夜")) {
            return 1;
        }
        return 0;
    }
}
