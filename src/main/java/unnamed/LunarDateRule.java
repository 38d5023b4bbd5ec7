package unnamed;

import android.icu.util.ChineseCalendar;

import com.calrorix.android.data.BubbleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lunar dates (农历八月十五, 正月初一, 腊月廿三), with an optional time after them as pattern 9
 * reads it, turned into the Gregorian date through the Chinese calendar. A month and day in
 * numerals alone (八月十五) count as lunar only after 农历 or 阴历, or with 正, 冬, 腊, 初 or 廿.
 */
public class LunarDateRule extends DateRecognizer {
    private final Pattern pattern;

    public LunarDateRule() {
        this("(农历|阴历)?(正|冬|腊|十[一二]?|[一二三四五六七八九])月(初[一二三四五六七八九十]|廿[一二三四五六七八九]|[二三]?十[一二三四五六七八九]?|[一二三四五六七八九])");
    }

    /**
     * @param datePattern the date's groups; the clock part's eight groups follow them
     */
    protected LunarDateRule(String datePattern) {
        pattern = Pattern.compile(datePattern + "(?:" + ChineseTimePatterns.clockTimePattern + ")?");
    }

    @Override
    public List<BubbleEntity> recognize(String text, long baseTime, long startTime) {
        List<BubbleEntity> list = new ArrayList<>();
        String sourceText = normalize(text);
        Matcher matcher = pattern.matcher(sourceText);
        while (matcher.find()) {
            int[] date = gregorianDate(matcher, baseTime);
            if (date == null) {
                continue;
            }
            DateMatch dateMatch = new DateMatch();
            dateMatch.sourceText = sourceText;
            dateMatch.setStart(matcher.start());
            dateMatch.setEnd(matcher.end());
            dateMatch.setMatchedText(matcher.group());
            dateMatch.year = date[0] == 0 ? null : date[0] + "";
            dateMatch.month = date[1] + "";
            dateMatch.day = date[2] + "";
            int clock = matcher.groupCount() - 4;
            dateMatch.period = matcher.group(clock);
            dateMatch.hour = matcher.group(clock + 1);
            dateMatch.minute = matcher.group(clock + 2);
            dateMatch.second = matcher.group(clock + 3);
            dateMatch.suffix = matcher.group(clock + 4);
            long time = dateMatch.computeTime(baseTime, startTime);
            BubbleEntity entity = buildEntity(sourceText, dateMatch, buildAction(dateMatch, time, time));
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * @return the Gregorian {year, month, day} of the matched date (year 0: the resolver's), or null
     */
    protected int[] gregorianDate(Matcher matcher, long baseTime) {
        String month = matcher.group(2);
        String day = matcher.group(3).replace("初", "").replace("廿", "二十");
        if (matcher.group(1) == null && !"正冬腊".contains(month) && day.equals(matcher.group(3))) {
            return null;
        }
        int index = "正冬腊".indexOf(month);
        return toGregorian(index == -1 ? DateTextParser2.parseChineseNumber(month) : new int[]{1, 11, 12}[index],
                DateTextParser2.parseChineseNumber(day), baseTime);
    }

    /**
     * The Gregorian date of a lunar month and day in the lunar year of baseTime, or of the next
     * lunar year for the first two months named in the twelfth; null if that month is shorter.
     */
    static int[] toGregorian(int month, int day, long baseTime) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setTimeInMillis(baseTime);
        int year = calendar.get(ChineseCalendar.EXTENDED_YEAR);
        if (calendar.get(ChineseCalendar.MONTH) == 11 && month < 3) {
            year++;
        }
        calendar.clear();
        calendar.set(ChineseCalendar.EXTENDED_YEAR, year);
        calendar.set(ChineseCalendar.MONTH, month - 1);
        calendar.set(ChineseCalendar.DAY_OF_MONTH, day);
        long time = calendar.getTimeInMillis();
        if (calendar.get(ChineseCalendar.DAY_OF_MONTH) != day) {
            return null;
        }
        return new int[]{DateTextResolver.yearOf(time), DateTextResolver.monthOf(time), DateTextResolver.dayOf(time)};
    }
}
