/*
 * Recognizes phrases of the form "N days" followed by 内 or 后, using the eleventh shared pattern
 * with two groups. recognize takes the base date from nowMillis and parses N as a Chinese or a
 * decimal number. It turns the phrase into a pair of instants through toMillis, which carries day
 * numbers past the month end into later months. The pair goes to buildAction as the first and
 * second time: 内 gives a span from today to the last day, and 后 gives one day.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OffsetDayParser extends DateRecognizer {
    private String input;
    private List<String> patterns = new ArrayList();
    private int startIndex = 0;
    private int endIndex = 0;

    public void createDefaultEntity() {
        this.patterns.clear();
        this.patterns.add(ChineseTimePatterns.getPattern(11));
    }

    @Override
    public List<BubbleEntity> recognize(String srcString, long nowMillis, long createMillis) {
        long targetMillis;
        long targetMillis2;
        List<BubbleEntity> entities = new ArrayList<>();
        entities.clear();
        createDefaultEntity();
        this.input = srcString;
        String src = normalize(srcString);
        for (String s : this.patterns) {
            Matcher matcher = Pattern.compile(s).matcher(src);
            while (matcher.find()) {
                // Exactly two groups are expected: the count text and the suffix.
                if (matcher.groupCount() == 2) {
                    DateMatch m = new DateMatch();
                    m.sourceText = src;
                    this.startIndex = matcher.start(0);
                    this.endIndex = matcher.end(0);
                    if (this.startIndex != this.endIndex) {
                        m.setStart(this.startIndex);
                        m.setEnd(this.endIndex);
                        m.setRawText(matcher.group(0));
                        int baseYear = DateTextResolver.yearOf(nowMillis);
                        int baseMonth = DateTextResolver.monthOf(nowMillis);
                        int baseDay = DateTextResolver.dayOf(nowMillis);
                        String dayText = matcher.group(1);
                        int day = 0;
                        // Text that is neither a Chinese number nor digits leaves the count at 0.
                        if (DateTextParser2.isChineseNumber(dayText)) {
                            day = DateTextParser2.parseChineseNumber(dayText);
                        } else if (DateTextParser2.isDigits(dayText)) {
                            day = Integer.parseInt(dayText.trim());
                        }
                        int day2 = day;
                        String dayGroup = matcher.group(2);
                        // Calendar.getInstance starts at the current clock, and set changes only
                        // the date fields, so timeInMillis is the base date at the present time of
                        // day. Month is 1-based here, hence the -1.
                        Calendar calendar = Calendar.getInstance(Locale.CHINA);
                        calendar.set(baseYear, baseMonth - 1, baseDay);
                        long timeInMillis = calendar.getTimeInMillis();
                        // 内 covers today plus N-1 more days. Example: base day 10 and N = 3 give
                        // day 12, with today's millis as the start.
                        if (dayGroup.equals("内")) {
                            long targetMillis3 = toMillis(baseDay + day2 + (-1), baseYear, baseMonth);
                            // toMillis returns 0 only for day 0, which happens here when the base
                            // day is 1 and N is 0; today's millis is used then.
                            targetMillis = targetMillis3 == 0 ? timeInMillis : targetMillis3;
                            targetMillis2 = timeInMillis;
                        } else if (dayGroup.equals("后")) {
                            // 后 lands exactly N days ahead, and the same instant is used for both
                            // times.
                            long targetMillis4 = toMillis(baseDay + day2, baseYear, baseMonth);
                            long timeInMillis2 = targetMillis4 == 0 ? timeInMillis : targetMillis4;
                            targetMillis = timeInMillis2;
                            targetMillis2 = timeInMillis2;
                        } else {
                            // Any other suffix leaves the second time at 0 and only today's millis
                            // as the first.
                            targetMillis = 0;
                            targetMillis2 = timeInMillis;
                        }
                        DateReminderAction action = buildAction(m, targetMillis2, targetMillis);
                        BubbleEntity entity = (action == null || !isAccepted(src, m)) ? null : buildEntity(src, m, action);
                        if (entity != null) {
                            src = maskRange(src, m.matchStart, m.matchEnd);
                            entities.add(entity);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return entities;
    }

    // A day number past the end of the month is carried over into the following months.
    private long toMillis(int day, int year, int month) {
        // Day 0 returns the 0 sentinel that callers replace with today.
        if (day == 0) {
            return 0;
        }
        // days is how far the day number runs past the end of the current month. A value of 0 or
        // less means it fits.
        int days = day - DateTextResolver.daysInMonth(year, month);
        while (true) {
            int remaining = days;
            // Example: month 1 with 31 days and day 40 gives 9 over, so the loop moves to month 2,
            // day 9. That fits, so the result is day 9 of month 2.
            if (remaining <= 0) {
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.set(year, month - 1, day);
                return calendar.getTimeInMillis();
            }
            int currentMonth = month + 1;
            int currentYear = year;
            // December rolls over into January of the next year.
            if (currentMonth > 12) {
                currentYear++;
                currentMonth = 1;
            }
            day = remaining;
            days = remaining - DateTextResolver.daysInMonth(currentYear, currentMonth);
            month = currentMonth;
            year = currentYear;
        }
    }

    public boolean isAccepted(String sourceText, DateMatch m) {
        return true;
    }
}
